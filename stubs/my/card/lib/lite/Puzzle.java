// Stand-in for the maker's card library my.card.lib, written from its callers: a jigsaw cut from the
// card's picture. Tap two pieces to swap them; when every piece is in place the card speaks and the
// screen closes after Time_DelayClose ms.
package my.card.lib.lite;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;

public class Puzzle extends AppCompatActivity {

    static final int SIDE = 3;

    public GlobalVariable gv;
    public int Time_DelayClose = 1000;
    public String SecSpeechFilePath = "";
    public boolean isPlaySound2Only = false;
    public boolean isPlaySound2 = false;

    String CardName = "";
    String CardType = "a";
    Bitmap[] pieces;
    final List<Integer> order = new ArrayList<>();
    ImageView[] cells;
    int selected = -1;
    final MediaPlayer mpSpeech = new MediaPlayer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplication();
        setContentView(R.layout.puzzle);
        Init();
        StartJigsawPuzzle();
    }

    public void Init() {
        CardName = gv.objAppData.getCardName(null, getIntent().getIntExtra("PageNo", 0), false);
        String type = getIntent().getStringExtra("CardType");
        if (type != null) CardType = type;
    }

    public void StartJigsawPuzzle() {
        Bitmap picture = gv.objAppData.getCardBitmap(gv.CateID, "cards_" + CardType, CardName);
        if (picture == null) {
            Toast.makeText(this, "No picture for this card", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int w = picture.getWidth() / SIDE, h = picture.getHeight() / SIDE;
        pieces = new Bitmap[SIDE * SIDE];
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = Bitmap.createBitmap(picture, (i % SIDE) * w, (i / SIDE) * h, w, h);
            order.add(i);
        }
        while (isSolved()) Collections.shuffle(order);
        int size = (int) (90 * getResources().getDisplayMetrics().density);
        LinearLayout board = findViewById(R.id.llPuzzle);
        cells = new ImageView[pieces.length];
        for (int i = 0; i < pieces.length; i++) {
            if (i % SIDE == 0) board.addView(new LinearLayout(this));
            final int cell = i;
            cells[i] = new ImageView(this);
            cells[i].setPadding(1, 1, 1, 1);
            cells[i].setOnClickListener(v -> onCellClick(cell));
            ((LinearLayout) board.getChildAt(i / SIDE)).addView(cells[i], size, size);
            showCell(i);
        }
    }

    void showCell(int i) {
        cells[i].setImageBitmap(pieces[order.get(i)]);
        cells[i].setTag(order.get(i));
        cells[i].setAlpha(i == selected ? 0.5f : 1f);
    }

    boolean isSolved() {
        for (int i = 0; i < order.size(); i++) if (order.get(i) != i) return false;
        return true;
    }

    void onCellClick(int cell) {
        if (isSolved()) return;
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
        if (selected < 0) {
            selected = cell;
            showCell(cell);
            return;
        }
        int first = selected;
        selected = -1;
        Collections.swap(order, first, cell);
        showCell(first);
        showCell(cell);
        if (isSolved()) onSolved();
    }

    /** Speech 1 (unless isPlaySound2Only), then speech 2 (when isPlaySound2), then the screen closes. */
    void onSolved() {
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_YA);
        List<String> speech = new ArrayList<>();
        if (!isPlaySound2Only) speech.add(gv.objAppData.getFirstLangPath());
        if (isPlaySound2 || isPlaySound2Only) speech.add(SecSpeechFilePath);
        playNext(speech);
    }

    void playNext(List<String> speech) {
        if (speech.isEmpty()) {
            new android.os.Handler().postDelayed(this::finish, Time_DelayClose);
            return;
        }
        String path = gv.objAppData.getSpeechFilePath(gv.CateID, speech.remove(0), CardName);
        mpSpeech.setOnCompletionListener(mp -> playNext(speech));
        if (!MyTools.playAsset(this, mpSpeech, path)) playNext(speech);
    }

    @Override
    protected void onDestroy() {
        mpSpeech.release();
        super.onDestroy();
    }
}
