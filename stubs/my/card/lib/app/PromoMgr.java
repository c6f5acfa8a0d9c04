// Stand-in for the maker's card library my.card.lib, written from its callers: the edition and gift settings.
package my.card.lib.app;

public class PromoMgr {

    public boolean isSupportDrawPen = false;
    public boolean ShowHomePagePromoteCards = true;
    // The paid edition's flag. This stand-in answers unpaid; only a test's own call may change it.
    private boolean PureVer = false;

    public boolean isPureVer() {
        return PureVer;
    }

    public void setPureVer(boolean pureVer) {
        PureVer = pureVer;
    }

    public boolean isShowHomePagePromoteCards() {
        return ShowHomePagePromoteCards;
    }
}
