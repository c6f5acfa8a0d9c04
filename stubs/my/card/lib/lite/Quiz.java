// Stand-in for the maker's card library my.card.lib, written from its callers: the quiz screen. The mode
// button steps through ModeLens modes; the engine objQA asks one question at a time.
package my.card.lib.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.SoundManager;
import my.card.lib.puzzle.Puzzle_Quiz_C;

public class Quiz extends AppCompatActivity {

    public GlobalVariable gv;
    public FrameLayout flLang;
    public TextView tvTitleInfo;
    public int ModeLens = 1;
    public LinearLayout llMode;
    public LinearLayout llResult;
    public Puzzle_Quiz_C objQA;
    public int QuestionIdx = 0;

    int curQuizModeIdx = 0;
    int QuizLangIdx = 0;
    Button btnMode;
    final Random random = new Random();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplication();
        setContentView(R.layout.quiz);
        PreInit();
        Init();
        ProcEvent();
        StartQuiz();
        AfterStartQuiz();
    }

    public void PreInit() {
        flLang = findViewById(R.id.flLang);
        tvTitleInfo = findViewById(R.id.tvTitleInfo);
        QuizLangIdx = RestoreQuizLangIdx();
    }

    public void Init() {
        llMode = findViewById(R.id.llMode);
        llResult = findViewById(R.id.llResult);
        btnMode = findViewById(R.id.btnMode);
        objQA = new Puzzle_Quiz_C(this);
    }

    public void ProcEvent() {
        btnMode.setOnClickListener(v -> {
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
            curQuizModeIdx = (curQuizModeIdx + 1) % ModeLens;
            SetQuizSwitchMode();
            StartQuiz();
            AfterStartQuiz();
        });
    }

    public void SetQuizSwitchMode() {
    }

    public int getCurQuizModeIdx() {
        return curQuizModeIdx;
    }

    /** Drops the cached answer pictures, so the next question draws them again. */
    public void ClearCache() {
        objQA.ClearCache();
    }

    /** A random card is the question; the engine shows it with its answer boxes. */
    public void StartQuiz() {
        int count = gv.objAppData.getTotalCardsCount(null);
        QuestionIdx = random.nextInt(count);
        objQA.NewQuestion(QuestionIdx, count);
        RefreshUI();
    }

    public void AfterStartQuiz() {
    }

    public void RefreshUI() {
        btnMode.setText(getString(R.string.ModeText, curQuizModeIdx + 1));
        objQA.Show();
    }

    public String getQuizQuestionString() {
        return gv.objAppData.getCardText1(null, QuestionIdx);
    }

    public Bitmap getQuizQuestionImage() {
        return getAnsBoxImage(QuestionIdx);
    }

    public Bitmap getAnsBoxImage(int idx) {
        return gv.objAppData.getCardBitmap(gv.CateID, "cards_a", gv.objAppData.getCardName(null, idx, false));
    }

    public String getQuestionSpeechPath() {
        return gv.objAppData.getSpeech1FilePath(null, QuestionIdx, getCurQuizLangPath());
    }

    public int getCurQuizLangIdx() {
        return QuizLangIdx;
    }

    public String getCurQuizLangPath() {
        return getResources().getStringArray(R.array.CardLangs)[getCurQuizLangIdx()];
    }

    public int RestoreQuizLangIdx() {
        return getSharedPreferences("Quiz", Context.MODE_PRIVATE).getInt("QuizLangIdx", 0);
    }
}
