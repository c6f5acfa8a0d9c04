// Stand-in for the maker's card library my.card.lib, written from its callers: the card screen. A
// gallery shows one card at a time; the title bar shows "n/N"; the function bar plays the card's two
// speeches, opens the puzzle and holds the pen. The app's subclass may replace any step.
package my.card.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import my.card.lib.EcoGallery.EcoGalleryAdapterView;
import my.card.lib.R;
import my.card.lib.app.GlobalVariable;
import my.card.lib.common.MyTools;
import my.card.lib.common.SoundManager;
import my.card.lib.ui.MyCardMenu;
import my.card.lib.ui.MyDrawView2;
import my.card.lib.ui.MyGallery2;

public class Card extends AppCompatActivity {

    public static final int PUZZLE_REQUEST = 3;
    static final int[] PEN_COLORS = {R.color.DrawPen_Blue, R.color.DrawPen_Red, R.color.DrawPen_Green};

    public GlobalVariable gv;
    public boolean HasProVersion = false;
    public MyGallery2 g;
    public ImageButton ibtnCardSpeech1;
    public ImageButton ibtnCardSpeech2;
    public ImageButton ibtnPuzzle;
    public ImageButton ibtnPen;
    public ImageButton ibtnPalette;
    public TextView tvTitleCardNo;
    public ImageView ivBackToStart;
    public MyDrawView2 myDrawView2;
    public MyCardMenu myCardMenu;
    public boolean isOnPause = false;
    public MediaPlayer mpSpeech1;
    public MediaPlayer mpSpeech2;
    public int curPageIdxWhenFunClick = -1;
    public boolean isMyDrawEnabled = false;
    public boolean isCardRender = false;
    public boolean isClickPuzzle = false;
    public String[] aryCardsData;
    public EcoGalleryAdapterView.OnItemSelectedListener GallerySelected_Ad;
    public View.OnClickListener Speech1BtnClick;
    public View.OnClickListener Speech2BtnClick;
    public View.OnClickListener PuzzleBtnClick;
    public View.OnClickListener CardText1Click;
    public View.OnClickListener CardText2Click;

