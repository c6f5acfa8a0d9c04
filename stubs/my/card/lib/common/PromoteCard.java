// Stand-in for the maker's card library my.card.lib, written from its callers: the gift (promote) cards
// c01..c03 that follow the normal cards, and whether each has been opened.
package my.card.lib.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;

public class PromoteCard {

    static final String[] PROMOTE_APP_IDS = {"c01", "c02", "c03"};

    public boolean c02_isCut = false;

    private final Activity activity;

    public PromoteCard(Activity activity) {
        this.activity = activity;
    }

    public String[] GetPromoteAppIDArray() {
        return PROMOTE_APP_IDS.clone();
    }

    /** The gift index of a gallery position: 0..2 just after the normal cards, else -1. */
    private int index(int pos) {
        GlobalVariable gv = (GlobalVariable) activity.getApplication();
        int i = pos - gv.objAppData.getTotalCardsCount(null);
        return i >= 0 && i < PROMOTE_APP_IDS.length ? i : -1;
    }

    public String GetPromoteAppID(int pos) {
        int i = index(pos);
        return i < 0 ? "" : PROMOTE_APP_IDS[i];
    }

    public String GetPromoteAppPkgName(int pos) {
        int i = index(pos);
        return i < 0 ? "" : activity.getResources().getStringArray(R.array.PromoteAppPkgNames)[i];
    }

    public String GetPromoteAppName(int pos) {
        int i = index(pos);
        return i < 0 ? "" : activity.getResources().getStringArray(R.array.PromoteAppNames)[i];
    }

    /** The wrapped present shown until the gift is opened. */
    public View GetPresentView(String cid) {
        View v = View.inflate(activity, R.layout.present, null);
        ((TextView) v.findViewById(R.id.tvPresent)).setText(activity.getString(R.string.GiftText) + " " + cid);
        return v;
    }

    public boolean GetData_HasShowPromoteCard(String cid) {
        return activity.getSharedPreferences("PromoteCard", Context.MODE_PRIVATE).getBoolean("HasShow_" + cid, false);
    }

    public void SaveData_HasShowPromoteCard(String cid, boolean hasShow) {
        activity.getSharedPreferences("PromoteCard", Context.MODE_PRIVATE).edit().putBoolean("HasShow_" + cid, hasShow).commit();
    }
}
