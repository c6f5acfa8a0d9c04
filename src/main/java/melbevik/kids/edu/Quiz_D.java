/*
 * Runs a picture-card quiz on top of the Quiz base class, with three modes chosen by
 * getCurQuizModeIdx. Mode 0 asks with a text line from cards_data_02 and shows tinted cards_a
 * images as answers. Modes 1 and 2 ask with a cards_d image and answer with cards_c images, with
 * hint and sound settings that differ per mode. PreInit sets the category before base setup, Init
 * sizes panels and starts in text mode, and SetQuizSwitchMode reconfigures objQA whenever the mode
 * changes.
 */
package melbevik.kids.edu;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import my.card.lib.common.MyTools;
import my.card.lib.lite.Quiz;
import my.card.lib.puzzle.Puzzle_Quiz_C;

// 問答遊戲
public class Quiz_D extends Quiz {

    /**
     * Last applied mode index. It starts at 0 to match the text mode Init sets, so a first switch
     * to mode 0 does not clear the cache.
     */
    int keepSwitchModeIdx = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//呼叫父類別
    }

    @Override
    public void PreInit() {
        // Set before super.PreInit so the base setup already sees this category.
        gv.CateID = getString(R.string.cid);
        super.PreInit();

        flLang.setVisibility(View.GONE);  //語言鈕-隱藏
        tvTitleInfo.setVisibility(View.VISIBLE);  //卡包名稱-顯示

        // Three modes, matching cases 0 to 2 in SetQuizSwitchMode and the image getters.
        ModeLens=3;
    }

    @Override
    public void Init() {
        super.Init();

        //此遊戲將下列設為final
        gv.CateID = getString(R.string.cid);

        // 不是大平板
        if(!MyTools.GetScreenSize(this).contains("large"))
        {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) llMode.getLayoutParams();
            params.matchConstraintPercentWidth = 0.38f;
            llMode.setLayoutParams(params);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) llResult.getLayoutParams();
            params2.matchConstraintPercentWidth = 0.2f;
            llResult.setLayoutParams(params2);
        }

        objQA.setQuizSwitchType(Puzzle_Quiz_C.QuizSwitchMode.HintX_SoundOn);
        objQA.setQuestionMode(Puzzle_Quiz_C.QuestionMode.STRING);//setQuizSwitchType後再做
    }

    @Override
    public void SetQuizSwitchMode()
    {
        //原來可切換模式，先判斷是否自動清快取
        int tmpModeIdx = getCurQuizModeIdx();
        // Clears only when crossing between mode 0 and the image modes. For example, 1 to 2 keeps
        // the cache, while 2 to 0 or 0 to 1 clears it.
        if((keepSwitchModeIdx==0 && tmpModeIdx>0) || (keepSwitchModeIdx>0 && tmpModeIdx==0))
            ClearCache();

        keepSwitchModeIdx = tmpModeIdx;

        switch (getCurQuizModeIdx())
        {
            case 0:
                objQA.setQuizSwitchType(Puzzle_Quiz_C.QuizSwitchMode.HintX_SoundOn);
                objQA.setQuestionMode(Puzzle_Quiz_C.QuestionMode.STRING);//setQuizSwitchType後再做
                // Only mode 0 resets the question string; the image modes leave it untouched.
                objQA.clearQuestionString();
                break;
            case 1:
                objQA.setQuizSwitchType(Puzzle_Quiz_C.QuizSwitchMode.HintOn_SoundOn);
                objQA.setQuestionMode(Puzzle_Quiz_C.QuestionMode.IMAGE);
                break;
            case 2:
                objQA.setQuizSwitchType(Puzzle_Quiz_C.QuizSwitchMode.HintOn_SoundOff);
                objQA.setQuestionMode(Puzzle_Quiz_C.QuestionMode.IMAGE);
                break;
        }
    }

    @Override
    public void ProcEvent() {
        super.ProcEvent();
    }

    @Override
    public void StartQuiz() {
        super.StartQuiz();
    }

    @Override
    public void AfterStartQuiz()
    {
        super.AfterStartQuiz();
        // Runs after the base start in every mode, so the hint image stays hidden.
        objQA.ivQuestionHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public void RefreshUI() {
        super.RefreshUI();
    }

    @Override
    public String getQuizQuestionString() {
        // Indexed by QuestionIdx into cards_data_02. Image modes get an empty string.
        return getCurQuizModeIdx()==0 ? getResources().getStringArray(R.array.cards_data_02)[QuestionIdx] : "";
    }

    @Override
    public Bitmap getQuizQuestionImage() {
        String cardName = gv.objAppData.getCardName(null, QuestionIdx, false);
        return gv.objAppData.getCardBitmap(gv.CateID, "cards_d", cardName);
    }

    @Override
    public Bitmap getAnsBoxImage(int idx) {
        Bitmap bmap = null;
        String cardName = gv.objAppData.getCardName(null, idx, false);
        switch (getCurQuizModeIdx())
        {
            case 0:
                bmap = gv.objAppData.getCardBitmap(gv.CateID, "cards_a", cardName);
                if(bmap != null){
                    ColorMatrix matrix = new ColorMatrix();
                    // Sets red to 0 and green to 30%, keeping blue and alpha, which gives a blue
                    // tint. It is applied only when the bitmap loaded.
                    matrix.setScale(0, 0.3f, 1, 1);
                    bmap = MyTools.setBitmapColorFilter(bmap, matrix);
                }
                break;
            case 1:
            case 2:
                bmap = gv.objAppData.getCardBitmap(gv.CateID, "cards_c", cardName);
                break;
        }
        // Null for a mode index outside 0 to 2 or when no bitmap is found.
        return bmap;
    }

    @Override
    public String getQuestionSpeechPath() {
        // Mode 2 and any unknown mode keep this empty path, matching mode 2's sound-off switch
        // type.
        String speechPath = "";
        switch (getCurQuizModeIdx())
        {
            case 0:
                speechPath = gv.objAppData.getSpeech1FilePath(null, QuestionIdx, getString(R.string.MyCardSpeechLangPath_1));
                break;
            case 1:
                String cardName = gv.objAppData.getCardName(null, QuestionIdx, false);
                speechPath = AppManager.getCardWordSpeechPath(this, gv.CateID, cardName);
                break;
        }
        return speechPath;
    }

    @Override
    public int getCurQuizLangIdx() {
        // Fixed at 0 because PreInit hides the language button.
        return 0;
    }

    @Override
    public String getCurQuizLangPath() {
        return "";
    }

    //本遊戲不使用語言切換，所以也不需記錄
    @Override
    public int RestoreQuizLangIdx() {
        return 0;
    }
}
