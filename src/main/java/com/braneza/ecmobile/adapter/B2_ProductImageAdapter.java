/*
 * Product gallery pager in which each page is a square ImageView, screen-width on a side, showing
 * one gallery item's thumb. Each image is registered with the JazzyViewPager by position, so
 * destroyItem can find it again. isViewFromObject looks through an OutlineContainer wrapper to the
 * image inside it. Tapping an image posts an EventBus event carrying the gallery list and the page
 * index read from the view's tag.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.OutlineContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class B2_ProductImageAdapter extends PagerAdapter implements View.OnClickListener {
    private Context mContext;
    private ArrayList<GalleryV2> mDataList = new ArrayList<GalleryV2>();
    private JazzyViewPager mPager;
    private int mScreenWidth;

    public B2_ProductImageAdapter(Context c, JazzyViewPager p)
    {
        mContext = c;
        mPager = p;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // onClick reads this position tag to know which gallery image was tapped.
        image.setTag(Integer.valueOf(position));
        image.setOnClickListener(this);

        // Width and height are both the screen width, so a 1080-pixel screen gives 1080 by 1080
        // pages.
        container.addView(image,mScreenWidth,mScreenWidth);
        mPager.setObjectForPosition(image, position);

        if(mDataList.size() >= position) {
            GalleryV2 item = mDataList.get(position);
            ImageLoader.getInstance().displayImage(item.thumb, image, MeishiApp.options);
        }

        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Looks the view up through the pager by position instead of using obj.
        container.removeView(mPager.findViewFromObject(position));
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The pager may wrap a page in an OutlineContainer, so the wrapper's first child is
        // compared with the image returned by instantiateItem.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == obj;
        } else {
            return view == ( obj);
        }
    }

    /**
     * Copies the galleries into the adapter's own list. A null argument throws in addAll. The
     * caller must notify the pager after a change in count.
     */
    public void setAdapterData(ArrayList<GalleryV2> galleries)
    {
        mDataList.clear();
        mDataList.addAll(galleries);
    }

    @Override
    public void onClick(View v) {
        Object data = v.getTag();
        if(data instanceof Integer)
        {
            // The event carries the adapter's own list and the tapped index. Later calls to
            // setAdapterData change the contents seen through that event.
            EventBus.getDefault().post(new Event.ProductDetailGalleryImageClickEvent(mDataList, (Integer) data));
        }
    }
}
