// Stand-in for the maker's card library my.card.lib, written from its callers: the quiz engine. It shows
// the question as text or as a picture, plays its speech when the sound is on, and three answer boxes;
// the right box scores and moves on, a wrong one shows the hint when the hint is on.
package my.card.lib.puzzle;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.card.lib.R;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;
import my.card.lib.lite.Quiz;

public class Puzzle_Quiz_C {

    public enum QuizSwitchMode { HintX_SoundOn, HintOn_SoundOn, HintOn_SoundOff }

    public enum QuestionMode { STRING, IMAGE }

    public ImageView ivQuestionHint;

    final Quiz quiz;
    final TextView tvQuestion;
    final ImageView ivQuestion;
    final ImageView[] ivAns;
    final TextView tvScore;
    final Map<Integer, Bitmap> cache = new HashMap<>();
    final MediaPlayer mpSpeech = new MediaPlayer();
    QuizSwitchMode switchMode = QuizSwitchMode.HintX_SoundOn;
    QuestionMode questionMode = QuestionMode.STRING;
    final List<Integer> answers = new ArrayList<>();
    int questionIdx;
    int score = 0;

    public Puzzle_Quiz_C(Quiz quiz) {
        this.quiz = quiz;
        tvQuestion = quiz.findViewById(R.id.tvQuestion);
        ivQuestion = quiz.findViewById(R.id.ivQuestion);
        ivQuestionHint = quiz.findViewById(R.id.ivQuestionHint);
        tvScore = quiz.findViewById(R.id.tvScore);
        ivAns = new ImageView[]{quiz.findViewById(R.id.ivAns1), quiz.findViewById(R.id.ivAns2), quiz.findViewById(R.id.ivAns3)};
        for (int i = 0; i < ivAns.length; i++) {
            final int box = i;
            ivAns[i].setOnClickListener(v -> onAnswer(box));
        }
    }

    public void setQuizSwitchType(QuizSwitchMode mode) {
        switchMode = mode;
    }

    public void setQuestionMode(QuestionMode mode) {
        questionMode = mode;
    }

    public void clearQuestionString() {
        tvQuestion.setText("");
    }

    public void ClearCache() {
        cache.clear();
    }

    /** The question's card and two others, in random boxes; the question is spoken when the sound is on. */
    public void NewQuestion(int questionIdx, int cardCount) {
        this.questionIdx = questionIdx;
        List<Integer> others = new ArrayList<>();
        for (int i = 0; i < cardCount; i++) if (i != questionIdx) others.add(i);
        Collections.shuffle(others);
        answers.clear();
        answers.add(questionIdx);
        answers.addAll(others.subList(0, Math.min(ivAns.length - 1, others.size())));
        Collections.shuffle(answers);
        ivQuestionHint.setVisibility(View.INVISIBLE);
        String path = switchMode == QuizSwitchMode.HintOn_SoundOff ? "" : quiz.getQuestionSpeechPath();
        if (!path.isEmpty()) MyTools.playAsset(quiz, mpSpeech, path);
    }

    Bitmap box(int idx) {
        if (!cache.containsKey(idx)) cache.put(idx, quiz.getAnsBoxImage(idx));
        return cache.get(idx);
    }

    public void Show() {
        boolean image = questionMode == QuestionMode.IMAGE;
        tvQuestion.setText(image ? "" : quiz.getQuizQuestionString());
        ivQuestion.setVisibility(image ? View.VISIBLE : View.GONE);
        if (image) ivQuestion.setImageBitmap(quiz.getQuizQuestionImage());
        ivQuestionHint.setImageBitmap(box(questionIdx));
        for (int i = 0; i < ivAns.length; i++) {
            boolean used = i < answers.size();
            ivAns[i].setVisibility(used ? View.VISIBLE : View.INVISIBLE);
            ivAns[i].setTag(used ? answers.get(i) : null);
            ivAns[i].setImageBitmap(used ? box(answers.get(i)) : null);
        }
        tvScore.setText(quiz.getString(R.string.ScoreText, score));
    }

    void onAnswer(int box) {
        if (answers.get(box) == questionIdx) {
            quiz.gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_YA);
            score++;
            quiz.StartQuiz();
            quiz.AfterStartQuiz();
        } else {
            quiz.gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_WRONG);
            if (switchMode != QuizSwitchMode.HintX_SoundOn) ivQuestionHint.setVisibility(View.VISIBLE);
        }
    }
}
