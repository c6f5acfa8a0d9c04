/*
 * Keeps the memory game's card records and current game mode in static state, and turns a card
 * index into record fields and asset paths. Each index getter splits that card's '|'-separated
 * record and takes a field by position. The path getters put the category folder in front of a
 * file name built from a string resource. The game mode decides which image and speech variant an
 * index resolves to, so switching it changes every later lookup. The array must be assigned before
 * any index getter is called.
 */
package melbevik.kids.edu;

import android.content.Context;

public class AppManager {

    public enum GameMode
    {
        ImageMode
        ,TextMode
    }

    /**
     * The order of these constants gives each field's position in a record: ordinal 0 is the id
     * and 3 is the word. Reordering them changes which field every getter reads.
     */
    enum GameDataAryPosDef
    {
        id
        ,FunCode
        ,Name
        ,Word
    }

    public static GameMode gameMode = GameMode.ImageMode;



    /**
     * Null until assigned. The bounds checks read its length, so calling an index getter before
     * assignment throws NullPointerException.
     */
    public static String[] MemoryGameDataAry = null;

    static String getGameCardId(int idx)
    {
        // An index outside 0..length-1 returns an empty string instead of throwing; with 12
        // records, both -1 and 12 return "".
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        // split takes a regex, so the pipe is escaped. A record "7|f|n|w" splits into [7, f, n,
        // w]. split drops trailing empty fields, so a record ending in "|" has no Word element.
        String[] mList = MemoryGameDataAry[idx].split("\\|");

        return mList[GameDataAryPosDef.id.ordinal()];


    }


    static String getGameCardToneName(int idx)
    {
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        String[] mList = MemoryGameDataAry[idx].split("\\|");

        return mList[GameDataAryPosDef.Name.ordinal()];
    }

    static String getGameCardToneWord(int idx)
    {
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        String[] mList = MemoryGameDataAry[idx].split("\\|");

        return mList[GameDataAryPosDef.Word.ordinal()];
    }

    static String getCardImagePath(Context context, String catgName, String ImgID)
    {
        // Builds the category folder, a slash, then the resource format filled with the id;
        // catgName "c1" and id "7" give "c1/" followed by the formatted file name.
        return catgName+"/"+ String.format(context.getString(R.string.ImageFile_CardA),ImgID);
    }

    static String getGameCardImgPathFile(Context context, String catgName, int idx)
    {
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        String[] mList = MemoryGameDataAry[idx].split("\\|");
        String cardID = mList[GameDataAryPosDef.id.ordinal()];
        // Text mode picks the plain card image and image mode the word image, both from the same
        // id.
        if(gameMode== GameMode.TextMode){
            return getCardImagePath(context, catgName, cardID);
        }else{
            return getCardWordImagePath(context, catgName, cardID);
        }
    }

    static String getCardWordTextImagePath1(Context context, String catgName, int idx)
    {
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        String[] mList = MemoryGameDataAry[idx].split("\\|");
        String cardID = mList[GameDataAryPosDef.id.ordinal()];

        return getCardWordTextImagePath1(context, catgName, cardID);

    }

    static String getCardWordTextImagePath1(Context context, String catgName, String cardID)
    {
        return catgName + "/" + String.format(context.getString(R.string.ImageFile_CardC_3), cardID);

    }

    static String getCardWordTextImagePath2(Context context, String catgName, int idx)
    {
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        String[] mList = MemoryGameDataAry[idx].split("\\|");
        String cardID = mList[GameDataAryPosDef.id.ordinal()];

        return getCardWordTextImagePath2(context, catgName, cardID);

    }

    static String getCardWordTextImagePath2(Context context, String catgName, String cardID)
    {
        return catgName + "/" + String.format(context.getString(R.string.ImageFile_CardC_2), cardID);

    }

    static String getCardWordImagePath(Context context, String catgName, String ImgID)
    {
        return catgName+"/"+ String.format(context.getString(R.string.ImageFile_CardC_1),ImgID);
    }

    static String getCardSpeechPath(Context context, String catgName, String CardID)
    {
        // Produces catgName/<speech folder resource>/<id>.mp3, so id "7" ends in "/7.mp3".
        return catgName + "/" + context.getString(R.string.MyCardSpeechLangPath_1) + "/" + CardID + ".mp3";
    }

    static String getGameCardSpeechPath(Context context, String catgName, int idx)
    {
        if(idx<0 || idx>= MemoryGameDataAry.length) return "";

        String[] mList = MemoryGameDataAry[idx].split("\\|");
        String cardID = mList[GameDataAryPosDef.id.ordinal()];
        if(gameMode== GameMode.TextMode){
            return getCardSpeechPath(context, catgName, cardID);
        }else{
            return getCardWordSpeechPath(context, catgName, cardID);
        }
    }

    static String getCardWordSpeechPath(Context context, String catgName, String CardID)
    {
        return catgName+"/"+ context.getString(R.string.CardWordSpeechLangPath) + "/" +CardID+".mp3";
    }

    static String[] getCardArray(Context context)
    {
        // Reads the same string array resource that Main_A assigns to gv.Cards_Data_Array_ResId.
        return context.getResources().getStringArray(R.array.cards_data_s01);
    }

}
