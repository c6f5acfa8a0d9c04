/*
 * Tests the memory game: Start puts a Game_Play fragment into flGame, and playToTheWin taps board
 * cells whose tags mark pairs, first one mismatched pair and then every matching pair. JUnit
 * builds a new Game_Main for each test through the field initializer. The tests check the win
 * text, the word list and the fragment's removal, text mode, packs that keep image mode, and
 * AppManager's getters for the '|'-separated game records.
 */
package melbevik.kids.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameMainTest {

    final Game_Main main = Robolectric.buildActivity(Game_Main.class).setup().get();

    static void idle(long ms) {
        // Idles the whole span at once; the choreographer here is not paused, so nothing has to
        // step frame by frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Game_Play startGame() {
        main.findViewById(R.id.btnStart).performClick();
        // Lets the fragment transaction run so the fragment can be found in flGame.
        idle(10);
        return (Game_Play) main.getSupportFragmentManager().findFragmentById(R.id.flGame);
    }

    /** Misses once, then opens every pair; returns the faces of the first pair as shown. */
    View[] playToTheWin(Game_Play game) {
        ViewGroup board = game.getView().findViewById(R.id.glBoard);
        View[] firstPair = new View[2];
        View a = board.getChildAt(0);
        for (int i = 1; i < board.getChildCount(); i++) {
            // Pairs child 0 with the first child whose tag differs, for a guaranteed miss.
            if (!board.getChildAt(i).getTag().equals(a.getTag())) {
                a.performClick();
                board.getChildAt(i).performClick();
                idle(1000);
                // A second after a miss the card turns back and shows empty text again.
                assertEquals("", ((TextView) a).getText().toString());
                break;
            }
        }
        for (int i = 0; i < board.getChildCount(); i++) {
            for (int j = i + 1; j < board.getChildCount(); j++) {
                // Equal tags mark a pair, so each i < j match opens one pair; the first match is
                // kept for the caller.
                if (board.getChildAt(i).getTag().equals(board.getChildAt(j).getTag())) {
                    board.getChildAt(i).performClick();
                    board.getChildAt(j).performClick();
                    if (firstPair[0] == null) {
                        firstPair[0] = board.getChildAt(i);
                        firstPair[1] = board.getChildAt(j);
                    }
                }
            }
        }
        return firstPair;
    }

    @Test
    public void imageModeGameIsWon() {
        Game_Play game = startGame();
        ViewGroup board = game.getView().findViewById(R.id.glBoard);
        // The first level deals four cards, so two pairs and two entries with images in the word
        // list.
        assertEquals(4, board.getChildCount());
        playToTheWin(game);
        TextView words = game.getView().findViewById(R.id.tvName2);
        assertEquals("You win!", words.getText().toString());
        ViewGroup list = game.getView().findViewById(R.id.llWordList);
        assertEquals(2, list.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(0)).getDrawable());
        idle(2000);
        // Two seconds after the win, the fragment has been removed from flGame.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.flGame));
    }

    @Test
    public void textModeShowsTheSymbolOnThePictureFace() {
        main.findViewById(R.id.flGameMode).performClick();
        // flGameMode switches to TextMode and shows the txtGameMode label; btnLvNext then moves to
        // the next level, which has three pairs.
        assertEquals(AppManager.GameMode.TextMode, AppManager.gameMode);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtGameMode).getVisibility());
        main.findViewById(R.id.btnLvNext).performClick();
        Game_Play game = startGame();
        View[] pair = playToTheWin(game);
        String text = ((TextView) pair[0]).getText() + "" + ((TextView) pair[1]).getText();
        // The two faces of a pair hold one of these letters between them, so one face shows the
        // symbol and the other no text.
        assertTrue(text, text.matches("[bpmfdt]"));
        assertEquals(3, ((ViewGroup) game.getView().findViewById(R.id.llWordList)).getChildCount());
        assertEquals("You win!", ((TextView) game.getView().findViewById(R.id.tvName2)).getText().toString());
    }

    @Test
    public void imageOnlyPacksKeepImageMode() {
        main.findViewById(R.id.flGameMode).performClick();
        for (int i = 0; i < 3; i++) main.findViewById(R.id.btnLvNext).performClick();
        // Three level steps from text mode reach pack cpk04, where the mode has fallen back to
        // ImageMode.
        assertEquals("cpk04", main.gv.objAppData.getPackID(main.getCurLvPageIdx()));
        assertEquals(AppManager.GameMode.ImageMode, AppManager.gameMode);
        main.findViewById(R.id.flGameMode).performClick();
        assertEquals(AppManager.GameMode.ImageMode, AppManager.gameMode);
        // Asking for text mode there keeps ImageMode and plays the wrong sound.
        assertTrue(shadowOf(main.gv.mSoundManager.mSoundPool).wasResourcePlayed(R.raw.wrong));
    }

    @Test
    public void recordGettersReadTheirFieldsAndGuardTheIndex() {
        // One record, split on '|': the id is field 0, the tone name field 2 and the tone word
        // field 3.
        AppManager.MemoryGameDataAry = new String[]{"b|0|ㄅ|爸"};
        assertEquals("b", AppManager.getGameCardId(0));
        assertEquals("ㄅ", AppManager.getGameCardToneName(0));
        assertEquals("爸", AppManager.getGameCardToneWord(0));
        // An index outside the array, such as 1 or -1, gives an empty string rather than an
        // exception.
        assertEquals("", AppManager.getGameCardToneWord(1));
        assertEquals("", AppManager.getGameCardId(-1));
    }
}
