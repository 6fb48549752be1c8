/*
 * Custom LinearLayout cell that shows one goods thumbnail as a banner as wide as the screen.
 * bindData first runs init, which finds the image child on the first bind only and resizes it to
 * the screen's width and half that height. It then hands the thumb URL to ImageLoader with the
 * special display options.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpecailItemCell extends LinearLayout {

    private Context mContext;

    private  ImageView mSpecailImage;

    /**
     * The image child is added after this constructor returns during inflation, so the lookup
     * waits for init.
     */
    public SpecailItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    void init(){
        // The null test makes the lookup and resize run once, on the first bind; later binds reuse
        // the sized view.
        if(mSpecailImage==null){

            mSpecailImage =(ImageView)findViewById(R.id.product_special_image);
            setMaxWidth(mSpecailImage);
        }
    }
    public void bindData(SIMPLEGOODS goodsData ) {
        init();
        ImageLoader.getInstance().displayImage(goodsData.thumb, mSpecailImage , MeishiApp.options_special);

    }
    /**
     * Uses the default display's pixel width. A 1080-wide screen gives 1080 by 540, and integer
     * division drops the remainder, so 1081 also gives 540. Setting the params back requests a new
     * layout.
     */
    private void setMaxWidth(ImageView imageView ){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams lp=imageView.getLayoutParams ();

        lp.width = dm.widthPixels ;
        lp.height = dm.widthPixels /2 ;
        imageView.setLayoutParams (lp);
    }

}
