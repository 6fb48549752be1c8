/*
 * Shows a four-page image guide whenever the installed versionCode is higher than the one stored
 * under "FirstRunFlag" in the "userInfo" preferences, and otherwise goes straight to
 * RalnezaMainActivity. onCreate makes that comparison. When the guide is due, it builds four image
 * fragments, choosing the image set from the screen's height-to-width ratio. The ViewPager
 * callbacks track the selected page and the drag state. A drag past the last page, or the
 * image-click callback from the last fragment, records the versionCode and leaves. The guide
 * therefore returns only after versionCode rises.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.braneza.ecmobile.fragment.H4_SplashImageFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Four-page first-run guide, shown once per installed versionCode, then hands over to
 * RalnezaMainActivity. An optional "msg_data" extra is passed through to it.
 */
public class H4_SplashImageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, H4_SplashImageFragment.MyImageClickListener{

    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentsList;
    /**
     * pos is the page last reported by onPageSelected and starts at 0 to match setCurrentItem(0);
     * currentPageScrollStatus holds the latest ViewPager scroll state, where 1 is the dragging
     * state.
     */
    int pos = 0, currentPageScrollStatus;
    /**
     * Index of the last page, set to 3 from the four-fragment list; onPageScrolled compares pos
     * against it.
     */
    private int mMaxPos = 0;
    /**
     * Counts drag callbacks seen while on the last page so the hand-over runs only for the first
     * one; it is reset to 0 whenever another page is current.
     */
    private int count = 0;
    private SharedPreferences shared;
    /**
     * The editor is opened once here and committed only when the guide is completed, never on the
     * skip path.
     */
    private SharedPreferences.Editor editor;
    /**
     * Installed versionCode; stays 0 if the package lookup fails.
     */
    private int VersionCode = 0;
    /**
     * The Serializable "msg_data" extra from the launching intent, or null; forwarded unchanged to
     * the main activity.
     */
    public Serializable param;

    private static final int SPLASH_1_1609 = R.drawable.ecmobile_splash_720_1280_1;
    private static final int SPLASH_2_1609 = R.drawable.ecmobile_splash_720_1280_2;
    private static final int SPLASH_3_1609 = R.drawable.ecmobile_splash_720_1280_3;
    private static final int SPLASH_4_1609 = R.drawable.ecmobile_splash_720_1280_4;

    private static final int SPLASH_1_1610 = R.drawable.ecmobile_splash_720_1152_1;
    private static final int SPLASH_2_1610 = R.drawable.ecmobile_splash_720_1152_2;
    private static final int SPLASH_3_1610 = R.drawable.ecmobile_splash_720_1152_3;
    private static final int SPLASH_4_1610 = R.drawable.ecmobile_splash_720_1152_4;

    /**
     * Height/width threshold for the image set: 720x1280 gives 1280/720 ≈ 1.78 ≥ 1.75 and uses the
     * 720_1280 images, while 720x1152 gives 1.6 and uses the 720_1152 images.
     */
    public float ratio_16_9 = (float) 1.75;
    public float ratio_16_10 = (float) 1.67;

