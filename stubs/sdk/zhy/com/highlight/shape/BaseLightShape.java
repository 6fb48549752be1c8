// Small replacement of the HighLight guide overlay library (zhy.com.highlight, not served by any
// registry): the shape cut out of the dark overlay around a highlighted view.
package zhy.com.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class BaseLightShape {

    private final float mDx;
    private final float mDy;

    /** dx and dy are handed to resetRectF4Shape to grow or shrink the highlighted rectangle. */
    public BaseLightShape(float dx, float dy) {
        mDx = dx;
        mDy = dy;
    }

    /** Adjusts the view's rectangle before the shape is drawn. */
    protected abstract void resetRectF4Shape(RectF rectF, float dx, float dy);

    /** Draws the shape on bitmap: whatever it paints becomes a clear hole in the overlay. */
    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);

    /** Called by HighLight for each highlight: adjusts info's rectangle, then draws. */
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo info) {
        resetRectF4Shape(info.rectF, mDx, mDy);
        drawShape(bitmap, info);
    }
}
