/*
 * Starts Main_A from the package's launch Intent and checks the menu buttons, the gift-card row
 * and the dialog shown after the cards screen returns. gv is the application cast to
 * GlobalVariable. Tests change its CateID, objAppData and objPromoMgr, then call pause().resume()
 * so Main_A re-runs its resume logic against the new values. next reads each started Intent as its
 * short class name or, for a store link with no component, as its data URI.
 */
package melbevik.kids.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import my.card.lib.app.Constants;
import my.card.lib.app.GlobalVariable;
import my.card.lib.app.PromoMgr;
import my.card.lib.common.PromoteCard;

@RunWith(RobolectricTestRunner.class)
public class MainATest {

    final ActivityController<Main_A> controller = Robolectric.buildActivity(Main_A.class,
            RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("melbevik.kids.edu"));
    final GlobalVariable gv = (GlobalVariable) RuntimeEnvironment.getApplication();

    Main_A start() {
        return controller.setup().get();
    }

    static String next(Activity a) {
        Intent it = shadowOf(a).getNextStartedActivity();
        return it.getComponent() == null ? it.getData().toString() : it.getComponent().getShortClassName();
    }

    @Test
    public void menuOpensEveryScreenAndTheStore() {
        Main_A main = start();
        main.findViewById(R.id.btnCard).performClick();
        // peek leaves the intent in the queue, so next still reads this same Card_B start.
        assertEquals(Constants.CARD_ACTIVITY_REQUEST, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        assertEquals(".Card_B", next(main));
        main.findViewById(R.id.btnColl).performClick();
        assertEquals(".Coll_A1", next(main));
        main.findViewById(R.id.btnGame).performClick();
        assertEquals(".Game_Main", next(main));
        main.findViewById(R.id.btnQuiz).performClick();
        assertEquals(".Quiz_D", next(main));
        main.findViewById(R.id.btnPro).performClick();
        // Pro opens a market URI, not an activity, so next returns the link.
        assertEquals("market://details?id=melbevik.kids.edu.pro", next(main));
    }

    @Test
    public void giftRowAppearsAfterTheFirstCardAndOpensTheGift() {
        Main_A main = start();
        View row = main.findViewById(R.id.llGiftCard);
        // The gift row starts hidden.
        assertEquals(View.INVISIBLE, row.getVisibility());
        main.findViewById(R.id.btnCard).performClick();
        new PromoteCard(main).SaveData_HasShowPromoteCard("c02", true);
        gv.CateID = "c01";
        controller.pause().resume();
        // After the card screen has been opened once, the row is visible on resume. With CateID
        // c01 and c02 marked shown, c01 takes the _b image and c02 the plain one.
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(R.drawable.gift_card_c01_b, drawableOf(main, R.id.ivGift_c01));
        assertEquals(R.drawable.gift_card_c02, drawableOf(main, R.id.ivGift_c02));
        // Drops the intents queued by btnCard so the next one read is the gift's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ivGift_c02).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(Card_B.class.getName(), it.getComponent().getClassName());
        // Six normal cards put c01 at position 6 and c02 at 7, which is 6 - 1 + 2.
        assertEquals(6 - 1 + 2, it.getIntExtra("PageNo", -1));
    }

    static int drawableOf(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void giftRowRules() {
        Main_A main = start();
        main.findViewById(R.id.btnCard).performClick();
        View row = main.findViewById(R.id.llGiftCard);
        gv.objPromoMgr.ShowHomePagePromoteCards = false;
        controller.pause().resume();
        // Turning ShowHomePagePromoteCards off hides the row; TestMode brings it back despite that
        // flag.
        assertEquals(View.INVISIBLE, row.getVisibility());
        gv.objAppData.TestMode = true;
        controller.pause().resume();
        assertEquals(View.VISIBLE, row.getVisibility());
        gv.objPromoMgr = new PromoMgr() {
            @Override
            public boolean isPureVer() {
                return true;
            }
        };
        controller.pause().resume();
        // A paid-edition manager hides the row even with TestMode on.
        assertEquals(View.INVISIBLE, row.getVisibility());
    }

    @Test
    public void backFromTheCardsTellsTheGiftsLeft() {
        Main_A main = start();
        new PromoteCard(main).SaveData_HasShowPromoteCard("c01", true);
        main.onActivityResult(Constants.CARD_ACTIVITY_REQUEST, Activity.RESULT_OK, null);
        // The dialog is delayed: none at 900 ms and one by 1100 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With c01 shown, the message counts two gift cards left. Once c02 and c03 are shown too,
        // no dialog appears after two seconds.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("2 gift cards"));
        for (String cid : new String[]{"c02", "c03"}) new PromoteCard(main).SaveData_HasShowPromoteCard(cid, true);
        // Clears the earlier dialog so the final null check sees only what the second return
        // shows.
        ShadowAlertDialog.reset();
        main.onActivityResult(Constants.CARD_ACTIVITY_REQUEST, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
