/*
 * Shows a swipeable gallery of learning cards. Each normal card has an A and a B image side, a
 * second-speech flip that reveals a word image with a tracing canvas, and a pen overlay. When
 * enabled, three promotional cards are added to the count. Init installs CustomViewAdapter, whose
 * getView routes a position to GetMyNormalCardView, GetPromoteCardView or the base view for an
 * extra last card. ProcEvent builds the click and media listeners; they change the shared flags
 * Speech2ClickIdx, isClickBtnAB, isMyDrawEnabled and isMyDrawEnabled2, then call UpdateCard,
 * ProcDrawFun and UpdateTitleBar to redraw. gv.CateID is a shared global that paths switch between
 * this app's cid and c01–c03, so most of them reset it before use.
 */
package melbevik.kids.edu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;

import my.card.lib.EcoGallery.EcoGallery;
import my.card.lib.EcoGallery.EcoGalleryAdapterView;
import my.card.lib.common.FlipAnimation;
import my.card.lib.common.MyTools;
import my.card.lib.common.PromoteCard;
import my.card.lib.common.SoundManager;
import my.card.lib.lite.Card;
import my.card.lib.lite.app.AppData;
import my.card.lib.ui.AutofitTextView;
import my.card.lib.ui.MyGallery2;

public class Card_B extends Card {

    /**
     * Created in Init before super.Init runs. It supplies the promote app id, package name and
     * name for a gallery position, the per-id "already shown" flag, and the c02_isCut toggle.
     */
    PromoteCard objPCard;

    /**
     * Key of the A/B flag, stored in the preferences file named by gv.CateID at the time SaveData
     * or RestoreData runs.
     */
    static final String PREF_CURRCARDAorB = "CurrentCardAorB";
    /**
     * Toggles isClickBtnAB, which picks between the ImageFile_CardA and ImageFile_CardB images of
     * a normal card.
     */
    View.OnClickListener Card_AB_BtnClick = null;

    // Puzzle按鈕功能
    View.OnClickListener DrawBtnClick = null;

    //Speech功能
    View.OnClickListener MySpeech1BtnClick = null;
    View.OnClickListener MySpeech2BtnClick = null;

    // 廣告推廣功能
    View.OnClickListener PromoteCardC01Fun01BtnClick = null;
    /**
     * Toggles the c02 promote card between its normal and cut image set; GetCardImage reads
     * objPCard.c02_isCut to choose the folder.
     */
    View.OnClickListener PromoteCardC02Fun01BtnClick = null;
    View.OnClickListener PromoteCardC03Fun01BtnClick = null;
    /**
     * Opens a dialog for a promote card's puzzle button. If the promoted package is installed it
     * offers to open it, otherwise to download it.
     */
    View.OnClickListener PromotePuzzleBtnClick = null;
    /**
     * Click on a locked promote card's present view. It unlocks that card permanently and
     * re-renders it as a full card.
     */
    View.OnClickListener PresentCardClick = null;
    View.OnClickListener PromoteCard_DownloadClick = null;
    View.OnClickListener PromoteCard_GoToAppClick = null;

    /**
     * Kept separate from aCardAnim because its duration is reset to each voice clip's length in
     * onVoicePreparedListener.
     */
    Animation aVoiceAnim = null;
    /**
     * Descriptor of the promote voice asset being played. It is closed on completion, or before
     * the next clip is opened in PlayPromoteCardVoice.
     */
    AssetFileDescriptor afdVoice;
    /**
     * Created in onResume and released and set to null in onPause, so it exists only while the
     * activity is resumed.
     */
    MediaPlayer mpVoice;
    MediaPlayer.OnCompletionListener onVoiceCompletionListener;
    MediaPlayer.OnPreparedListener onVoicePreparedListener;
    MediaPlayer.OnErrorListener onVoiceErrorListener;

    // 畫筆開關
    boolean isMyDrawEnabled2 = false;

    // A/B 卡片切換
    boolean isClickBtnAB = false;

    // 發音二翻轉後的卡片位置, -1 表示未翻轉
    int Speech2ClickIdx = -1;
    /**
     * Bounce used by PlayCardTextAnim on normal cards while speech one plays.
     */
    Animation aCardAnim = null;

    @Override
    public void Init() {
        // objPCard and these flags are set before super.Init, so overrides such as isPromoteCard,
        // which dereference objPCard, have it available if super.Init reaches them.
        gv.objPromoMgr.isSupportDrawPen = true;
        objPCard = new PromoteCard(this);
        HasProVersion = false;
        super.Init();

        ibtnCardSpeech2.setVisibility(View.VISIBLE);

        // Fill is disabled on both bounces so the card image returns to its resting pose when an
        // animation ends or is cancelled.
        aCardAnim = AnimationUtils.loadAnimation(this, R.anim.bounce2);
        aCardAnim.setFillBefore(false);
        aCardAnim.setFillEnabled(false);
        aCardAnim.setFillAfter(false);

        aVoiceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce2);
        aVoiceAnim.setFillBefore(false);
        aVoiceAnim.setFillEnabled(false);
        aVoiceAnim.setFillAfter(false);

