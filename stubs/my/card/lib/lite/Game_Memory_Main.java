// Stand-in for the maker's card library my.card.lib, written from its callers: the memory game's level
// pages, one per memory pack; Start shows the play fragment over them until the game ends or Back.
package my.card.lib.lite;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import my.card.lib.R;
import my.card.lib.activity.Game_Memory_Play2;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.SoundManager;

public class Game_Memory_Main extends AppCompatActivity {

    public GlobalVariable gv;
    public FrameLayout flLang;

    int curLvPageIdx = 0;
    int LvPageCount;
    TextView tvLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplication();
        setContentView(R.layout.game_memory_main);
        Init();
        ProcEvent();
        UpdateUI();
    }

    public void Init() {
        flLang = findViewById(R.id.flLang);
        tvLevel = findViewById(R.id.tvLevel);
        LvPageCount = getResources().getStringArray(R.array.MemoryPacks).length;
    }

    public void ProcEvent() {
        findViewById(R.id.btnLvPrev).setOnClickListener(v -> ChangeLvPage(-1));
        findViewById(R.id.btnLvNext).setOnClickListener(v -> ChangeLvPage(1));
        findViewById(R.id.btnStart).setOnClickListener(v -> {
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
            getSupportFragmentManager().beginTransaction().replace(R.id.flGame, GetGameMemoryPlayFragment()).commit();
        });
    }

    void ChangeLvPage(int step) {
        int next = curLvPageIdx + step;
        if (next < 0 || next >= LvPageCount) return;
        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);
        curLvPageIdx = next;
        UpdateUI();
    }

    public void UpdateUI() {
        tvLevel.setText((curLvPageIdx + 1) + ": " + gv.objAppData.getPackID(curLvPageIdx));
        findViewById(R.id.btnLvPrev).setEnabled(curLvPageIdx > 0);
        findViewById(R.id.btnLvNext).setEnabled(curLvPageIdx < LvPageCount - 1);
    }

    public int getCurLvPageIdx() {
        return curLvPageIdx;
    }

    public Game_Memory_Play2 GetGameMemoryPlayFragment() {
        return new Game_Memory_Play2();
    }

    /** Back to the level pages. */
    public void EndGame() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.flGame);
        if (f != null) getSupportFragmentManager().beginTransaction().remove(f).commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().findFragmentById(R.id.flGame) != null) EndGame();
        else super.onBackPressed();
    }
}
