// Stand-in for the maker's card library my.card.lib, written from its callers: the edition and gift settings.
package my.card.lib.app;

public class PromoMgr {

    public boolean isSupportDrawPen = false;
    public boolean ShowHomePagePromoteCards = true;

    // The paid edition's flag. This stand-in always answers unpaid.
    public boolean isPureVer() {
        return false;
    }

    public boolean isShowHomePagePromoteCards() {
        return ShowHomePagePromoteCards;
    }
}
