package melbevik.kids.edu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainATest {

    @Test
    public void startsFromLauncherIntentAndShowsMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("melbevik.kids.edu");
        Main_A main = (Main_A) Robolectric.buildActivity(Main_A.class, launch).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCard).getVisibility());
        main.findViewById(R.id.btnCard).performClick();
        assertEquals(Card_B.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
