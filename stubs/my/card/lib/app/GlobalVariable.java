// Stand-in for the maker's card library my.card.lib, written from its callers: the app-wide state (gv).
package my.card.lib.app;

import android.app.Application;

import my.card.lib.R;
import my.card.lib.common.MyFGA;
import my.card.lib.common.SoundManager;
import my.card.lib.common.VM_Card2;
import my.card.lib.lite.app.AppData;

public class GlobalVariable extends Application {

    public String CateID = "";
    public int Cards_Data_Array_ResId = R.array.cards_data_s01;
    public int AdditionCardsCount = 0;
    public VM_Card2 vm_card = new VM_Card2();
    public SoundManager mSoundManager;
    public MyFGA myFGA = new MyFGA();
    public PromoMgr objPromoMgr = new PromoMgr();
    public AppData objAppData;

    @Override
    public void onCreate() {
        super.onCreate();
        CateID = getString(R.string.cid);
        mSoundManager = new SoundManager(this);
        objAppData = new AppData(this);
    }
}
