// Stand-in for the maker's card library my.card.lib, written from its callers: the short effect sounds.
package my.card.lib.common;

import android.content.Context;
import android.media.SoundPool;

import my.card.lib.R;

public class SoundManager {

    public static final int SOUNDPOOLSND_PRESS_BTN = 0;
    public static final int SOUNDPOOLSND_WRONG = 1;
    public static final int SOUNDPOOLSND_Fun_ONPEN = 2;
    public static final int SOUNDPOOLSND_TURN_PAGE = 3;
    public static final int SOUNDPOOLSND_YA = 4;
    public static final int[] SOUND_RES = {R.raw.press_btn, R.raw.wrong, R.raw.onpen, R.raw.turn_page, R.raw.ya};

    public final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final int[] soundIds = new int[SOUND_RES.length];

    public SoundManager(Context context) {
        for (int i = 0; i < SOUND_RES.length; i++) {
            soundIds[i] = mSoundPool.load(context, SOUND_RES[i], 1);
        }
    }

    public void playSound(int sound) {
        mSoundPool.play(soundIds[sound], 1f, 1f, 1, 0, 1f);
    }
}
