/*
 * Builds Quiz_D in the constructor after installing a media provider that records sources and
 * reports 300 ms, so spoken counts every sound a mode plays from creation on. JUnit makes a new
 * instance for each test, so each test gets a fresh quiz and list. box(true) finds the answer box
 * whose tag equals QuestionIdx and box(false) the first box whose tag does not. nextMode clears
 * spoken and taps btnMode. The tests cover each mode's question, scoring and the hint, and how
 * answer bitmaps are reused across modes.
 */
package melbevik.kids.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.card.lib.common.MyTools;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizDTest {

    final List<Object> spoken = new ArrayList<>();
    final Quiz_D quiz;
    final int[] boxes = {R.id.ivAns1, R.id.ivAns2, R.id.ivAns3};

    public QuizDTest() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            spoken.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        quiz = Robolectric.buildActivity(Quiz_D.class).setup().get();
    }

    ImageView box(boolean right) {
        for (int id : boxes) {
            ImageView v = quiz.findViewById(id);
            // Tags are compared with equals, so they must have the same boxed type as QuestionIdx
            // to match.
            if (v.getTag().equals(quiz.QuestionIdx) == right) return v;
        }
        // No box of the wanted kind fails the test.
        throw new AssertionError();
    }

    static Bitmap image(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    void nextMode() {
        spoken.clear();
        quiz.findViewById(R.id.btnMode).performClick();
    }

    @Test
    public void eachModeAsksItsOwnQuestion() throws Exception {
        TextView question = quiz.findViewById(R.id.tvQuestion);
        String[] texts = quiz.getResources().getStringArray(R.array.cards_data_02);
        // Mode 0 shows the question text from cards_data_02 at QuestionIdx and speaks once.
        assertEquals(texts[quiz.QuestionIdx], question.getText().toString());
        assertEquals(1, spoken.size());
        nextMode();
        // Mode 1 has no text: the question picture comes from cards_d, the right box shows the
        // card's cards_c image, and it speaks once.
        assertEquals("", question.getText().toString());
        ImageView picture = quiz.findViewById(R.id.ivQuestion);
        String name = quiz.gv.objAppData.getCardName(null, quiz.QuestionIdx, false);
        assertTrue(image(picture).sameAs(MyTools.getBitmapFromAsset(quiz, "s01/cards_d/" + name + ".png")));
        assertTrue(image(box(true)).sameAs(MyTools.getBitmapFromAsset(quiz, "s01/cards_c/" + name + ".png")));
        assertEquals(1, spoken.size());
        nextMode();
        // Mode 2 plays nothing when it starts, and a further press wraps back to mode 0.
        assertEquals(0, spoken.size());
        nextMode();
        assertEquals(0, quiz.getCurQuizModeIdx());
    }

    @Test
    public void rightAnswerScoresAndWrongOneShowsTheHint() {
        box(false).performClick();
        assertTrue(shadowOf(quiz.gv.mSoundManager.mSoundPool).wasResourcePlayed(R.raw.wrong));
        // In mode 0 a wrong answer plays the wrong sound but leaves the hint hidden, while a right
        // one shows Score 1 and plays ya.
        assertEquals(View.INVISIBLE, quiz.objQA.ivQuestionHint.getVisibility());
        box(true).performClick();
        assertEquals("Score 1", ((TextView) quiz.findViewById(R.id.tvScore)).getText().toString());
        assertTrue(shadowOf(quiz.gv.mSoundManager.mSoundPool).wasResourcePlayed(R.raw.ya));
        nextMode();
        box(false).performClick();
        // In mode 1 a wrong answer shows the hint.
        assertEquals(View.VISIBLE, quiz.objQA.ivQuestionHint.getVisibility());
    }

    @Test
    public void cacheIsClearedOnlyBetweenTextAndPictureModes() throws Exception {
        for (int i = 0; i < 8; i++) box(true).performClick();
        nextMode();
        Map<Object, Bitmap> seen = new HashMap<>();
        for (int i = 0; i < 8; i++) {
            for (int id : boxes) {
                ImageView v = quiz.findViewById(id);
                String name = quiz.gv.objAppData.getCardName(null, (Integer) v.getTag(), false);
                // In mode 1 every box shows its tag's cards_c image; seen keeps the last bitmap
                // drawn for each tag.
                assertTrue(image(v).sameAs(MyTools.getBitmapFromAsset(quiz, "s01/cards_c/" + name + ".png")));
                seen.put(v.getTag(), image(v));
            }
            box(true).performClick();
        }
        nextMode();
        ImageView v = quiz.findViewById(boxes[0]);
        // In mode 2 the box holds the very Bitmap object that mode 1 used for that tag, not just
        // equal pixels.
        assertSame(seen.get(v.getTag()), image(v));
        nextMode();
        // Back in mode 0 the box's pixels no longer match the bitmap recorded for that tag.
        assertFalse(image(quiz.findViewById(boxes[0])).sameAs(seen.get(quiz.findViewById(boxes[0]).getTag())));
    }
}
