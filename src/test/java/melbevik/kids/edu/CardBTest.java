/*
 * Drives the Card_B card screen in Robolectric. The choreographer is paused and every media source
 * reports one second, so animations and speech move only when a test advances the main looper
 * clock. start builds the activity from an Intent that carries PageNo only when the number is not
 * negative. The helpers read views of the selected card, compare the shown bitmap with an asset,
 * read a drawable's resource id and check player state. The tests cover swiping, the saved
 * position, the A/B pictures, both speech buttons, the pen, gift cards at pages 6 and 7, store
 * links, the paid edition and a puzzle.
 */
package melbevik.kids.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import my.card.lib.app.GlobalVariable;
import my.card.lib.app.PromoMgr;
import my.card.lib.common.MyTools;
import my.card.lib.common.PromoteCard;

/** The card screen as Main_A starts it: an Intent with PageNo, or none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardBTest {

    /**
     * Kept in a field so a test can pause, stop and destroy the first activity before start builds
     * a second one and replaces it.
     */
    ActivityController<Card_B> controller;

    /**
     * Runs before each test: every player sees a 1000 ms source, so a clip completes once the
     * looper has idled one second. The puzzle test swaps in its own 300 ms provider.
     */
    @Before
    public void speechLastsOneSecond() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With the choreographer paused, frames are drawn only as the clock moves, which is why
        // the helpers idle in 16 ms steps.
        ShadowChoreographer.setPaused(true);
    }

    Card_B start(int pageNo) {
        Intent it = new Intent();
        // A negative pageNo leaves the extra out, so Card_B picks its own card;
        // keepsTheCardAndTheABChoice shows that this is the saved one.
        if (pageNo >= 0) it.putExtra("PageNo", pageNo);
        controller = Robolectric.buildActivity(Card_B.class, it).setup();
        // idle(100) steps at t = 0, 16, ..., 96, which is 7 frames or 112 ms, enough for the first
        // card to be drawn.
        idle(100);
        return controller.get();
    }

    /** Frame by frame, as the paused choreographer draws one frame each time the clock moves. */
    static void idle(long ms) {
        // The loop rounds up to whole frames: idle(16) is one step and idle(17) is two, or 32 ms.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    static String title(Card_B card) {
        return card.tvTitleCardNo.getText().toString();
    }

    static View cardView(Card_B card, int id) {
        // findViewById gives null when the selected card has no view with that id, and the
        // llCard2Name checks rely on that.
        return card.g.getSelectedView().findViewById(id);
    }

    /** Whether the card picture shows that asset. */
    static boolean shows(Card_B card, String asset) throws Exception {
        // The cast holds only while the picture is a BitmapDrawable.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) cardView(card, R.id.ivCard)).getDrawable();
        // sameAs compares size and pixels, so a freshly decoded asset matches even though it is a
        // different Bitmap object.
        return d.getBitmap().sameAs(MyTools.getBitmapFromAsset(card, asset));
    }

    static int imageRes(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static boolean playing(MediaPlayer mp) {
        // A null player or any state other than STARTED (paused, stopped, completed) counts as not
        // playing.
        return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /**
     * A down at fromX, a move 50 ms later and an up at 100 ms, all at y = 100. For 250 to 50, dx
     * is -200, far past the touch slop, and the next card is expected; 50 to 250 goes back one.
     */
    static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        // One frame so the newly selected card is drawn before the title is read.
        idle(16);
    }

    @Test
    public void browsesTheCards() throws Exception {
        Card_B card = start(2);
        // Titles are one-based: index 2 of six cards reads 3/6.
        assertEquals("3/6", title(card));
        assertTrue(shows(card, "s01/cards_a/m.png"));
        swipe(card.g, 250, 50);
        assertEquals("4/6", title(card));
        assertTrue(shows(card, "s01/cards_a/f.png"));
        swipe(card.g, 50, 250);
        assertEquals("3/6", title(card));
        card.ivBackToStart.performClick();
        idle(16);
        // Back-to-start jumps to the first card from any position.
        assertEquals("1/6", title(card));
        card.findViewById(R.id.ibtnCollection).performClick();
        // The collection screen is started for a result with request code 2.
        assertEquals(2, shadowOf(card).getNextStartedActivityForResult().requestCode);
        card.onBackPressed();
        // Back sets RESULT_OK before finishing, which Main_A's result handling checks.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertTrue(card.isFinishing());
    }

    @Test
    public void keepsTheCardAndTheABChoice() throws Exception {
        Card_B card = start(3);
        // ibFun1 switches page 3 to picture B. The next start has no PageNo, yet it shows 4/6 with
        // cards_b, so both the card and the choice survive destroy.
        cardView(card, R.id.ibFun1).performClick();
        controller.pause().stop().destroy();
        card = start(-1);
        assertEquals("4/6", title(card));
        assertTrue(card.isClickBtnAB);
        assertTrue(shows(card, "s01/cards_b/f.png"));
        card.g.setSelection(7);
        controller.pause();
        // After moving to position 7, pausing stores 0 under CurrCardIdx_Normal in AppData, not 7.
        assertEquals(0, card.getSharedPreferences("AppData", 0).getInt("CurrCardIdx_Normal", -1));
    }

    @Test
    public void switchesPictureAAndB() throws Exception {
        Card_B card = start(2);
        // The button shows the picture it would switch to: line_b while A is shown, line_a after
        // the switch.
        assertEquals(R.drawable.line_b, imageRes((ImageButton) cardView(card, R.id.ibFun1)));
        cardView(card, R.id.ibFun1).performClick();
        assertTrue(shows(card, "s01/cards_b/m.png"));
        assertEquals(R.drawable.line_a, imageRes((ImageButton) cardView(card, R.id.ibFun1)));
        cardView(card, R.id.ibFun1).performClick();
        assertTrue(shows(card, "s01/cards_a/m.png"));
    }

    @Test
    public void speechOneBouncesAndSpeechTwoFlipsToTheWord() throws Exception {
        Card_B card = start(2);
        card.ibtnCardSpeech1.performClick();
        assertTrue(playing(card.mpSpeech1));
        // Speech 1 reads from sound1, named after the card at index 2 (m).
        assertEquals("s01/sound1/m.mp3", card.GetSpeech1FilePath(2));
        idle(16);
        // One frame after speech 1 starts, the card picture carries an animation.
        assertNotNull(cardView(card, R.id.ivCard).getAnimation());
        // Two seconds lets the one-second clip and the animation end before the next tap.
        idle(2000);
        card.ibtnCardSpeech2.performClick();
        idle(1000);
        // Speech 2 flips the card within a second: Speech2ClickIdx becomes the page, sound2 plays,
        // the cards_c picture and the llCard2Name view appear.
        assertEquals(2, card.Speech2ClickIdx);
        assertTrue(playing(card.mpSpeech2));
        assertEquals("s01/sound2/m.mp3", card.GetSpeech2FilePath(2));
        assertTrue(shows(card, "s01/cards_c/m.png"));
        assertNotNull(cardView(card, R.id.llCard2Name));
        idle(2000);
        card.ibtnCardSpeech1.performClick();
        idle(1000);
        // Speech 1 on a flipped card turns it back: the index returns to -1 and llCard2Name is
        // gone.
        assertEquals(-1, card.Speech2ClickIdx);
        assertNull(cardView(card, R.id.llCard2Name));
        assertTrue(playing(card.mpSpeech1));
        idle(2000);
        // Tapping the picture itself plays speech 1 as well.
        cardView(card, R.id.ivCard).performClick();
        assertTrue(playing(card.mpSpeech1));
    }

    @Test
    public void penTogglesOnThePictureSide() throws Exception {
        Card_B card = start(1);
        // Pen on: the icon turns to pen_on, the draw view is enabled, g.isEnabled is cleared and
        // page 1 shows its cards_b picture.
        card.ibtnPuzzle.performClick();
        assertEquals(R.drawable.pen_on, imageRes(card.ibtnPuzzle));
        assertTrue(card.myDrawView2.isEnabled());
        assertFalse(card.g.isEnabled);
        assertTrue(shows(card, "s01/cards_b/p.png"));
        swipe(card.g, 250, 50);
        // The swipe leaves the title at 2/6 because browsing is blocked while the pen is on.
        assertEquals("2/6", title(card));
        card.ibtnPuzzle.performClick();
        assertEquals(R.drawable.pen_off, imageRes(card.ibtnPuzzle));
        assertFalse(card.myDrawView2.isEnabled());
        assertTrue(card.g.isEnabled);
    }

    @Test
    public void speechIsGatedAndAFlipIsCancelledByMoving() {
        Card_B card = start(6);
        // Page 6 belongs to gift pack c01, and until the gift is opened speech 1 stays silent.
        assertEquals("c01", card.objPCard.GetPromoteAppID(6));
        card.ibtnCardSpeech1.performClick();
        assertFalse(playing(card.mpSpeech1));
        card.g.setSelection(2);
        idle(16);
        card.ibtnCardSpeech2.performClick();
        // The flip takes a varying number of frames, so this waits up to 100 frames (1.6 s) for
        // Speech2ClickIdx to reach 2.
        for (int i = 0; i < 100 && card.Speech2ClickIdx != 2; i++) idle(16);
        assertEquals(2, card.Speech2ClickIdx);
        card.g.setSelection(3);
        idle(1000);
        // Moving to another card cancels the flip: the index falls back to -1 and speech 2 stops.
        assertEquals(-1, card.Speech2ClickIdx);
        assertFalse(playing(card.mpSpeech2));
    }

    Card_B openGift(int pos) {
        Card_B card = start(pos);
        ((ViewGroup) card.g.getSelectedView()).getChildAt(0).performClick();
        idle(16);
        return card;
    }

    @Test
    public void aTapOpensTheGiftWithItsOwnCard() throws Exception {
        Card_B card = start(6);
        // Before the gift opens, the speech button is hidden.
        assertEquals(View.INVISIBLE, card.ibtnCardSpeech1.getVisibility());
        card = openGift(6);
        assertEquals("A gift for you: the Apple card!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Opening marks c01 as shown, plays the ya sound and logs a GiftCard event under the MyFGA
        // tag.
        assertTrue(new PromoteCard(card).GetData_HasShowPromoteCard("c01"));
        assertTrue(shadowOf(card.gv.mSoundManager.mSoundPool).wasResourcePlayed(R.raw.ya));
        assertTrue(ShadowLog.getLogsForTag("MyFGA").get(0).msg.startsWith("GiftCard"));
        assertTrue(shows(card, "c01/cards_a/apple.png"));
        // Once opened, the card shows the pack's own picture and name, and both speech paths point
        // into c01's en and zh folders.
        assertEquals("Fruit Cards", ((TextView) cardView(card, R.id.tvCardNo)).getText().toString());
        card.ibtnCardSpeech1.performClick();
        assertTrue(playing(card.mpSpeech1));
        assertEquals("c01/en/apple.mp3", card.GetSpeech1FilePath(6));
        assertEquals("c01/zh/apple.mp3", card.GetSpeech2FilePath(6));
    }

    @Test
    public void voiceAndCutButtons() throws Exception {
        Card_B card = openGift(6);
        // On an opened c01 card, ibFun1 toggles the voice player: speaker_b1 while it plays,
        // speaker_a1 after the second tap stops it.
        cardView(card, R.id.ibFun1).performClick();
        assertTrue(playing(card.mpVoice));
        assertEquals(R.drawable.speaker_b1, imageRes((ImageButton) cardView(card, R.id.ibFun1)));
        cardView(card, R.id.ibFun1).performClick();
        assertFalse(playing(card.mpVoice));
        assertEquals(R.drawable.speaker_a1, imageRes((ImageButton) cardView(card, R.id.ibFun1)));
        card.g.setSelection(7);
        idle(16);
        ((ViewGroup) card.g.getSelectedView()).getChildAt(0).performClick();
        cardView(card, R.id.ibFun1).performClick();
        assertTrue(shows(card, "c02/cards_b/cake.png"));
        assertEquals(R.drawable.knife_b, imageRes((ImageButton) cardView(card, R.id.ibFun1)));
    }

    @Test
    public void goToTheInstalledAppElseDownloadIt() {
        Card_B card = openGift(6);
        // While melbevik.kids.fruit is not installed, ibFun0 shows download, the puzzle button
        // asks to download and ibFun0 opens the store page.
        assertEquals(R.drawable.download, imageRes((ImageButton) cardView(card, R.id.ibFun0)));
        card.ibtnPuzzle.performClick();
        assertTrue(dialogText().contains("Download it?"));
        cardView(card, R.id.ibFun0).performClick();
        assertEquals("market://details?id=melbevik.kids.fruit", shadowOf(card).getNextStartedActivity().getData().toString());
        PackageInfo fruit = new PackageInfo();
        fruit.packageName = "melbevik.kids.fruit";
        shadowOf(card.getPackageManager()).installPackage(fruit);
        // Installing through the shadow package manager raises no lifecycle event, so UpdateCard
        // is called to rebuild the card. It then shows go_right, and the puzzle dialog reports the
        // app as installed.
        card.UpdateCard();
        assertEquals(R.drawable.go_right, imageRes((ImageButton) cardView(card, R.id.ibFun0)));
        card.ibtnPuzzle.performClick();
        assertTrue(dialogText().contains("is installed"));
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the latest dialog of any kind, not only AlertDialogs.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void noGiftsInThePaidEdition() {
        ((GlobalVariable) RuntimeEnvironment.getApplication()).objPromoMgr = new PromoMgr() {
            @Override
            public boolean isPureVer() {
                return true;
            }
        };
        Card_B card = start(7);
        assertEquals(6, card.g.getAdapter().getCount());
        assertEquals("6/6", title(card));
    }

    @Test
    public void puzzleFromTheWordSideSpeaksAndCloses() throws Exception {
        List<String> spoken = new ArrayList<>();
        // Records every media source, each reporting 300 ms, so the sounds the puzzle plays can be
        // counted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            spoken.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        Card_B card = start(2);
        card.ibtnCardSpeech2.performClick();
        idle(2000);
        // On the word side the puzzle button starts Puzzle_C with CardType c.
        card.ibtnPuzzle.performClick();
        Intent it = shadowOf(card).getNextStartedActivity();
        assertEquals("c", it.getStringExtra("CardType"));
        // Cleared so only sounds set after the puzzle starts are counted.
        spoken.clear();
        Puzzle_C puzzle = Robolectric.buildActivity(Puzzle_C.class, it).setup().get();
        ViewGroup board = puzzle.findViewById(R.id.llPuzzle);
        // Solves the 3x3 board slot by slot: for slot piece, the cell elsewhere whose tag equals
        // piece is swapped into it by tapping both cells. Solved means each cell i holds tag i.
        for (int piece = 0; piece < 9; piece++) {
            View at = cell(board, piece);
            for (int i = 0; i < 9; i++) {
                if (cell(board, i).getTag().equals(piece) && i != piece) {
                    at.performClick();
                    cell(board, i).performClick();
                    // The check stops at slot 7 because one swap there can finish the board. If
                    // tiles 8 and 7 sit in cells 7 and 8, that swap places both.
                    if (piece < 7) assertFalse(puzzle.isFinishing());
                }
            }
        }
        // The whole game sets exactly one media source, and it comes only when the board is done.
        assertEquals(1, spoken.size());
        idle(600);
        // 600 ms covers the 300 ms clip, after which the puzzle has closed.
        assertTrue(puzzle.isFinishing());
        it.putExtra("CardType", "none");
        // With CardType none, Puzzle_C finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(Puzzle_C.class, it).setup().get().isFinishing());
    }

    static View cell(ViewGroup board, int i) {
        // Cells are row-major in three rows: i = 5 is row 1, column 2.
        return ((ViewGroup) board.getChildAt(i / 3)).getChildAt(i % 3);
    }
}