        // Replaces the base adapter. Re-selecting the current position makes the gallery render it
        // again through CustomViewAdapter.
        g.setAdapter(new CustomViewAdapter(this));
        g.setSelection(g.getSelectedItemPosition());
        // Both language switches start off; onItemSelected re-enables them only on an unlocked
        // promote card.
        if (myCardMenu != null) {
            myCardMenu.setLang1Enabled(false);
            myCardMenu.setLang2Enabled(false);
        }
    }

    @Override
    public void ProcEvent()
    {
        super.ProcEvent();

        g.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, final int pos, long id)
            {
                // Selection events while paused are ignored, so no audio or state change happens
                // in the background.
                if (isOnPause) return;
                // Speech-two audio from the previous card is stopped and the card redrawn;
                // curPageIdxWhenFunClick is cleared to -1 first.
                if (mpSpeech2 != null && mpSpeech2.isPlaying()) {
                    curPageIdxWhenFunClick = -1;
                    mpSpeech2.stop();
                    mpSpeech2.reset();
                    UpdateCard();
                }
                // Moving to another card cancels the flip (Speech2ClickIdx back to -1) and turns
                // drawing off. Landing on the still-flipped card keeps tracing on and the pen
                // overlay off.
                if (Speech2ClickIdx != pos) {
                    isMyDrawEnabled = false;
                    Speech2ClickIdx = -1;
                } else {
                    isMyDrawEnabled = true;
                    isMyDrawEnabled2 = false;
                }
                if (mpVoice != null && mpVoice.isPlaying()) {
                    StopVoiceAndAnim();
                    UpdateCard();
                }

                // After local cleanup, the base class's own selection handler still runs for the
                // new position.
                GallerySelected_Ad.onItemSelected(parent, view, pos, id);

                ProcDrawFun();
                UpdateTitleBar(pos);
                // Promote cards switch gv.CateID to their own id, for example "c01", so later
                // text, image and speech lookups use that card set. The language menu is enabled
                // only if the card was already unlocked. Normal cards restore the app's cid.
                if (isPromoteCard(pos)) {
                    String curr_cid = objPCard.GetPromoteAppID(pos);
                    if (!objPCard.GetData_HasShowPromoteCard(curr_cid)) {
                        myCardMenu.setLangEnabled(false);
                    } else {
                        myCardMenu.setLangEnabled(true);
                    }
                    gv.CateID = curr_cid;
                } else {
                    myCardMenu.setLangEnabled(false);
                    gv.CateID = getContext().getString(R.string.cid);
                }
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent){}
        });

        // 事件定義類別
        Card_AB_BtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                Speech2ClickIdx = -1;
                isClickBtnAB = !isClickBtnAB;
                UpdateCard();
                // 清除前一筆繪圖
                myDrawView2.Clear();
            }
        };

        //Speech功能
        MySpeech1BtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech one plays from the front side. If the card is flipped it first flips
                // back, and it plays only if the user is still on that card.
                if(isOnPause) return;

                if(mpSpeech1 == null) InitMediaPlayer();
                final int pos = GetCardRealPos();

                if(mpSpeech2!=null && mpSpeech2.isPlaying()) return;
                if (!CheckSpeechRunOrNot(pos)) return;

                // Example: card 5 is flipped (Speech2ClickIdx == 5) and speech one is tapped.
                // After the first flip half, Speech2ClickIdx becomes -1 and the front is redrawn.
                // After the second half, speech one plays only if the selection is still 5.
                if(Speech2ClickIdx == pos)
                {
                    FlipAnimation flip = new FlipAnimation(getContext(), g, g);
                    PlayPuzzleBtnZoomOutAnim();
                    flip.setOnAnimation1Listener(new FlipAnimation.OnAnimationListener() {
                        @Override
                        public void onAnimationStart() {}

                        @Override
                        public void onAnimationEnd() {
                            Speech2ClickIdx = -1;
                            // 切換前清除畫布, Load相對應資料.
                            isMyDrawEnabled = false;
                            ProcDrawFun();
                            UpdateCard();
                            UpdateTitleBar(pos);
                        }
                    });
                    flip.setOnAnimation2Listener(new FlipAnimation.OnAnimationListener() {
                        @Override
                        public void onAnimationStart() {}

                        @Override
                        public void onAnimationEnd() {
                            PlayPuzzleBtnZoomInAnim();
                            // The user may swipe during the flip; playing only when the position
                            // is unchanged avoids speaking another card's word.
                            if(pos == GetCardRealPos()) {
                                Speech1BtnClick.onClick(null);
                            }
                        }
                    });
                    flip.flipCard(0);
                }
                else
                {
                    Speech1BtnClick.onClick(null);
                }
            }
        };

        MySpeech2BtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speech two shows the back side (word image plus tracing). It flips there first
                // unless the card is already flipped, then plays.
                if(isOnPause) return;

                if(mpSpeech2 == null) InitMediaPlayer();
                final int pos = GetCardRealPos();

                // A running speech two blocks a new tap. Cards refused by CheckSpeechRunOrNot, the
                // extra last card or a locked promote card, do nothing.
                if(mpSpeech2!=null && mpSpeech2.isPlaying()) return;
                if (!CheckSpeechRunOrNot(pos)) return;
                // 發第二音時開啟繪圖功能
                isMyDrawEnabled = true;

                if(Speech2ClickIdx != pos)
                {
                    FlipAnimation flip = new FlipAnimation(getContext(), g, g);
                    PlayPuzzleBtnZoomOutAnim();
                    flip.setOnAnimation1Listener(new FlipAnimation.OnAnimationListener() {
                        @Override
                        public void onAnimationStart() {}

                        @Override
                        public void onAnimationEnd() {
                            // The flip target is recorded when the first half ends, so the
                            // re-render in UpdateCard draws the back side for this position.
                            Speech2ClickIdx = GetCardRealPos();
                            // 切換前清除畫布, Load相對應資料.
                            isMyDrawEnabled2 = false;
                            ProcDrawFun();
                            UpdateCard();
                            UpdateTitleBar(pos);
                        }
                    });
                    flip.setOnAnimation2Listener(new FlipAnimation.OnAnimationListener() {
                        @Override
                        public void onAnimationStart() {}

                        @Override
                        public void onAnimationEnd() {
                            PlayPuzzleBtnZoomInAnim();
                            // If a swipe during the flip cleared Speech2ClickIdx in
                            // onItemSelected, the sound is skipped.
                            if(Speech2ClickIdx != -1) {
                                Speech2BtnClick.onClick(null);
                            }
                        }
                    });
                    flip.flipCard(0);
                }
                else
                {
                    Speech2BtnClick.onClick(null);
                }
            }
        };

        DrawBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button with three roles: promote puzzle dialog, the base puzzle on a flipped
                // card, or the pen toggle on a card's front.
                if(isOnPause) return;

                int pos = GetCardRealPos();
                if(!CheckPuzzleRunOrNot(pos)) return;

                if(isPromoteCard(pos)) {
                    PromotePuzzleBtnClick.onClick(v);
                } else {
                    if(Speech2ClickIdx != -1) {
                        // ProcDrawFun shows the puzzle icon on flipped cards, so this button
                        // starts the base puzzle flow there.
                        PuzzleBtnClick.onClick(ibtnPuzzle);
                    } else {
                        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_Fun_ONPEN);
                        // The pen state also drives the A/B flag. Example: pen off with image A
                        // shown; a tap sets isMyDrawEnabled2 and isClickBtnAB to true, so B is
                        // drawn, and ProcDrawFun shows pen_on and sets g.isEnabled to false.
                        isMyDrawEnabled2 = !isMyDrawEnabled2;
                        isClickBtnAB = isMyDrawEnabled2;
                        UpdateCard();
                        ProcDrawFun();
                        UpdateTitleBar(pos);
                    }
                }
            }
        };

        PromoteCardC01Fun01BtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayPromoteCardVoice("c01");
            }
        };

        PromoteCardC02Fun01BtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound is picked from the state before the toggle: turn-page when un-cutting,
                // button press when cutting.
                if(objPCard.c02_isCut) {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);
                } else {
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                }
                objPCard.c02_isCut= !objPCard.c02_isCut;
                // Cleared before UpdateCard so the redraw with the new c02 image set can proceed.
                g.isStopOnLayoutEvent = false;
                UpdateCard();
            }
        };

        PromoteCardC03Fun01BtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayPromoteCardVoice("c03");
            }
        };

        PromotePuzzleBtnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lookups use the selected position. The message resource name is built from
                // the upper-cased id, for example "c02" gives "PromoteCardMsg_goto_C02" or
                // "PromoteCardMsg_puzzle_C02".
                final String cid = objPCard.GetPromoteAppID(g.getSelectedItemPosition());
                final String promote_pkg = objPCard.GetPromoteAppPkgName(g.getSelectedItemPosition());
                AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
                dlg.setTitle(R.string.InfoTitle);
                dlg.setNegativeButton(R.string.CancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // An installed app gets a "go to" button that launches it. Otherwise the positive
                // button reuses PromoteCard_DownloadClick, so the download is logged as well.
                if (MyTools.CheckAppExist(getContext(), promote_pkg)) {
                    String PromoteCardMsg = "PromoteCardMsg_goto_" + cid.toUpperCase();
                    int nPromoteMsgStrID = MyTools.getResourceIdByName(getContext(), "string", PromoteCardMsg);
                    dlg.setMessage(nPromoteMsgStrID);
                    dlg.setPositiveButton(R.string.GotoText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyTools.RunApp(getContext(), promote_pkg);
                        }
                    });
                } else {
                    String PromoteCardMsg = "PromoteCardMsg_puzzle_" + cid.toUpperCase();
                    int nPromoteMsgStrID = MyTools.getResourceIdByName(getContext(), "string", PromoteCardMsg);
                    dlg.setMessage(nPromoteMsgStrID);
                    dlg.setPositiveButton(R.string.DownloadText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PromoteCard_DownloadClick.onClick(null);
                        }
                    });
                }
                dlg.show();
            }
        };

        PresentCardClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cid = objPCard.GetPromoteAppID(g.getSelectedItemPosition());
                // An empty id means the selection is not a promote card, so nothing happens.
                if (cid.isEmpty()) return;
                String present = "PromoteCardMsg_Present_" + cid.toUpperCase();
                int nStrID = MyTools.getResourceIdByName(getContext(), "string", present);
                MyTools.ShowDialog2(getContext(), R.string.InfoTitle, nStrID);

                // The unlock is saved before the redraw, so UpdateCard, ProcDrawFun and
                // PlayCardTextAnim already see the card as shown.
                objPCard.SaveData_HasShowPromoteCard(cid, true);
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_YA);

                UpdateCard();
                ProcDrawFun();
                UpdateTitleBar(GetCardRealPos());

                // Matches onItemSelected, which enables the language menu only for unlocked
                // promote cards.
                myCardMenu.setLangEnabled(true);

                // FirebaseGoogleAnalytics 記錄點擊
                Bundle params = new Bundle();
                params.putString("FirstClick:", cid);
                gv.myFGA.logEvent_CUSTOM("GiftCard", params);
            }
        };

        PromoteCard_DownloadClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is logged before the store is opened.
                String PromotePkgName = objPCard.GetPromoteAppPkgName(g.getSelectedItemPosition());
                // FirebaseGoogleAnalytics 記錄下載
                Bundle params = new Bundle();
                params.putString("DownloadApp:", PromotePkgName);
                gv.myFGA.logEvent_CUSTOM("GiftCard", params);
                MyTools.GotoPlayMarket(getContext(), PromotePkgName);
            }
        };

        PromoteCard_GoToAppClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PromotePkgName = objPCard.GetPromoteAppPkgName(g.getSelectedItemPosition());
                MyTools.RunApp(getContext(), PromotePkgName);
            }
        };

        onVoiceErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // A failed voice gets a fresh player with listeners reattached and a redraw back
                // to the idle speaker icon. Returning true tells MediaPlayer the error was
                // handled, so the completion listener is not called.
                InitVoiceMediaPlayer();
                UpdateCard();
                return true;
            }
        };

        onVoicePreparedListener = new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer player) {
                // The bounce lasts as long as the clip. Example: a 1800 ms voice gives an 1800 ms
                // bounce on ivCard.
                ImageView iv = g.getSelectedView().findViewById(R.id.ivCard);
                if (iv != null) {
                    int duration = player.getDuration();
                    aVoiceAnim.reset();
                    aVoiceAnim.setDuration(duration);
                    iv.setVisibility(View.VISIBLE);
                    iv.clearAnimation();
                    iv.startAnimation(aVoiceAnim);
                }
            }
        };

        onVoiceCompletionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                try {
                    // Reset comes before UpdateCard so that isPlaying() is false when the promote
                    // views are rebuilt, and the idle speaker icon is chosen. The asset descriptor
                    // is closed here when playback ends, or before the next voice is opened.
                    mp.reset();
                    UpdateCard();
                    afdVoice.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        //assign action to internal BTN
        ibtnPuzzle.setOnClickListener(DrawBtnClick);
        ibtnCardSpeech1.setOnClickListener(MySpeech1BtnClick);
        ibtnCardSpeech2.setOnClickListener(MySpeech2BtnClick);
    }

    /**
     * Fill after is on, so the puzzle button stays shrunk through the flip until
     * PlayPuzzleBtnZoomInAnim replaces it in the second half.
     */
    public void PlayPuzzleBtnZoomOutAnim() {
        Animation aPuzzleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_center);
        aPuzzleAnim.setDuration(300);
        aPuzzleAnim.setFillBefore(true);
        aPuzzleAnim.setFillAfter(true);
        ibtnPuzzle.clearAnimation();
        ibtnPuzzle.startAnimation(aPuzzleAnim);
    }

    /**
     * The 800 ms zoom-in has no fill after, so the button ends at its normal size.
     */
    public void PlayPuzzleBtnZoomInAnim() {
        Animation aPuzzleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_center);
        aPuzzleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        aPuzzleAnim.setDuration(800);
        aPuzzleAnim.setFillBefore(true);
        aPuzzleAnim.setFillAfter(false);
        ibtnPuzzle.clearAnimation();
        ibtnPuzzle.startAnimation(aPuzzleAnim);
    }

    /**
     * Promote cards have no card number, and the back-to-start button is hidden on them.
     */
    @Override
    public void UpdateTitleBar(int pos) {
        super.UpdateTitleBar(pos);
        if(isPromoteCard(pos)) {
            tvTitleCardNo.setText("");
            ivBackToStart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void PlayCardTextAnim(View v, int NewCardIdx, int nMode, int TextSize) {
        // Promote cards use the base animation only once unlocked. Normal cards bounce only in
        // mode 1, and the TextSize argument is used as the animation duration.
        if (aCardAnim == null) return;
        if (isPromoteCard(NewCardIdx)) {
            String PromoteCardID = objPCard.GetPromoteAppID(NewCardIdx);
            if (objPCard.GetData_HasShowPromoteCard(PromoteCardID)) {
                super.PlayCardTextAnim(v, NewCardIdx, nMode, TextSize);
            }
            return;
        }
        if (nMode == 1) {
            // 在觸發發音二時不產生卡片閃動效果
            if(Speech2ClickIdx != -1) return;
            aCardAnim.reset();
            aCardAnim.setDuration(TextSize);
            if (g != null) {
                View v2 = g.getSelectedView();
                if (v2 != null) {
                    ImageView iv = v2.findViewById(R.id.ivCard);
                    if (iv != null) {
                        iv.setVisibility(View.VISIBLE);
                        iv.clearAnimation();
                        iv.startAnimation(aCardAnim);
                    }
                }
            }
        }
    }

    @Override
    public void UpdateFunBar(int curr_pos) {
        // Running ProcDrawFun after the base fun bar re-applies this class's button icons and
        // visibility over what the base set.
        super.UpdateFunBar(curr_pos);
        ProcDrawFun();
    }

    /**
     * Derives the button icons, button visibility and the two drawing flags from the current card
     * and Speech2ClickIdx, then resets the pen overlay to match.
     */
    public void ProcDrawFun() {
        int RealPos = GetCardRealPos();

        ibtnCardSpeech2.setVisibility(View.VISIBLE);
        if(isPromoteCard(RealPos)) {
            String PromoteCardID = objPCard.GetPromoteAppID(RealPos);
            ibtnPuzzle.setImageResource(R.drawable.puzzle);
            isMyDrawEnabled2 = false;
            // Unlocked promote cards allow tracing but not the pen overlay; locked ones turn
            // everything off and hide all three buttons.
            isMyDrawEnabled = true;

            if (!objPCard.GetData_HasShowPromoteCard(PromoteCardID)) {
                isMyDrawEnabled = false;
                ibtnPuzzle.setVisibility(View.INVISIBLE);
                ibtnCardSpeech1.setVisibility(View.INVISIBLE);
                ibtnCardSpeech2.setVisibility(View.INVISIBLE);
            } else {
                ibtnPuzzle.setVisibility(View.VISIBLE);
                ibtnCardSpeech1.setVisibility(View.VISIBLE);
                // An empty second-language path means there is no second sound, so the speech-two
                // button is removed from layout.
                if (gv.objAppData.getSecLangPath().isEmpty()) {
                    ibtnCardSpeech2.setVisibility(View.GONE);
                } else {
                    ibtnCardSpeech2.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With extra cards present, the last adapter index is the extra card. Example: a count
            // of 24 makes position 23 that card, and both drawing modes are off there.
            if (gv.AdditionCardsCount > 0 && RealPos == g.getAdapter().getCount()-1) {
                isMyDrawEnabled = false;
                ibtnCardSpeech2.setVisibility(View.GONE);
                isMyDrawEnabled2 = false;
            } else {
                // A flipped card traces with the puzzle icon. On a front side, the pen icon
                // mirrors isMyDrawEnabled2, and g.isEnabled is set to its opposite.
                if (Speech2ClickIdx != -1) {
                    isMyDrawEnabled = true;
                    ibtnPuzzle.setImageResource(R.drawable.puzzle);
                } else {
                    isMyDrawEnabled = false;
                    if (isMyDrawEnabled2) {
                        ibtnPuzzle.setImageResource(R.drawable.pen_on);
                        g.isEnabled = false;
                    } else {
                        ibtnPuzzle.setImageResource(R.drawable.pen_off);
                        g.isEnabled = true;
                    }
                }
            }
        }
        if(myDrawView2 != null) {
            // 畫圖功能 -----------
            myDrawView2.Clear();
            myDrawView2.setEnabled(isMyDrawEnabled2);
            if(isMyDrawEnabled2) {
                // Margins are adjusted only when the pen is on, since the overlay must line up
                // with the current card image.
                AdjustDrawingView();
                myDrawView2.setPaintColor(MyTools.getColor(this, R.color.DrawPen_Blue));
                myDrawView2.setLineStyle(getString(R.string.TracePenWidth));
            }
        }

    }

    /**
     * The canvas top starts at the card title bar's bottom, measured from the activity title bar's
     * bottom, plus half the gap above the card image. The bottom margin is half the top one.
     * Example: title bottom 300, bar bottom 120, image top 340 gives top 180 + 20 = 200 and bottom
     * 100.
     */
    void AdjustDrawingView() {
        // 依卡片標題列、標題列與卡片圖位置調整畫布上下邊距
        View v = g.getSelectedView();
        if (v != null) {
            Rect rTitle = new Rect();
            LinearLayout mytitle = v.findViewById(R.id.llCardTitleBar);
            mytitle.getGlobalVisibleRect(rTitle);
            Rect rBar = new Rect();
            ConstraintLayout mybar = findViewById(R.id.clTitleBar);
            mybar.getGlobalVisibleRect(rBar);
            Rect rPng = new Rect();
            ImageView myImageView = v.findViewById(R.id.ivCard);
            myImageView.getGlobalVisibleRect(rPng);
            int diffTopHei = rTitle.bottom - rBar.bottom;
            int cardMarginHei = (rPng.top - rTitle.bottom) / 2;
            if (cardMarginHei > 0) {
                diffTopHei += cardMarginHei;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myDrawView2.getLayoutParams();
            lp.topMargin = diffTopHei;
            lp.bottomMargin = diffTopHei / 2;
            myDrawView2.requestLayout();
        }
    }

    public class CustomViewAdapter extends Card.myViewAdapter {

        public CustomViewAdapter(Context c) {
            super(c);
        }

        public int getCount() {
            // The count includes the three promote cards when they are shown, so positions past
            // the normal cards route to GetPromoteCardView.
            return GetTotalCards();
        }

        // create a new imageView (item) for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            View card = null;
            Log.d("getView", "position=" + position);

            // isCardRender stays true only while a view is built and is cleared before every
            // return.
            isCardRender = true;

            // Promote rendering switches gv.CateID, so it is reset here before any card is built.
            gv.CateID = getContext().getString(R.string.cid);

            // 預設卡片圖路徑
            gv.objAppData.CardImagePath = AppData.CardImagePath = "cards_a";
            // The extra card sits at the last index and uses the base view, wrapped in the card
            // root layout.
            if (gv.AdditionCardsCount > 0) {
                if (position == GetTotalCards()-1) {
                    View v = super.getView(position, convertView, parent);
                    isCardRender = false;
                    return getCardRootLayout(null, v);
                }
            }
            if(isPromoteCard(position)) {
                String cid = objPCard.GetPromoteAppID(position);
                card = GetPromoteCardView(convertView, position, cid);
                isCardRender = false;
                return card;
            }

            // 一般卡片
            card = GetMyNormalCardView(convertView, position);

            isCardRender = false;
            return card;
        }
    }

    @Override
    public void StartActivityForResult_Puzzle(Intent intent, Bundle bundle, int requestCode) {
        super.StartActivityForResult_Puzzle(intent, bundle, requestCode);
        gv.CateID = getContext().getString(R.string.cid);
        isClickPuzzle = true;
        bundle.putString("CardType", "c");
        intent.replaceExtras(bundle);
        intent.setClass(this, Puzzle_C.class);
        this.startActivity(intent);
    }

    @Override
    public void StartActivity_Collection(Intent intent) {
        super.StartActivity_Collection(intent);
        intent.setClass(this, Coll_A1.class);
        startActivityForResult(intent, 2);
    }

    @Override
    public int GetTotalCards() {
        if(isShowHomePagePromoteCards()) {
            return (super.GetTotalCards() + 3);
        } else {
            return super.GetTotalCards();
        }
    }

    public boolean isShowHomePagePromoteCards() {
        if(gv.objPromoMgr.isPureVer()) return false;
        if(gv.objAppData.isTestMode()) {
            return true;
        } else {
            return gv.objPromoMgr.isShowHomePagePromoteCards();
        }
    }

    View GetMyNormalCardView(View card, int position) {
        // Positions without a data row return the given view unchanged, which may be null.
        if (position >= aryCardsData.length) {
            return card;
        }
        gv.CateID = getString(R.string.cid);
        gv.Cards_Data_Array_ResId = R.array.cards_data_s01;
        gv.objAppData.CardImagePath = AppData.CardImagePath = "cards_a";
        card = getCardView(card);

        //assign action to internal BTN
        ibtnCardSpeech1.setOnClickListener(MySpeech1BtnClick);
        ibtnCardSpeech2.setOnClickListener(MySpeech2BtnClick);

        LinearLayout llCardBg = card.findViewById(R.id.llCardBg);
        llCardBg.setBackgroundResource(R.drawable.card_bg_blue);
        final String cardName = gv.objAppData.getCardName(null, position, false);
        card.findViewById(R.id.llFirstWord).setVisibility(View.GONE);
        AutofitTextView tvCardText1 = card.findViewById(R.id.tvCardText1);
        tvCardText1.setVisibility(View.GONE);
        tvCardText1.setText(cardName);
        tvCardText1.setSizeToFit(false);
        card.findViewById(R.id.llSecondWord).setVisibility(View.GONE);
        ImageButton iBtn = card.findViewById(R.id.ibFun1);
        iBtn.setVisibility(View.VISIBLE);
        card.findViewById(R.id.ibFun0).setVisibility(View.INVISIBLE);
        // The icon is the opposite letter of the side shown: B image with line_a, A image with
        // line_b.
        if (isClickBtnAB) {
            iBtn.setImageResource(R.drawable.line_a);
        } else {
            iBtn.setImageResource(R.drawable.line_b);
        }
        iBtn.setOnClickListener(Card_AB_BtnClick);
        card.findViewById(R.id.tvCardNo).setVisibility(View.INVISIBLE);
        try {
            ImageView iv = card.findViewById(R.id.ivCard);
            iv.setOnClickListener(CardText1Click);
            LinearLayout llCard = card.findViewById(R.id.llCard);
            // A previously inserted word-image view is removed first, so a view that already
            // carries one from an earlier flipped render does not get a second.
            View card2NameLayout = card.findViewById(R.id.llCard2Name);
            if(card2NameLayout != null) {
                llCard.removeView(card2NameLayout);
            }
            String ImageFileName = "";
            // The flipped side uses the plain background, hides the A/B button, and shows the
            // ImageFile_CardC_2 bitmap as a tappable word image.
            if (Speech2ClickIdx == position) {
                llCardBg.setBackgroundResource(R.drawable.card_bg);
                iBtn.setVisibility(View.INVISIBLE);
                tvCardText1.setVisibility(View.GONE);
                String ImageFormat = getString(R.string.ImageFile_CardC_2);
                ImageFileName = gv.CateID + "/" + String.format(ImageFormat, cardName);

                Bitmap bt = MyTools.getBitmapFromAsset(getContext(), ImageFileName);
                View cardName2Image = View.inflate(getContext(), R.layout.card2name, null);
                LinearLayout.LayoutParams lp_card2Name = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                lp_card2Name.gravity = Gravity.CENTER;
                cardName2Image.setLayoutParams(lp_card2Name);
                ImageButton ib_card2Name = cardName2Image.findViewById(R.id.ibCard2Name);
                ib_card2Name.setImageBitmap(bt);
                // 加入到llCard內的第4個位置
                llCard.addView(cardName2Image, 3);
                ib_card2Name.setOnClickListener(CardText2Click);
                iv.setOnClickListener(CardText2Click);

                // ImageFileName was used only for the word-image button. It now becomes the image
                // for ivCard.
                ImageFileName = AppManager.getCardWordImagePath(this, gv.CateID, cardName);

                // 只有在發音二才開啟畫布
                if(isMyDrawEnabled) {
                    ibtnPen.setVisibility(View.VISIBLE);
                }
            } else {
                String ImageFormat;
                if (isClickBtnAB) {
                    ImageFormat = getString(R.string.ImageFile_CardB);
                } else {
                    ImageFormat = getString(R.string.ImageFile_CardA);
                }
                ImageFileName = gv.CateID + "/" + String.format(ImageFormat, cardName);
            }
            // The palette is shown only alongside the pen button, so it is hidden and its
            // animation stopped otherwise.
            if(ibtnPen.getVisibility() != View.VISIBLE) {
                ibtnPalette.clearAnimation();
                ibtnPalette.setVisibility(View.INVISIBLE);
            }
            iv.setImageBitmap(MyTools.getBitmapFromAsset(getContext(), ImageFileName));
            // This runs after the image is set, even when the position is not flipped.
            CheckAndPlayFinishEffect(position, card);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return card;
    }

    /**
     * A locked promote card shows the present view that unlocks it. An unlocked one is built by
     * ProcPromoteCard and gets its name, a tag and an open or download button.
     */
    View GetPromoteCardView(View v, int position, String cid) {
        View card = null;
        if (!objPCard.GetData_HasShowPromoteCard(cid)) {
            isMyDrawEnabled = false;
            card = objPCard.GetPresentView(cid);
            card.setOnClickListener(PresentCardClick);
            return getCardRootLayout(v, card);
        } else {
            isMyDrawEnabled = true;
            card = ProcPromoteCard(cid);
            // An unrecognised id makes ProcPromoteCard return null, and the given view is returned
            // as is.
            if (card != null) {
                // 佔滿父容器
                card.setLayoutParams(new EcoGallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                TextView tvCardNo = card.findViewById(R.id.tvCardNo);
                tvCardNo.setVisibility(View.VISIBLE);
                tvCardNo.setText(objPCard.GetPromoteAppName(position));
                // The tag holds the card name read by PlayPromoteCardVoice to build the voice
                // path.
                tvCardNo.setTag(getPromoteCardName(position));
                ImageButton ibFuns0 = card.findViewById(R.id.ibFun0);
                ibFuns0.setVisibility(View.VISIBLE);
                // An installed promoted app shows an arrow that launches it; otherwise a download
                // icon opens its store page.
                if (MyTools.CheckAppExist(this, objPCard.GetPromoteAppPkgName(position))) {
                    ibFuns0.setImageResource(R.drawable.go_right);
                    ibFuns0.setOnClickListener(PromoteCard_GoToAppClick);
                } else {
                    ibFuns0.setImageResource(R.drawable.download);
                    ibFuns0.setOnClickListener(PromoteCard_DownloadClick);
                }
                return card;
            } else {
                return v;
            }
        }
    }

    /**
     * A position is a promote card only when promote cards are shown and objPCard gives a
     * non-empty id for it.
     */
    boolean isPromoteCard(int position) {
        if(isShowHomePagePromoteCards()) {
            return !objPCard.GetPromoteAppID(position).isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Toggle: a tap while a voice plays stops it and redraws. Otherwise the voice named by the
     * tvCardNo tag is opened and played, with a playing-speaker icon set first.
     */
    void PlayPromoteCardVoice(String cid){
        ImageButton btn = g.getSelectedView().findViewById(R.id.ibFun1);

        if(mpVoice != null && mpVoice.isPlaying())
        {
            StopVoiceAndAnim();
            UpdateCard();
        }
        else
        {
            try {
                TextView tvName = g.getSelectedView().findViewById(R.id.tvCardNo);
                String currCardName = (String)tvName.getTag();
                String VoiceFileName = gv.objAppData.getSpeechFilePath(cid, "voice", currCardName);
                // The previous descriptor is closed before being replaced. The completion listener
                // also closes it, so a second close can happen here.
                if (afdVoice != null) afdVoice.close();
                afdVoice = getAssets().openFd(VoiceFileName);
                btn.setImageResource(R.drawable.speaker_b1);
                MyTools.play8(mpVoice, afdVoice);
            } catch (Exception e) {
                // Any failure, including a missing asset, restores the idle icon and shows a
                // dialog.
                btn.setImageResource(R.drawable.speaker_a1);
                MyTools.ShowDialog1(getContext(), "Error", "File not found!");
            }
        }
    }

    String getPromoteCardName(int position) {
        String ret = "";
        String cid = objPCard.GetPromoteAppID(position);
        if (!cid.isEmpty()) {
            int Cards_Data_Array_ResId = 0;
            if(cid.equals("c01")) {
                Cards_Data_Array_ResId = R.array.cards_data_c01;
            } else if(cid.equals("c02")) {
                Cards_Data_Array_ResId = R.array.cards_data_c02;
            } else if(cid.equals("c03")) {
                Cards_Data_Array_ResId = R.array.cards_data_c03;
            }
            String[] data = getResources().getStringArray(Cards_Data_Array_ResId);
            // The name comes from row 0 of the id's data array, since each promote card shows one
            // card.
            ret = gv.objAppData.getCardName(data, 0, false);
        }
        return ret;
    }

    @Override
    public String GetSpeech1FilePath(int CurrentPos) {
        if (isPromoteCard(CurrentPos)) {
            // 卡片名稱須改成小寫
            String PromoteCardName = getPromoteCardName(CurrentPos).toLowerCase();
            String PromoteCardID = objPCard.GetPromoteAppID(CurrentPos);
            return gv.objAppData.getSpeechFilePath(PromoteCardID, gv.objAppData.getFirstLangPath(), PromoteCardName);
        } else {
            // gv.CateID may still hold a promote id from rendering, so it is reset before the base
            // path lookup.
            gv.CateID = getString(R.string.cid);
            return gv.objAppData.getSpeech1FilePath(null, CurrentPos, getString(R.string.MyCardSpeechLangPath_1));
        }
    }

    @Override
    public String GetSpeech2FilePath(int CurrentPos) {
        if (isPromoteCard(CurrentPos)) {
            String PromoteCardName = getPromoteCardName(CurrentPos).toLowerCase();
            String PromoteCardID = objPCard.GetPromoteAppID(CurrentPos);
            return gv.objAppData.getSpeechFilePath(PromoteCardID, gv.objAppData.getSecLangPath(), PromoteCardName);
        } else {
            gv.CateID = getString(R.string.cid);
            return gv.objAppData.getSpeech2FilePath(null, CurrentPos, getString(R.string.MyCardSpeechLangPath_2));
        }
    }

    @Override
    public String GetCardText1(int CurrentPos) {
        if (isPromoteCard(CurrentPos)) {
            String[] data = getPromoteCardResData(CurrentPos);
            // Text is taken from row 0 of the promote data set, like the name in
            // getPromoteCardName.
            return (gv.objAppData.getCardText1(data, 0));
        } else {
            return super.GetCardText1(CurrentPos);
        }
    }

    @Override
    public String GetCardText2(int CurrentPos) {
        if (isPromoteCard(CurrentPos)) {
            String[] data = getPromoteCardResData(CurrentPos);
            return (gv.objAppData.getCardText2(data, 0));
        } else {
            return super.GetCardText2(CurrentPos);
        }
    }

    String[] getPromoteCardResData(String cid) {
        int Cards_Data_Array_ResId = 0;
        if(cid.equals("c01")) {
            Cards_Data_Array_ResId = R.array.cards_data_c01;
        } else if(cid.equals("c02")) {
            Cards_Data_Array_ResId = R.array.cards_data_c02;
        } else if(cid.equals("c03")) {
            Cards_Data_Array_ResId = R.array.cards_data_c03;
        }
        // An unknown id returns null instead of loading a resource.
        if (Cards_Data_Array_ResId == 0) return null;
        return getResources().getStringArray(Cards_Data_Array_ResId);
    }

    String[] getPromoteCardResData(int CurrentPos) {
        String[] data = null;
        String PromoteCardID = objPCard.GetPromoteAppID(CurrentPos);
        if (!PromoteCardID.isEmpty()) {
            data = getPromoteCardResData(PromoteCardID);
        }
        return data;
    }

    @Override
    public Bitmap GetCardImage(int CurrentPos) {
        // The data set is chosen from gv.CateID, not from the position. c02 in the cut state reads
        // from the "cards_b" folder. Example: CateID "c02" with c02_isCut gives
        // getCardBitmap("c02", "cards_b", name).
        String cid = gv.CateID;
        String resID = gv.objAppData.CardImagePath;
        String cardname = "";
        if (!cid.isEmpty()) {
            int Cards_Data_Array_ResId = 0;
            if(cid.equals("c01")) {
                Cards_Data_Array_ResId = R.array.cards_data_c01;
            } else if(cid.equals("c02")) {
                Cards_Data_Array_ResId = R.array.cards_data_c02;
                if(objPCard.c02_isCut) {
                    resID = "cards_b";
                }
            } else if(cid.equals("c03")) {
                Cards_Data_Array_ResId = R.array.cards_data_c03;
            } else {
                return super.GetCardImage(CurrentPos);
            }
            String[] data = getResources().getStringArray(Cards_Data_Array_ResId);
            cardname = gv.objAppData.getCardName(data, CurrentPos, false);
            return gv.objAppData.getCardBitmap(cid, resID, cardname);
        } else {
            return super.GetCardImage(CurrentPos);
        }
    }

    View ProcPromoteCard(String cid) {
        // Promote cards use the base speech handlers directly, without the flip behaviour of the
        // My* wrappers.
        ibtnCardSpeech1.setOnClickListener(Speech1BtnClick);
        ibtnCardSpeech2.setOnClickListener(Speech2BtnClick);
        if (cid.equals("c01")) return GetPromoteCardsView_C01();
        else if (cid.equals("c02")) return GetPromoteCardsView_C02();
        else if (cid.equals("c03")) return GetPromoteCardsView_C03();
        else return null;
    }

    /**
     * Renders card 0 of the c01 set through the library adapter. aryCardsData and
     * AdditionCardsCount are swapped in and restored only after getView, so the extra-card branch
     * is skipped and this app's data is back in place afterwards.
     */
    View GetPromoteCardsView_C01() {
        gv.CateID = "c01";
        aryCardsData = getResources().getStringArray(R.array.cards_data_c01);

        int savedAdditionCardsCount = gv.AdditionCardsCount;
        gv.AdditionCardsCount = 0;
        my.card.lib.activity.Card.ViewAdapter va = new my.card.lib.activity.Card.ViewAdapter(getContext());
        View card = va.getView(0, null, null);
        ImageButton iBtn = card.findViewById(R.id.ibFun1);
        // The speaker icon reflects live playback, so a redraw during a clip keeps the playing
        // icon.
        if (mpVoice != null && mpVoice.isPlaying()) {
            iBtn.setImageResource(R.drawable.speaker_b1);
        } else {
            iBtn.setImageResource(R.drawable.speaker_a1);
        }
        iBtn.setVisibility(View.VISIBLE);
        iBtn.setOnClickListener(PromoteCardC01Fun01BtnClick);
        gv.AdditionCardsCount = savedAdditionCardsCount;
        aryCardsData = getResources().getStringArray(gv.Cards_Data_Array_ResId);

        return card;
    }

    /**
     * Same swap as C01; the knife icon reflects c02_isCut, and the button toggles it.
     */
    View GetPromoteCardsView_C02() {
        gv.CateID = "c02";
        aryCardsData = getResources().getStringArray(R.array.cards_data_c02);

        int savedAdditionCardsCount = gv.AdditionCardsCount;
        gv.AdditionCardsCount = 0;
        my.card.lib.activity.Card.ViewAdapter va = new my.card.lib.activity.Card.ViewAdapter(getContext());
        View card = va.getView(0, null, null);
        ImageButton iBtn = card.findViewById(R.id.ibFun1);
        iBtn.setVisibility(View.VISIBLE);
        if (objPCard.c02_isCut) {
            iBtn.setImageResource(R.drawable.knife_b);
        } else {
            iBtn.setImageResource(R.drawable.knife_a);
        }
        iBtn.setOnClickListener(PromoteCardC02Fun01BtnClick);
        gv.AdditionCardsCount = savedAdditionCardsCount;
        aryCardsData = getResources().getStringArray(gv.Cards_Data_Array_ResId);
        return card;
    }

    /**
     * Same swap as C01, with the speaker button playing the c03 voice.
     */
    View GetPromoteCardsView_C03() {
        gv.CateID = "c03";
        aryCardsData = getResources().getStringArray(R.array.cards_data_c03);

        int savedAdditionCardsCount = gv.AdditionCardsCount;
        gv.AdditionCardsCount = 0;
        my.card.lib.activity.Card.ViewAdapter va = new my.card.lib.activity.Card.ViewAdapter(getContext());
        View card = va.getView(0, null, null);
        ImageButton iBtn = card.findViewById(R.id.ibFun1);
        if (mpVoice != null && mpVoice.isPlaying()) {
            iBtn.setImageResource(R.drawable.speaker_b1);
        } else {
            iBtn.setImageResource(R.drawable.speaker_a1);
        }
        iBtn.setVisibility(View.VISIBLE);
        iBtn.setOnClickListener(PromoteCardC03Fun01BtnClick);
        gv.AdditionCardsCount = savedAdditionCardsCount;
        aryCardsData = getResources().getStringArray(gv.Cards_Data_Array_ResId);
        return card;
    }

    /**
     * Stops and resets the voice player, then stops the bounce on the selected card image. Each
     * step checks for null first, so it can be called after onPause.
     */
    void StopVoiceAndAnim()
    {
        if (mpVoice != null)
        {
            mpVoice.stop();
            mpVoice.reset();
        }
        if(g!=null) {
            View v = g.getSelectedView();
            if(v!=null) {
                ImageView iv = v.findViewById(R.id.ivCard);
                if(iv!=null) {
                    iv.clearAnimation();
                }
            }
        }
        if(aVoiceAnim!=null) aVoiceAnim.cancel();
    }

    /**
     * Any old player is reset and released before a new one is made. The three listeners are
     * attached again each time, because they belong to the player instance.
     */
    void InitVoiceMediaPlayer()
    {
        if(mpVoice != null) {
            mpVoice.reset();
            mpVoice.release();
        }

        mpVoice = new MediaPlayer();
        // 設定有關listerner
        mpVoice.setOnErrorListener(onVoiceErrorListener);
        mpVoice.setOnCompletionListener(onVoiceCompletionListener);
        mpVoice.setOnPreparedListener(onVoicePreparedListener);
    }

    @Override
    public void RestoreData() {
        super.RestoreData();

        // The preferences file is named by gv.CateID as it stands after super.RestoreData.
        SharedPreferences settings = getSharedPreferences(gv.CateID, Context.MODE_PRIVATE);
        isClickBtnAB = settings.getBoolean(PREF_CURRCARDAorB, false);
    }

    @Override
    public void SaveData() {
        super.SaveData();

        // 儲存自己的變數
        SharedPreferences settings = getSharedPreferences(gv.CateID, Context.MODE_PRIVATE);
        settings.edit().putBoolean(PREF_CURRCARDAorB, isClickBtnAB).commit();

        // Positions past the normal cards, promote or extra, are saved as 0. Example: with 20
        // normal cards, position 21 is saved as 0.
        int CurrWCardNo = g.getSelectedItemPosition();
        // 超出一般卡片數時存回第一張
        int TotalCards = gv.objAppData.getTotalCardsCount(null);
        if (CurrWCardNo > TotalCards-1) {
            CurrWCardNo = 0;
        }
        gv.objAppData.SaveCurrCardIdx(gv.vm_card.card_mode, CurrWCardNo);
    }

    @Override
    public boolean CheckSpeechRunOrNot(int pos) {
        // The extra last card never plays speech; a promote card plays only once unlocked.
        if (gv.AdditionCardsCount > 0 && pos == GetTotalCards()-1) {
            // 最後一張為額外卡片
            return false;
        }
        if(isPromoteCard(pos)) {
            String cid = objPCard.GetPromoteAppID(pos);
            return objPCard.GetData_HasShowPromoteCard(cid);
        } else {
            return super.CheckSpeechRunOrNot(pos);
        }
    }

    @Override
    public boolean CheckPuzzleRunOrNot(int pos) {
        // The same rules as CheckSpeechRunOrNot decide whether the puzzle or pen button works.
        if (gv.AdditionCardsCount > 0 && pos == GetTotalCards()-1) {
            // 最後一張為額外卡片
            return false;
        }
        if(isPromoteCard(pos)) {
            String cid = objPCard.GetPromoteAppID(pos);
            return objPCard.GetData_HasShowPromoteCard(cid);
        } else {
            return super.CheckPuzzleRunOrNot(pos);
        }
    }

    /**
     * The position is used as is, with no offset for promote or extra cards.
     */
    int GetCardRealPos() {
        return g.getSelectedItemPosition();
    }

    @Override
    public void onResume() {
        // The voice player is created before super.onResume, so anything the base resume triggers
        // can use it.
        InitVoiceMediaPlayer();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Releasing here and setting it to null pairs with the creation in onResume.
        if (mpVoice != null) {
            mpVoice.reset();
            mpVoice.release();
            mpVoice = null;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before the base back handling finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