    /**
     * The edit is committed later in ChangeToMainActivity rather than here, which this lint
     * suppression covers.
     */
    @SuppressLint("CommitPrefEdits")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h4_splash_image_activity);

        Intent intent = getIntent();
        if (null != intent)
        {
            param = intent.getSerializableExtra("msg_data");
        }

        shared = getSharedPreferences("userInfo", 0);
        editor = shared.edit();
        // The versionCode recorded when the guide was last completed, or 0 if it never was.
        int FirstRunFlag = shared.getInt("FirstRunFlag", 0);

        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            VersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Skip path with bSkip true, so nothing is written. A new install has flag 0 and a
        // positive versionCode, so it sees the guide; after an upgrade from 5 to 6 the flag 5 is
        // below 6 and the guide shows again.
        if ( VersionCode <= FirstRunFlag) {
            ChangeToMainActivity(true);
        }else{

            int width ,height;
            float ratio;
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
            // Float division of pixel height by width; a result at or above ratio_16_9 picks the
            // taller image set.
            ratio = (float) height / width;
            ArrayList<Integer> resList = new ArrayList<Integer>();
            if (ratio >= ratio_16_9) // for ratio 16:9
            {
                resList.add(SPLASH_1_1609);
                resList.add(SPLASH_2_1609);
                resList.add(SPLASH_3_1609);
                resList.add(SPLASH_4_1609);
            }
            else // for ratio 16:10
            {
                resList.add(SPLASH_1_1610);
                resList.add(SPLASH_2_1610);
                resList.add(SPLASH_3_1610);
                resList.add(SPLASH_4_1610);
            }

            // Each fragment gets its page index and drawable id through its arguments bundle.
            mPager = (ViewPager)findViewById(R.id.splash_image_viewpager);
            H4_SplashImageFragment SplashImageFragment1 = new H4_SplashImageFragment();
            Bundle args1 = new Bundle();
            args1.putInt("page", 0);
            args1.putInt("ImageResId", resList.get(0)); 
            SplashImageFragment1.setArguments(args1);

            H4_SplashImageFragment SplashImageFragment2 = new H4_SplashImageFragment();
            Bundle args2 = new Bundle();
            args2.putInt("page", 1);
            args2.putInt("ImageResId", resList.get(1)); 
            SplashImageFragment2.setArguments(args2);

            H4_SplashImageFragment SplashImageFragment3 = new H4_SplashImageFragment();
            Bundle args3 = new Bundle();
            args3.putInt("page", 2);
            args3.putInt("ImageResId", resList.get(2));
            SplashImageFragment3.setArguments(args3);

            H4_SplashImageFragment SplashImageFragment4 = new H4_SplashImageFragment();
            Bundle args4 = new Bundle();
            args4.putInt("page", 3);
            args4.putInt("ImageResId", resList.get(3));
            SplashImageFragment4.setArguments(args4);
            // Only the last page is given this activity as its click listener.
            SplashImageFragment4.setImageClickListener(this); // callback : OnImageClickListener

            fragmentsList = new ArrayList<Fragment>();
            fragmentsList.add(SplashImageFragment1);
            fragmentsList.add(SplashImageFragment2);
            fragmentsList.add(SplashImageFragment3);
            fragmentsList.add(SplashImageFragment4);
            mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(),fragmentsList));
            mPager.setOnPageChangeListener(this);
            // mMaxPos becomes 3, the index of the last page.
            setMaxPos(fragmentsList.size() - 1);
            mPager.setCurrentItem(0);// startitem = 0
        }
    }

    public void onPageScrolled(int position, float positionOffest, int positionOffsetPixels) 
    {
        // Being on the last page with zero pixel offset while the state is dragging means the user
        // is pulling past the end; count lets only the first such callback record the flag and
        // start the main activity.
        if (pos == mMaxPos && positionOffsetPixels == 0) 
        {
            if (currentPageScrollStatus == 1) {
                if (count == 0) {
                    ChangeToMainActivity(false);
                }
                count++;
            }
        }
        // Leaving the last page re-arms the check for a later return to it.
        if (pos != mMaxPos) {
            count = 0;
        }
    }

    /**
     * Called when a page becomes current; onPageScrolled relies on the pos stored here.
     */
    public void onPageSelected(int postion) 
    {
        setCurrentPos(postion);
    }

    public void onPageScrollStateChanged(int state) 
    {
        currentPageScrollStatus = state;
    }

    @Override
    public void OnImageClickListener(H4_SplashImageFragment fragment)
    {
        // Tapping the final image completes the guide the same way as dragging past it, so the
        // versionCode is recorded.
        ChangeToMainActivity(false);
    }

    public void setMaxPos(int maxPos) 
    {
        mMaxPos = maxPos;
    }

    private void setCurrentPos(int postion) 
    {
        pos = postion;
    }

    /**
     * bSkip true (guide already seen) leaves the preferences alone; false stores VersionCode so
     * the comparison in onCreate skips the guide next time.
     */
    private void ChangeToMainActivity(boolean bSkip)
    {
        if(!bSkip) {
            editor.putInt("FirstRunFlag", VersionCode);
            editor.commit();
        }
        Intent it = new Intent(this, RalnezaMainActivity.class);
        if (null != param)
        {
            // CLEAR_TOP is set only when a msg_data payload is being forwarded.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("msg_data", param);
        }
        startActivity(it);
        // finish takes the guide off the back stack; the transition override after it sets the
        // exit animation.
        finish(); 
        overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }
    
    /**
     * Serves the fixed fragment list to the pager by index; getCount is the list size, four here.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentsList;

        public MyViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> FragmentList)
        {
            super(fm);
            fragmentsList = FragmentList;
        }

        @Override
        public Fragment getItem(int arg0) 
        {
            return fragmentsList.get(arg0);
        }

        @Override
        public int getCount() 
        {
            return fragmentsList.size();
        }
        
        @Override  
        public int getItemPosition(Object object) 
        {  
            // Delegates to the default, which reports every fragment as unchanged, so existing
            // pages are kept across notifyDataSetChanged.
            return super.getItemPosition(object);  
        }
    }   
}
