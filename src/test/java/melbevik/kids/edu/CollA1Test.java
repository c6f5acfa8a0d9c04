/*
 * Opens Coll_A1 and checks that its grid lists all six cards. Tapping the fourth cell speaks that
 * card once, from sound1, and starts Card_B at the same page.
 */
package melbevik.kids.edu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollA1Test {

    @Test
    public void gridHoldsEveryCardAndATapSpeaksAndOpensIt() {
        List<Object> spoken = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            spoken.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        Coll_A1 coll = Robolectric.buildActivity(Coll_A1.class).setup().get();
        GridView grid = coll.findViewById(R.id.gvColl);
        assertEquals(6, grid.getAdapter().getCount());
        // Clicks position 3 with id 3 through a view built fresh by the adapter, since a grid that
        // is not laid out may hold no child views.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertEquals(1, spoken.size());
        assertEquals("s01/sound1/f.mp3", coll.GetSpeechFilePath(3));
        Intent it = shadowOf(coll).getNextStartedActivity();
        assertEquals(Card_B.class.getName(), it.getComponent().getClassName());
        assertEquals(3, it.getIntExtra("PageNo", -1));
    }
}
