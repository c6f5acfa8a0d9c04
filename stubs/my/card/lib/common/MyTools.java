// Stand-in for the maker's card library my.card.lib, written from its callers: small shared helpers.
package my.card.lib.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import my.card.lib.R;

public class MyTools {

    public static boolean CheckAppExist(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "small", "normal", "large" or "xlarge", from the screen layout. */
    public static String GetScreenSize(Activity activity) {
        switch (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: return "xlarge";
            case Configuration.SCREENLAYOUT_SIZE_LARGE: return "large";
            case Configuration.SCREENLAYOUT_SIZE_SMALL: return "small";
            default: return "normal";
        }
    }

    public static void GotoPlayMarket(Context context, String pkgName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    public static void RunApp(Context context, String pkgName) {
        Intent it = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (it != null) context.startActivity(it);
    }

    public static void ShowDialog1(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.OkText, null).show();
    }

    public static void ShowDialog2(Context context, int titleResId, int msgResId) {
        ShowDialog1(context, context.getString(titleResId), context.getString(msgResId));
    }

    /** Dims the view while it is pressed; the touch still reaches its click listener. */
    public static void addClickEffectToView(View v) {
        v.setOnTouchListener((view, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) view.setAlpha(0.6f);
            else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) view.setAlpha(1f);
            return false;
        });
    }

    public static void addClickEffectToImageView(ImageView iv) {
        addClickEffectToView(iv);
    }

    public static Bitmap getBitmapFromAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    /** 0 when no resource of that type and name exists. */
    public static int getResourceIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Plays an asset from its descriptor; the player's listeners report preparing, the end and errors. */
    public static void play8(MediaPlayer mp, AssetFileDescriptor afd) throws IOException {
        mp.reset();
        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        mp.prepare();
        mp.start();
    }

    /** Plays an asset file; a missing or unplayable one is logged and reported as false. */
    public static boolean playAsset(Context context, MediaPlayer mp, String path) {
        try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
            play8(mp, afd);
            return true;
        } catch (Exception e) {
            Log.w("MyTools", "not played: " + path, e);
            return false;
        }
    }

    public static Bitmap setBitmapColorFilter(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
