/*
 * Configures the memory game's play fragment from the shared game mode and answers the puzzle's
 * data requests by card index. Init copies the card records and sets display flags that flip with
 * the mode. The listener maps each index to an id, a second label, and speech and image asset
 * paths through AppManager.
 */
package melbevik.kids.edu;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;

import java.io.IOException;

import my.card.lib.common.MyTools;
import my.card.lib.game.memory.Puzzle_Memory2;
import my.card.lib.lite.Game_Memory_Play;

public class Game_Play extends Game_Memory_Play {

    ////////////////////////////////////
    // Basic Method
    ////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    ///////////////////////////////////////
    // Override Method
    ///////////////////////////////////////
    @Override
    public void Init() {
        super.Init();

        // Text mode sets isIdReplaceImg, while image mode sets isWordListImgText below, so each
        // mode turns on exactly one of the two.
        objPuzzle.isIdReplaceImg = (AppManager.gameMode== AppManager.GameMode.TextMode) ;
        objPuzzle.isImgReplaceWord = true;

        ColorMatrix cm = new ColorMatrix();
        // Scales red and green to 0.2 and keeps blue and alpha at 1, tinting word images toward
        // blue.
        cm.setScale(0.2f, 0.2f, 1, 1);
        objPuzzle.WordImageColorMatrix = cm;

        objPuzzle.isShowCardName2 = true;


        isWordListImgText = (AppManager.gameMode== AppManager.GameMode.ImageMode);

        // Shares the array reference that Game_Main filled before creating this fragment.
        aryCardsData = AppManager.MemoryGameDataAry;

    }

    @Override
    public void ProcEvent()
    {
        super.ProcEvent();

        objPuzzle.setOnPuzzleDataListener(new Puzzle_Memory2.OnPuzzleDataListener() {
            @Override
            public String onGetCardName(int idx) {

                return AppManager.getGameCardId(idx);
            }

            @Override
            public String onGetCardName2(int idx) {
                // The second name is the record's Name field in text mode and its Word field in
                // image mode.
                if(AppManager.gameMode== AppManager.GameMode.TextMode) {
                    return AppManager.getGameCardToneName(idx);
                }else{
                    return AppManager.getGameCardToneWord(idx);
                }
            }

            @Override
            public String onGetCardSpeechPathFile(int idx) {

                return AppManager.getGameCardSpeechPath(getContext(), gv.CateID, idx);
            }

            @Override
            public String onGetCardImgPathFile(int idx, String shape) {
                String ret = "";
                // A shape containing W gets the word-text image. Otherwise a shape that is a
                // substring of "INLBS1", such as "N" or "S1", gets the mode-dependent card image.
                // Any other shape, such as "X", gets an empty path.
                if(shape.contains("W")){
                    ret = AppManager.getCardWordTextImagePath1(getContext(), gv.CateID, idx);
                }else if("INLBS1".contains(shape)){
                    ret = AppManager.getGameCardImgPathFile(getContext(), gv.CateID, idx);
                }
                return ret;
            }
        });
    }

    @Override
    public Bitmap GetWordListCardImgName(String ID) {
        // Loads the word-list image from the assets by id; an asset that is missing or cannot be
        // read gives null instead of an exception.
        try {
            return MyTools.getBitmapFromAsset(getContext(), AppManager.getCardWordTextImagePath2(getContext(), gv.CateID, ID));
        } catch (IOException e) {
            return null;
        }
    }

}
