// Stand-in for the maker's card library my.card.lib, written from its callers: the language menu of the
// card screen; each button steps through the speech languages of the current category.
package my.card.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;

public class MyCardMenu extends LinearLayout {

    final Button[] btnLang = new Button[2];

    public MyCardMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 2; i++) {
            final int no = i;
            btnLang[i] = new Button(context);
            btnLang[i].setOnClickListener(v -> nextLang(no));
            addView(btnLang[i]);
        }
        setLangEnabled(false);
    }

    /** The second language may also be off (""), which hides speech 2. */
    void nextLang(int no) {
        GlobalVariable gv = (GlobalVariable) getContext().getApplicationContext();
        String[] langs = getResources().getStringArray(R.array.CardLangs);
        String cur = gv.objAppData.getLangPath(no);
        int i = java.util.Arrays.asList(langs).indexOf(cur) + 1;
        String next = i < langs.length ? langs[i] : (no == 1 ? "" : langs[0]);
        gv.objAppData.setLangPath(no, next);
        btnLang[no].setText(next);
    }

    public void setLang1Enabled(boolean enabled) {
        setLang(0, enabled);
    }

    public void setLang2Enabled(boolean enabled) {
        setLang(1, enabled);
    }

    public void setLangEnabled(boolean enabled) {
        setLang1Enabled(enabled);
        setLang2Enabled(enabled);
    }

    private void setLang(int no, boolean enabled) {
        btnLang[no].setEnabled(enabled);
        btnLang[no].setVisibility(enabled ? VISIBLE : INVISIBLE);
        if (enabled) {
            GlobalVariable gv = (GlobalVariable) getContext().getApplicationContext();
            btnLang[no].setText(gv.objAppData.getLangPath(no));
        }
    }
}
