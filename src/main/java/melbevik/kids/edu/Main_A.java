/*
 * Drives the home screen: it routes each section to its activity, records whether a card has been
 * opened, and shows gift cards that lead to extra card pages. Opening a card stores a flag and
 * starts the card activity for a result. onResume rebuilds the gift row once that flag is set and
 * the promotion settings allow it. A RESULT_OK return schedules a dialog counting gift cards not
 * yet shown. Tapping a gift opens the card activity at a page past the regular cards.
 */
package melbevik.kids.edu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import my.card.lib.app.Constants;
import my.card.lib.common.MyTools;
import my.card.lib.common.PromoteCard;
import my.card.lib.common.SoundManager;
import my.card.lib.common.VM_Card2;
import my.card.lib.lite.Main;

public class Main_A extends Main {

    ImageView ivGift_c01;
    ImageView ivGift_c02;
    ImageView ivGift_c03;

    PromoteCard objPCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void Init()
    {
        // These fields are assigned before super.Init(), so they are already set while the base
        // initialisation runs.
        objPCard = new PromoteCard(this);

        gv.Cards_Data_Array_ResId =  R.array.cards_data_s01;

        HasProVersion = true;

        super.Init();



        gv.vm_card.card_mode = VM_Card2.CardMode.Normal;

        ivGift_c01 = findViewById(R.id.ivGift_c01);
        ivGift_c02 = findViewById(R.id.ivGift_c02);
        ivGift_c03 = findViewById(R.id.ivGift_c03);

    }

    @Override
    public void ProcEvent() {
        super.ProcEvent();

        View.OnClickListener myclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                // Each gift view's tag holds its number as text, and a tag that is not numeric
                // makes parseInt throw. With 40 regular cards, tag 1 gives PageNo 40 and tag 3
                // gives 42.
                int i = Integer.parseInt(v.getTag().toString());

                Intent it = new Intent();
                Bundle b = new Bundle();
                // Gift cards follow the regular cards
                b.putInt("PageNo", gv.objAppData.getTotalCardsCount(null)-1 + i);
                it.putExtras(b);

                StartActivity_Card(it);

                overridePendingTransition(R.anim.slide_in_right2, R.anim.slide_out_left2);
            }
        };

        ivGift_c01.setOnClickListener(myclick);
        ivGift_c02.setOnClickListener(myclick);
        ivGift_c03.setOnClickListener(myclick);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        ShowPromoteCard();

    }

    @Override
    public void StartActivity_Card(Intent it) {

        // commit writes the flag synchronously before the card activity starts, so the next
        // onResume sees HasIntoTheCard as true and can reveal the gift row.
        getSharedPreferences(gv.CateID, MODE_PRIVATE).edit().putBoolean("HasIntoTheCard", true).commit();
        it.setClass(this, Card_B.class);
        startActivityForResult(it, Constants.CARD_ACTIVITY_REQUEST);
    }

    @Override
    public void StartActivity_Collection(Intent it) {
        it.setClass(this, Coll_A1.class);
        startActivity(it);
    }

    @Override
    public void StartActivity_Game(Intent it) {
        it.setClass(this, Game_Main.class);
        startActivity(it);
    }

    @Override
    public void StartActivity_Quiz(Intent it) {
        it.setClass(this, Quiz_D.class);
        startActivity(it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a card activity that ends with RESULT_OK schedules the remaining-gifts dialog.
        if(requestCode== Constants.CARD_ACTIVITY_REQUEST) {
            if (resultCode ==RESULT_OK){

                ShowPromoteCardDialog();

            }
        }
    }

    public void ShowPromoteCard()
    {
        LinearLayout llGiftCard = findViewById(R.id.llGiftCard);
        // The row is hidden first, so every early return below leaves it hidden.
        llGiftCard.setVisibility(View.INVISIBLE);
        if(gv.objPromoMgr.isPureVer()) return;

        // Test mode bypasses the promotion setting here but not the pure-version check above.
        if(!gv.objAppData.isTestMode() && !gv.objPromoMgr.isShowHomePagePromoteCards()) return;

        SharedPreferences sp = getSharedPreferences(gv.CateID, MODE_PRIVATE);
        boolean HasIntoTheCard = sp.getBoolean("HasIntoTheCard",false);

        if(!HasIntoTheCard) return;

        llGiftCard.setVisibility(View.VISIBLE);

        String[] appIdArray = objPCard.GetPromoteAppIDArray();

        Animation myAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation_show);
        myAnimation.setFillEnabled(true);
        myAnimation.setFillBefore(true);
        myAnimation.setFillAfter(true);
        for(int i=0;i<appIdArray.length;i++)
        {


            // An app id with no matching ivGift_ view resolves to 0 and is skipped.
            int iv_resid = MyTools.getResourceIdByName(this, "id", "ivGift_" + appIdArray[i]);
            if(iv_resid>0){

                // "_b" variant is shown until the promote card has been seen
                int resid =  MyTools.getResourceIdByName(this, "drawable", "gift_card_" + appIdArray[i] + "_b");
                if(objPCard.GetData_HasShowPromoteCard(appIdArray[i])){
                    resid =  MyTools.getResourceIdByName(this, "drawable", "gift_card_" + appIdArray[i]);
                }

                ImageView ivItem = findViewById(iv_resid);
                // Each image starts invisible and shares one animation, whose fill settings hold
                // its first and last frames. A single start after the loop runs it for all gift
                // images together.
                ivItem.setVisibility(View.INVISIBLE);
                ivItem.setImageResource(resid);
                ivItem.setAnimation(myAnimation);
                MyTools.addClickEffectToImageView(ivItem);
            }
        }
        myAnimation.start();

    }

    public void ShowPromoteCardDialog()
    {
        // Unlike ShowPromoteCard, test mode here bypasses only the pure-version check; the
        // promotion setting still applies.
        if(!gv.objAppData.isTestMode() && gv.objPromoMgr.isPureVer()) return;
        if(!gv.objPromoMgr.isShowHomePagePromoteCards()) return;

        String[] appIdArray = objPCard.GetPromoteAppIDArray();
        int remain = 0;
        // Counts the app ids whose promote card has not been shown; with three ids and one shown,
        // remain is 2.
        for(int i=0;i<appIdArray.length;i++)
        {
            if(!objPCard.GetData_HasShowPromoteCard(appIdArray[i])) {
                remain++;
            }
        }

        if(remain>0) {
            // Copied to a final local so the anonymous Runnable can capture it; the dialog appears
            // one second later.
            final int remaining = remain;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MyTools.ShowDialog1(getContext()
                            , getString(R.string.RemainTitle)
                            , String.format(getString(R.string.RemainPromoteCardMsg), remaining+"")
                    );
                }
            }, 1000);

        }
    }

}
