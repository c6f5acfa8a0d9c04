/*
 * Collection screen that routes card intents to Card_B and resolves each card's speech file using
 * the MyCardSpeechLangPath_1 resource, passing null as the first argument.
 */
package melbevik.kids.edu;

import android.content.Intent;
import android.os.Bundle;

import my.card.lib.lite.Coll;

public class Coll_A1 extends Coll {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void StartActivity_Card(Intent it) {
        it.setClass(this, Card_B.class);
        startActivity(it);
    }

    @Override
    public String GetSpeechFilePath(int idx) {
        return gv.objAppData.getSpeech1FilePath(null, idx, getString(R.string.MyCardSpeechLangPath_1));
    }

}
