// Stand-in for the maker's card library my.card.lib, written from its callers: the memory board. Each
// card lies twice, as a picture face ("I") and a word face ("W"); two faces of the same card stay open.
package my.card.lib.game.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.IntConsumer;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;

public class Puzzle_Memory2 {

    public interface OnPuzzleDataListener {
        String onGetCardName(int idx);

        String onGetCardName2(int idx);

        String onGetCardSpeechPathFile(int idx);

        String onGetCardImgPathFile(int idx, String shape);
    }

    static final String[] SHAPES = {"I", "W"};

    public boolean isIdReplaceImg = false;
    public boolean isImgReplaceWord = false;
    public ColorMatrix WordImageColorMatrix = null;
    public boolean isShowCardName2 = false;
    public IntConsumer onPairFound;
    public Runnable onWin;

    private OnPuzzleDataListener listener;
    private final Context context;
    private final GridLayout board;
    private final TextView tvName2;
    private final List<Integer> cardOf = new ArrayList<>();
    private final List<String> shapeOf = new ArrayList<>();
    private final List<Integer> open = new ArrayList<>();
    private boolean[] matched;
    private final MediaPlayer mpSpeech = new MediaPlayer();

    public Puzzle_Memory2(GridLayout board, TextView tvName2) {
        this.context = board.getContext();
        this.board = board;
        this.tvName2 = tvName2;
    }

    public void setOnPuzzleDataListener(OnPuzzleDataListener listener) {
        this.listener = listener;
    }

    /** Lays the two faces of each given card face down, shuffled. */
    public void StartGame(List<Integer> cards) {
        List<Integer> faces = new ArrayList<>();
        for (int i = 0; i < cards.size() * 2; i++) faces.add(i);
        Collections.shuffle(faces);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        matched = new boolean[faces.size()];
        for (int f : faces) {
            cardOf.add(cards.get(f / 2));
            shapeOf.add(SHAPES[f % 2]);
            final int cell = cardOf.size() - 1;
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(24);
            tv.setTag(cardOf.get(cell));
            tv.setOnClickListener(v -> onCellClick(cell));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(4, 4, 4, 4);
            board.addView(tv, lp);
            showBack(cell);
        }
    }

    void showBack(int cell) {
        TextView tv = (TextView) board.getChildAt(cell);
        tv.setText("");
        tv.setBackgroundResource(R.drawable.card_back);
    }

    void showFace(int cell) {
        TextView tv = (TextView) board.getChildAt(cell);
        int idx = cardOf.get(cell);
        boolean word = shapeOf.get(cell).equals("W");
        Bitmap bmp = null;
        if (word ? isImgReplaceWord : !isIdReplaceImg) {
            try {
                bmp = MyTools.getBitmapFromAsset(context, listener.onGetCardImgPathFile(idx, shapeOf.get(cell)));
            } catch (Exception e) {
                Log.w("Puzzle_Memory2", "no face picture for card " + idx, e);
            }
        }
        if (bmp != null && word && WordImageColorMatrix != null) bmp = MyTools.setBitmapColorFilter(bmp, WordImageColorMatrix);
        tv.setBackground(bmp == null ? null : new BitmapDrawable(context.getResources(), bmp));
        tv.setText(bmp != null ? "" : word ? listener.onGetCardName2(idx) : listener.onGetCardName(idx));
    }

    void onCellClick(int cell) {
        if (matched[cell] || open.contains(cell) || open.size() == 2) return;
        GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
        showFace(cell);
        open.add(cell);
        if (open.size() < 2) return;
        final int a = open.get(0), b = open.get(1);
        int idx = cardOf.get(a);
        if (idx != cardOf.get(b)) {
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_WRONG);
            board.postDelayed(() -> {
                showBack(a);
                showBack(b);
                open.clear();
            }, 800);
            return;
        }
        matched[a] = matched[b] = true;
        open.clear();
        MyTools.playAsset(context, mpSpeech, listener.onGetCardSpeechPathFile(idx));
        if (isShowCardName2) tvName2.setText(listener.onGetCardName2(idx));
        if (onPairFound != null) onPairFound.accept(idx);
        for (boolean m : matched) if (!m) return;
        if (onWin != null) onWin.run();
    }

    public void release() {
        mpSpeech.release();
    }
}
