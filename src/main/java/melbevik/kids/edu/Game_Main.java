/*
 * Sets up the memory game's start screen with a switch between image mode and text mode, stored in
 * the shared static mode. Init resets the mode to image mode and shows it in the title bar.
 * Tapping the switch flips the mode and redraws the indicator, except on two packs that stay in
 * image mode; UpdateUI also enforces this when the page changes. Before the play fragment is
 * built, the card records are loaded into the shared array that the fragment reads.
 */
package melbevik.kids.edu;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import my.card.lib.activity.Game_Memory_Play2;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;
import my.card.lib.lite.Game_Memory_Main;
import my.card.lib.ui.AutofitTextView;

public class Game_Main extends Game_Memory_Main {

    FrameLayout flGameMode;
    AutofitTextView txtGameMode;
    ImageView ivGameMode;

    ///////////////////////////////////////
    // Basic Method
    ///////////////////////////////////////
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

        // The mode is static, so each Init starts again in image mode whatever the previous game
        // used.
        AppManager.gameMode = AppManager.GameMode.ImageMode;
        flLang.setVisibility(View.INVISIBLE);

        // The views are found before UpdateTitleBar runs, because it uses them directly.
        flGameMode = findViewById(R.id.flGameMode);
        txtGameMode = findViewById(R.id.txtGameMode);
        ivGameMode = findViewById(R.id.ivGameMode);

        MyTools.addClickEffectToView(flGameMode);

        UpdateTitleBar();

    }

    @Override
    public void ProcEvent() {
        super.ProcEvent();

        flGameMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The pack is looked up for the page currently selected, so the same tap can be
                // refused on one page and accepted on another.
                String PackID = gv.objAppData.getPackID(getCurLvPageIdx());

                // These packs only support image mode
                if(PackID.contains("cpk04") || PackID.contains("cpk05")) {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_WRONG);
                }else{
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                    if(AppManager.gameMode== AppManager.GameMode.ImageMode){
                        AppManager.gameMode = AppManager.GameMode.TextMode;
                    }else{
                        AppManager.gameMode = AppManager.GameMode.ImageMode;
                    }
                    UpdateTitleBar();
                }
            }
        });



    }

    @Override
    public void UpdateUI()
    {
        super.UpdateUI();

        String PackID = gv.objAppData.getPackID(getCurLvPageIdx());

        // On the image-only packs this forces image mode, and redraws the title only when the mode
        // actually changed.
        if(PackID.contains("cpk04") || PackID.contains("cpk05")){
            if(AppManager.gameMode!= AppManager.GameMode.ImageMode) {
                AppManager.gameMode = AppManager.GameMode.ImageMode;
                UpdateTitleBar();
            }
        }
    }

    void UpdateTitleBar()
    {
        // Shows exactly one indicator, hiding the other: the card picture for image mode or a
        // fixed character for text mode.
        switch (AppManager.gameMode)
        {
            case ImageMode:
                txtGameMode.setVisibility(View.INVISIBLE);
                ivGameMode.setVisibility(View.VISIBLE);
                ivGameMode.setImageResource(R.drawable.card_01);

                break;
            case TextMode:
                ivGameMode.setVisibility(View.INVISIBLE);
                txtGameMode.setVisibility(View.VISIBLE);
                txtGameMode.setText("ㄅ");
                break;
        }
    }

    void ProcMemoryData()
    {
        AppManager.MemoryGameDataAry = AppManager.getCardArray(this);
    }


    @Override
    public Game_Memory_Play2 GetGameMemoryPlayFragment() {
        // The records are loaded before the fragment is created because Game_Play.Init copies
        // AppManager.MemoryGameDataAry into its card data.
        ProcMemoryData();
        return new Game_Play();
    }

}
