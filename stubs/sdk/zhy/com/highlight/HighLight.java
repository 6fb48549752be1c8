// Small replacement of the HighLight guide overlay library (zhy.com.highlight, not served by any
// registry), written from its callers: a dark overlay over the activity with holes cut around the
// given views and a tip layout beside each. With enableNext() the highlights come one per tap.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * Draws a guide overlay: addHighLight queues targets, and show() adds one full-size Overlay to the
 * activity's content view, ignoring further calls until remove(). On each layout, every shown
 * target's window position is made relative to the overlay, its callback turns the right and
 * bottom gaps into tip margins, and the tip is laid out; then a dark mask bitmap gets the shapes'
 * holes cut with DST_OUT. When the overlay intercepts, a released touch inside a shown rectangle
 * goes to the highlight-click callback if one is set; otherwise the click callback runs, and the
 * next highlight shows or, with autoRemove, the overlay is removed.
 */
public class HighLight {

    private static final int MASK_COLOR = 0xCC000000;

    /** Gaps the tip's right and bottom edges keep from the overlay's edges. */
    public static class MarginInfo {
        public float rightMargin;
        public float bottomMargin;
    }

    /** One highlight; rectF is the view's rectangle in the overlay. */
    public static class ViewPosInfo {
        public RectF rectF;
        View target;
        int layoutId;
        OnBaseCallback callback;
        BaseLightShape shape;
        View tip;
    }

    private final Activity mActivity;
    private final List<ViewPosInfo> mInfos = new ArrayList<ViewPosInfo>();
    private boolean mNext = false;
    private boolean mAutoRemove = true;
    private boolean mIntercept = true;
    private HighLightInterface.OnClickCallback mClickCallback;
    private HighLightInterface.OnHighLightClickCallback mLightClickCallback;
    private Overlay mOverlay;
    /** With enableNext, the index of the highlight shown. */
    private int mCurrent = 0;

    public HighLight(Context context) {
        mActivity = (Activity) context;
    }

    public HighLight enableNext() {
        mNext = true;
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /** Whether the overlay keeps taps from the views under it. */
    public HighLight intercept(boolean intercept) {
        mIntercept = intercept;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback callback) {
        mClickCallback = callback;
        return this;
    }

    public HighLight setHightLightClickCallback(HighLightInterface.OnHighLightClickCallback callback) {
        mLightClickCallback = callback;
        return this;
    }

    public HighLight addHighLight(View target, int layoutId, OnBaseCallback callback, BaseLightShape shape) {
        ViewPosInfo info = new ViewPosInfo();
        info.target = target;
        info.layoutId = layoutId;
        info.callback = callback;
        info.shape = shape;
        info.rectF = new RectF();
        mInfos.add(info);
        return this;
    }

    public void show() {
        if (mOverlay != null) {
            return;
        }
        ViewGroup root = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mOverlay = new Overlay(mActivity);
        mCurrent = 0;
        mOverlay.showTips();
        root.addView(mOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mOverlay != null) {
            ViewGroup parent = (ViewGroup) mOverlay.getParent();
            if (parent != null) {
                parent.removeView(mOverlay);
            }
            mOverlay = null;
        }
    }

    public boolean isShowing() {
        return mOverlay != null;
    }

    /** The overlay, which holds the inflated tip layouts; null before show(). */
    public View getHightLightView() {
        return mOverlay;
    }

    /** The highlights on screen now: all of them, or the current one with enableNext. */
    private List<ViewPosInfo> shown() {
        if (!mNext) {
            return mInfos;
        }
        List<ViewPosInfo> one = new ArrayList<ViewPosInfo>();
        if (mCurrent < mInfos.size()) {
            one.add(mInfos.get(mCurrent));
        }
        return one;
    }

    private void onTap(float x, float y) {
        for (ViewPosInfo info : shown()) {
            if (info.rectF.contains(x, y) && mLightClickCallback != null) {
                mLightClickCallback.onHightLightClick();
                return;
            }
        }
        if (mClickCallback != null) {
            mClickCallback.onClick();
        }
        if (mOverlay == null) {
            return;
        }
        if (mNext && mCurrent + 1 < mInfos.size()) {
            mCurrent++;
            mOverlay.showTips();
        } else if (mAutoRemove) {
            remove();
        }
    }

    private class Overlay extends FrameLayout {

        private Bitmap mMask;
        private final Paint mHolePaint = new Paint();

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        /** Puts the tip layouts of the shown highlights in the overlay. */
        void showTips() {
            removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (ViewPosInfo info : shown()) {
                info.tip = inflater.inflate(info.layoutId, this, false);
                addView(info.tip);
            }
            requestLayout();
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int width = right - left;
            int height = bottom - top;
            int[] overlayPos = new int[2];
            int[] targetPos = new int[2];
            getLocationInWindow(overlayPos);
            for (ViewPosInfo info : shown()) {
                info.target.getLocationInWindow(targetPos);
                float l = targetPos[0] - overlayPos[0];
                float t = targetPos[1] - overlayPos[1];
                info.rectF.set(l, t, l + info.target.getWidth(), t + info.target.getHeight());
                MarginInfo margin = new MarginInfo();
                info.callback.getPosition(width - info.rectF.right, height - info.rectF.bottom, new RectF(info.rectF), margin);
                int tipRight = (int) (width - margin.rightMargin);
                int tipBottom = (int) (height - margin.bottomMargin);
                info.tip.layout(tipRight - info.tip.getMeasuredWidth(), tipBottom - info.tip.getMeasuredHeight(), tipRight, tipBottom);
            }
            buildMask(width, height);
        }

        private void buildMask(int width, int height) {
            if (width <= 0 || height <= 0) {
                return;
            }
            mMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mMask.eraseColor(MASK_COLOR);
            Bitmap holes = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (ViewPosInfo info : shown()) {
                info.shape.shape(holes, info);
            }
            new Canvas(mMask).drawBitmap(holes, 0, 0, mHolePaint);
            holes.recycle();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mMask != null) {
                canvas.drawBitmap(mMask, 0, 0, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!mIntercept) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                onTap(event.getX(), event.getY());
            }
            return true;
        }
    }
}
