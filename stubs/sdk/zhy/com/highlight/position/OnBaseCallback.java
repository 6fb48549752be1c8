// Small replacement of the HighLight guide overlay library (zhy.com.highlight, not served by any
// registry): where a tip layout goes beside its highlighted view.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {

    /**
     * rightMargin and bottomMargin are the gaps from the highlighted rectF to the overlay's right
     * and bottom edges; set marginInfo's margins to the gaps the tip's right and bottom edges
     * should keep.
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
