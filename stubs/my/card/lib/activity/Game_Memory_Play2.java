// Stand-in for the maker's card library my.card.lib, written from its callers: the memory game's play
// fragment. The level page sets the number of pairs; the found words are listed under the board.
package my.card.lib.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.SoundManager;
import my.card.lib.game.memory.Puzzle_Memory2;
import my.card.lib.lite.Game_Memory_Main;

public class Game_Memory_Play2 extends Fragment {

    public GlobalVariable gv;
    public Puzzle_Memory2 objPuzzle;
    public String[] aryCardsData;
    public boolean isWordListImgText = false;

    LinearLayout llWordList;
    TextView tvName2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_memory_play, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        gv = (GlobalVariable) requireActivity().getApplication();
        llWordList = view.findViewById(R.id.llWordList);
        tvName2 = view.findViewById(R.id.tvName2);
        objPuzzle = new Puzzle_Memory2(view.findViewById(R.id.glBoard), tvName2);
        Init();
        ProcEvent();
        StartGame();
    }

    public void Init() {
        aryCardsData = getResources().getStringArray(gv.Cards_Data_Array_ResId);
    }

    public void ProcEvent() {
        objPuzzle.onPairFound = idx -> {
            String id = aryCardsData[idx].split("\\|")[0];
            if (isWordListImgText) {
                ImageView iv = new ImageView(getContext());
                iv.setImageBitmap(GetWordListCardImgName(id));
                llWordList.addView(iv, new LinearLayout.LayoutParams((int) (48 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(id + " ");
                tv.setTextSize(24);
                llWordList.addView(tv);
            }
        };
        objPuzzle.onWin = () -> {
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_YA);
            tvName2.setText(R.string.WinText);
            tvName2.postDelayed(() -> {
                if (getActivity() instanceof Game_Memory_Main) ((Game_Memory_Main) getActivity()).EndGame();
            }, 1500);
        };
    }

    /** The level page's index plus two pairs, at most one pair a card. */
    void StartGame() {
        int level = getActivity() instanceof Game_Memory_Main ? ((Game_Memory_Main) getActivity()).getCurLvPageIdx() : 0;
        List<Integer> cards = new ArrayList<>();
        for (int i = 0; i < aryCardsData.length; i++) cards.add(i);
        Collections.shuffle(cards);
        objPuzzle.StartGame(cards.subList(0, Math.min(level + 2, cards.size())));
    }

    public Bitmap GetWordListCardImgName(String ID) {
        return null;
    }

    @Override
    public void onDestroyView() {
        objPuzzle.release();
        super.onDestroyView();
    }
}
