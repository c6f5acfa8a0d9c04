/*
 * Configures the puzzle screen. It sets gv.CateID before the base Init runs, then sets
 * Time_DelayClose to 200, points SecSpeechFilePath at the MyCardSpeechLangPath_2 resource and
 * enables both sound-2 flags.
 */
package melbevik.kids.edu;

import android.os.Bundle;

import my.card.lib.lite.Puzzle;

public class Puzzle_C extends Puzzle {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void Init() {
        gv.CateID = getString(R.string.cid);
        super.Init();
        Time_DelayClose = 200;
        SecSpeechFilePath = getString(R.string.MyCardSpeechLangPath_2);
        isPlaySound2Only = true;
        isPlaySound2 = true;

    }

    @Override
    public void StartJigsawPuzzle() {
        super.StartJigsawPuzzle();

    }



}
