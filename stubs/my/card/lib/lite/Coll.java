// Stand-in for the maker's card library my.card.lib, written from its callers: the collection, every
// card as a grid of pictures; a tap speaks the card and opens it on the card screen.
package my.card.lib.lite;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.MyTools;

public class Coll extends AppCompatActivity {

    public GlobalVariable gv;
    MediaPlayer mpSpeech = new MediaPlayer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplication();
        setContentView(R.layout.coll);
        final int size = (int) (100 * getResources().getDisplayMetrics().density);
        GridView grid = findViewById(R.id.gvColl);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return gv.objAppData.getTotalCardsCount(null);
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(Coll.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setImageBitmap(gv.objAppData.getCardBitmap(gv.CateID, "cards_a",
                        gv.objAppData.getCardName(null, position, false)));
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, idx, id) -> {
            MyTools.playAsset(this, mpSpeech, GetSpeechFilePath(idx));
            Intent it = new Intent();
            it.putExtra("PageNo", idx);
            StartActivity_Card(it);
        });
    }

    @Override
    protected void onDestroy() {
        mpSpeech.release();
        super.onDestroy();
    }

    public void StartActivity_Card(Intent it) {
    }

    public String GetSpeechFilePath(int idx) {
        return gv.objAppData.getSpeech1FilePath(null, idx, gv.objAppData.getFirstLangPath());
    }
}
