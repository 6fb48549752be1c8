// Small replacement of the HighLight guide overlay library (zhy.com.highlight, not served by any
// registry): the two click callbacks its callers implement.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** A tap anywhere on the overlay. */
    interface OnClickCallback {
        void onClick();
    }

    /** A tap on a highlighted view. */
    interface OnHighLightClickCallback {
        void onHightLightClick();
    }
}
