// Stand-in for the maker's card library my.card.lib, written from its callers: the home screen with its
// menu. The app points each StartActivity_* at its own screens.
package my.card.lib.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;

public class Main extends AppCompatActivity {

    public GlobalVariable gv;
    public boolean HasProVersion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplication();
        setContentView(R.layout.main);
        Init();
        ProcEvent();
    }

    public Context getContext() {
        return this;
    }

    public void Init() {
        findViewById(R.id.btnPro).setVisibility(HasProVersion ? View.VISIBLE : View.GONE);
    }

    public void ProcEvent() {
        menu(R.id.btnCard, () -> StartActivity_Card(new Intent()));
        menu(R.id.btnColl, () -> StartActivity_Collection(new Intent()));
        menu(R.id.btnGame, () -> StartActivity_Game(new Intent()));
        menu(R.id.btnQuiz, () -> StartActivity_Quiz(new Intent()));
        menu(R.id.btnPro, () -> MyTools.GotoPlayMarket(this, getPackageName() + ".pro"));
    }

    private void menu(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
            action.run();
        });
    }

    /** Back home, the category is the app's own again, whichever card was shown last. */
    @Override
    public void onResume() {
        super.onResume();
        gv.CateID = getString(R.string.cid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void StartActivity_Card(Intent it) {
    }

    public void StartActivity_Collection(Intent it) {
    }

    public void StartActivity_Game(Intent it) {
    }

    public void StartActivity_Quiz(Intent it) {
    }
}
