// Small replacement of PhotoView's PhotoViewAttacher (uk.co.senab.photoview, not served by any
// registry): only the tap listener type that the gallery pages implement.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnViewTapListener {
        /** x and y are where the tap fell, in the view's own pixels. */
        void onViewTap(View view, float x, float y);
    }
}
