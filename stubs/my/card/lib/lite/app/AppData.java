// Stand-in for the maker's card library my.card.lib, written from its callers: the card data and the
// asset paths built from it. A card record is id|FunCode|Name|Word; the id is the file stem of the
// card's pictures (<cid>/<folder>/<id>.png) and speech (<cid>/<language>/<id>.mp3).
package my.card.lib.lite.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.IOException;

import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.MyTools;
import my.card.lib.common.VM_Card2;

public class AppData {

    public static String CardImagePath = "cards_a";
    public boolean TestMode = false;

    private final Context context;

    public AppData(Context context) {
        this.context = context;
    }

    private GlobalVariable gv() {
        return (GlobalVariable) context.getApplicationContext();
    }

    private String[] data(String[] data) {
        return data != null ? data : context.getResources().getStringArray(gv().Cards_Data_Array_ResId);
    }

    private String field(String[] data, int idx, int field) {
        String[] all = data(data);
        if (idx < 0 || idx >= all.length) return "";
        String[] f = all[idx].split("\\|");
        return field < f.length ? f[field] : "";
    }

    public String getCardName(String[] data, int idx, boolean toLowerCase) {
        String name = field(data, idx, 0);
        return toLowerCase ? name.toLowerCase() : name;
    }

    public String getCardText1(String[] data, int idx) {
        return field(data, idx, 2);
    }

    public String getCardText2(String[] data, int idx) {
        return field(data, idx, 3);
    }

    public int getTotalCardsCount(String[] data) {
        return data(data).length;
    }

    public Bitmap getCardBitmap(String cid, String folder, String cardName) {
        try {
            return MyTools.getBitmapFromAsset(context, cid + "/" + folder + "/" + cardName + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    public String getSpeechFilePath(String cid, String langPath, String cardName) {
        return cid + "/" + langPath + "/" + cardName + ".mp3";
    }

    public String getSpeech1FilePath(String[] data, int idx, String langPath) {
        return getSpeechFilePath(gv().CateID, langPath, getCardName(data, idx, false));
    }

    public String getSpeech2FilePath(String[] data, int idx, String langPath) {
        return getSpeech1FilePath(data, idx, langPath);
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences(gv().CateID, Context.MODE_PRIVATE);
    }

    /** The speech languages of the current category, chosen in the language menu. */
    public String getLangPath(int no) {
        String[] langs = context.getResources().getStringArray(R.array.CardLangs);
        return prefs().getString("LangPath" + no, no < langs.length ? langs[no] : "");
    }

    public void setLangPath(int no, String langPath) {
        prefs().edit().putString("LangPath" + no, langPath).commit();
    }

    public String getFirstLangPath() {
        return getLangPath(0);
    }

    public String getSecLangPath() {
        return getLangPath(1);
    }

    public String getPackID(int idx) {
        String[] packs = context.getResources().getStringArray(R.array.MemoryPacks);
        return idx >= 0 && idx < packs.length ? packs[idx] : "";
    }

    public boolean isTestMode() {
        return TestMode;
    }

    public void SaveCurrCardIdx(VM_Card2.CardMode mode, int idx) {
        context.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit().putInt("CurrCardIdx_" + mode, idx).commit();
    }

    public int GetCurrCardIdx(VM_Card2.CardMode mode) {
        return context.getSharedPreferences("AppData", Context.MODE_PRIVATE).getInt("CurrCardIdx_" + mode, 0);
    }
}