    int CurrCardIdx = 0;
    int lastSelectedPos = -1;
    int penColorIdx = 0;
    boolean isFinishPlayed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gv = (GlobalVariable) getApplication();
        setContentView(R.layout.card_screen);
        Init();
        ProcEvent();
        // The card is built again, now that the subclass's events exist.
        UpdateCard();
    }

    public Context getContext() {
        return this;
    }

    public void Init() {
        aryCardsData = getResources().getStringArray(gv.Cards_Data_Array_ResId);
        g = findViewById(R.id.g);
        ibtnCardSpeech1 = findViewById(R.id.ibtnCardSpeech1);
        ibtnCardSpeech2 = findViewById(R.id.ibtnCardSpeech2);
        ibtnPuzzle = findViewById(R.id.ibtnPuzzle);
        ibtnPen = findViewById(R.id.ibtnPen);
        ibtnPalette = findViewById(R.id.ibtnPalette);
        tvTitleCardNo = findViewById(R.id.tvTitleCardNo);
        ivBackToStart = findViewById(R.id.ivBackToStart);
        myDrawView2 = findViewById(R.id.myDrawView2);
        myCardMenu = findViewById(R.id.myCardMenu);
        findViewById(R.id.ibtnPro).setVisibility(HasProVersion ? View.VISIBLE : View.GONE);
        Speech1BtnClick = v -> PlaySpeech(1);
        Speech2BtnClick = v -> PlaySpeech(2);
        CardText1Click = v -> Speech1BtnClick.onClick(v);
        CardText2Click = v -> Speech2BtnClick.onClick(v);
        PuzzleBtnClick = v -> {
            if (CheckPuzzleRunOrNot(g.getSelectedItemPosition())) {
                StartActivityForResult_Puzzle(new Intent(), new Bundle(), PUZZLE_REQUEST);
            }
        };
        InitMediaPlayer();
        RestoreData();
        g.setAdapter(new ViewAdapter(this));
        g.setSelection(getIntent().getIntExtra("PageNo", CurrCardIdx));
    }

    public void ProcEvent() {
        GallerySelected_Ad = new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int pos, long id) {
                if (pos != lastSelectedPos) {
                    if (lastSelectedPos != -1) gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);
                    if (mpSpeech1 != null && mpSpeech1.isPlaying()) mpSpeech1.reset();
                    lastSelectedPos = pos;
                }
                UpdateTitleBar(pos);
                UpdateFunBar(pos);
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }
        };
        g.setOnItemSelectedListener(GallerySelected_Ad);
        ibtnCardSpeech1.setOnClickListener(Speech1BtnClick);
        ibtnCardSpeech2.setOnClickListener(Speech2BtnClick);
        ibtnPuzzle.setOnClickListener(PuzzleBtnClick);
        ivBackToStart.setOnClickListener(v -> g.setSelection(0));
        findViewById(R.id.ibtnCollection).setOnClickListener(v -> StartActivity_Collection(new Intent()));
        findViewById(R.id.ibtnPro).setOnClickListener(v -> MyTools.GotoPlayMarket(this, getPackageName() + ".pro"));
        ibtnPen.setOnClickListener(v -> {
            boolean on = !myDrawView2.isEnabled();
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_Fun_ONPEN);
            myDrawView2.setEnabled(on);
            myDrawView2.setPaintColor(MyTools.getColor(this, PEN_COLORS[penColorIdx]));
            g.isEnabled = !on;
            ibtnPalette.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        });
        ibtnPalette.setOnClickListener(v -> {
            penColorIdx = (penColorIdx + 1) % PEN_COLORS.length;
            myDrawView2.setPaintColor(MyTools.getColor(this, PEN_COLORS[penColorIdx]));
        });
    }

    public void InitMediaPlayer() {
        mpSpeech1 = newSpeechPlayer(mpSpeech1, 1);
        mpSpeech2 = newSpeechPlayer(mpSpeech2, 2);
    }

    private MediaPlayer newSpeechPlayer(MediaPlayer old, int mode) {
        if (old != null) old.release();
        MediaPlayer mp = new MediaPlayer();
        // The card's text bounces for as long as the speech lasts, if the card is still shown.
        mp.setOnPreparedListener(p -> {
            if (curPageIdxWhenFunClick == g.getSelectedItemPosition()) {
                PlayCardTextAnim(g.getSelectedView(), curPageIdxWhenFunClick, mode, p.getDuration());
            }
        });
        mp.setOnCompletionListener(MediaPlayer::reset);
        return mp;
    }

    void PlaySpeech(int no) {
        int pos = g.getSelectedItemPosition();
        if (isOnPause || !CheckSpeechRunOrNot(pos)) return;
        if (mpSpeech1 == null) InitMediaPlayer();
        MediaPlayer mp = no == 1 ? mpSpeech1 : mpSpeech2;
        String path = no == 1 ? GetSpeech1FilePath(pos) : GetSpeech2FilePath(pos);
        curPageIdxWhenFunClick = pos;
        if (!MyTools.playAsset(this, mp, path)) mp.reset();
    }

    public void UpdateCard() {
        g.refresh();
    }

    public void UpdateTitleBar(int pos) {
        tvTitleCardNo.setText((pos + 1) + "/" + aryCardsData.length);
        ivBackToStart.setVisibility(pos > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public void PlayCardTextAnim(View v, int NewCardIdx, int nMode, int TextSize) {
        if (v == null || isCardRender) return;
        View text = v.findViewById(nMode == 1 ? R.id.tvCardText1 : R.id.tvCardText2);
        if (text == null) return;
        Animation a = AnimationUtils.loadAnimation(this, R.anim.bounce2);
        a.setDuration(TextSize);
        text.startAnimation(a);
    }

    public void UpdateFunBar(int curr_pos) {
        int speech = CheckSpeechRunOrNot(curr_pos) ? View.VISIBLE : View.INVISIBLE;
        ibtnCardSpeech1.setVisibility(speech);
        ibtnCardSpeech2.setVisibility(speech);
        ibtnPuzzle.setVisibility(CheckPuzzleRunOrNot(curr_pos) ? View.VISIBLE : View.INVISIBLE);
        boolean pen = gv.objPromoMgr.isSupportDrawPen && isMyDrawEnabled;
        ibtnPen.setVisibility(pen ? View.VISIBLE : View.INVISIBLE);
        if (!pen) ibtnPalette.setVisibility(View.INVISIBLE);
    }

    public int GetTotalCards() {
        return aryCardsData.length + gv.AdditionCardsCount;
    }

    public View getCardRootLayout(View convertView, View card) {
        FrameLayout root = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(this);
        root.removeAllViews();
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public View getCardView(View convertView) {
        if (convertView != null && convertView.findViewById(R.id.ivCard) != null) return convertView;
        return LayoutInflater.from(this).inflate(R.layout.card, null);
    }

    /** The last normal card, reached once in a visit, is cheered. */
    public void CheckAndPlayFinishEffect(int position, View card) {
        if (position == aryCardsData.length - 1 && !isFinishPlayed) {
            isFinishPlayed = true;
            gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_YA);
        }
    }

    /** Fills the puzzle's extras with the card; the subclass launches it. */
    public void StartActivityForResult_Puzzle(Intent intent, Bundle bundle, int requestCode) {
        StopSpeech();
        bundle.putInt("PageNo", g.getSelectedItemPosition());
        bundle.putString("CateID", gv.CateID);
        intent.putExtras(bundle);
    }

    /** Readies the screen for the collection of the app's cards; the subclass launches it. */
    public void StartActivity_Collection(Intent intent) {
        StopSpeech();
        gv.CateID = getString(R.string.cid);
    }

    void StopSpeech() {
        if (mpSpeech1 != null) mpSpeech1.reset();
        if (mpSpeech2 != null) mpSpeech2.reset();
    }

    public String GetSpeech1FilePath(int CurrentPos) {
        return gv.objAppData.getSpeech1FilePath(aryCardsData, CurrentPos, gv.objAppData.getFirstLangPath());
    }

    public String GetSpeech2FilePath(int CurrentPos) {
        return gv.objAppData.getSpeech2FilePath(aryCardsData, CurrentPos, gv.objAppData.getSecLangPath());
    }

    public String GetCardText1(int CurrentPos) {
        return gv.objAppData.getCardText1(aryCardsData, CurrentPos);
    }

    public String GetCardText2(int CurrentPos) {
        return gv.objAppData.getCardText2(aryCardsData, CurrentPos);
    }

    public Bitmap GetCardImage(int CurrentPos) {
        return gv.objAppData.getCardBitmap(gv.CateID, gv.objAppData.CardImagePath,
                gv.objAppData.getCardName(aryCardsData, CurrentPos, false));
    }

    public void RestoreData() {
        CurrCardIdx = gv.objAppData.GetCurrCardIdx(gv.vm_card.card_mode);
    }

    public void SaveData() {
        gv.objAppData.SaveCurrCardIdx(gv.vm_card.card_mode, g.getSelectedItemPosition());
    }

    public boolean CheckSpeechRunOrNot(int pos) {
        return pos >= 0 && pos < aryCardsData.length;
    }

    public boolean CheckPuzzleRunOrNot(int pos) {
        return pos >= 0 && pos < aryCardsData.length;
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
        // Back from the puzzle: the card is shown again as it was.
        if (isClickPuzzle) {
            isClickPuzzle = false;
            UpdateCard();
        }
    }

    @Override
    public void onPause() {
        isOnPause = true;
        SaveData();
        if (mpSpeech1 != null) mpSpeech1.release();
        if (mpSpeech2 != null) mpSpeech2.release();
        mpSpeech1 = mpSpeech2 = null;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** Builds a card from the screen's data: picture, texts and their speech taps. */
    public static class ViewAdapter extends BaseAdapter {

        final Card card;

        public ViewAdapter(Context c) {
            card = (Card) c;
        }

        public int getCount() {
            return card.GetTotalCards();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = card.getCardView(convertView);
            ImageView iv = v.findViewById(R.id.ivCard);
            iv.setImageBitmap(card.GetCardImage(position));
            iv.setOnClickListener(card.CardText1Click);
            ((TextView) v.findViewById(R.id.tvCardText1)).setText(card.GetCardText1(position));
            TextView tv2 = v.findViewById(R.id.tvCardText2);
            tv2.setText(card.GetCardText2(position));
            tv2.setOnClickListener(card.CardText2Click);
            return v;
        }
    }
}
