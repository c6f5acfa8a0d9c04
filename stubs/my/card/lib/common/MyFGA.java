// Stand-in for the maker's card library my.card.lib, written from its callers: the analytics service,
// which here only writes each event to the log.
package my.card.lib.common;

import android.os.Bundle;
import android.util.Log;

public class MyFGA {
    public void logEvent_CUSTOM(String name, Bundle params) {
        Log.i("MyFGA", name + " " + params);
    }
}
