/*
 * Computes each page's pivot, rotation, scale and alpha from its position relative to the centre,
 * where 0 is centred, -1 is one page to the left and 1 one page to the right.
 */
package cynevel.sdkw.com.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Story-style cube transition: pages turn around their shared edge, shrinking and fading a
 * little as they leave. Pages more than one position away are hidden.
 */
public class StoryPageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 90f;
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages beyond one position are made invisible instead of transformed.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float offset = Math.abs(position);
        // A page leaving to the left turns around its right edge, one coming from the right
        // around its left edge, so the two meet like faces of a cube.
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() * 0.5f);
        // Rotation grows linearly with position: -0.5 gives -45 degrees and ±1 gives ±90.
        page.setRotationY(MAX_ROTATION * position);
        // At position 0.5, scale is 1 - 0.15*0.5 = 0.925 and alpha is 1 - 0.5*0.5 = 0.75; at ±1
        // they reach 0.85 and 0.5.
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
