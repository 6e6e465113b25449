/*
 * Static helpers for a video player's UI. They scale a color's alpha, read a color or drawable
 * from the current theme with a fallback, format a millisecond time as minutes and seconds, and
 * judge whether a color is dark by weighted luminance.
 */
package cynevel.sdkw.com.EasyVideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

class EasyVideoUtils {
    /**
     * Only the alpha channel is scaled and rounded, and red, green and blue pass through
     * unchanged; e.g. alpha 128 at 0.5 gives 64.
     */
    public static int applyAlpha(int color, float percentage) {
        int alpha = Math.round(Color.alpha(color) * percentage);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static int getThemeColor(Context context, int attr) {
        return getThemeColorOr(context, attr, 0);
    }

    public static int getThemeColorOr(Context context, int attr, int other) {
        // The TypedArray is recycled in the finally block, so it is released even when reading the
        // color throws; the fallback is returned when the theme has no color for attr.
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return arr.getColor(0, other);
        } finally {
            arr.recycle();
        }
    }

    public static Drawable getThemeDrawable(Context context, int attr) {
        return getThemeDrawableOr(context, attr, null);
    }

    private static Drawable getThemeDrawableOr(Context context, int attr, Drawable def) {
        TypedArray arr = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable d = arr.getDrawable(0);
            // The fallback is used only when the theme gives no drawable; getThemeDrawable passes
            // null, so callers can get null back.
            if (d == null && def != null)
                return def;
            return d;
        } finally {
            arr.recycle();
        }
    }

    /**
     * The flag adds only a leading minus sign and never shows milliseconds; minutes are not
     * wrapped into hours, e.g. 3725000 ms gives "62:05", or "-62:05" with the flag set.
     */
    public static String formatTime(long time, boolean includeMillis) {
        return String.format(Locale.getDefault(), "%s%02d:%02d",
                includeMillis ? "-" : "",
                TimeUnit.MILLISECONDS.toMinutes(time),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))
        );
    }

    public static boolean isColorDark(int color) {
        // Counting the perceptive luminance - human eye favors green color...
        double a = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // a is one minus the luminance scaled to 0..1, so white gives 0 and black gives 1; colors
        // at or below half luminance count as dark.
        return a >= 0.5;
    }
}
