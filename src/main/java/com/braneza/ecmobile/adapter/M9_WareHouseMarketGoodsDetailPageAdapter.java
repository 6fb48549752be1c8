/*
 * Backs a ViewPager of web pages that show one goods item's details, one page per WebViewPagerItem
 * in the adapter's own list. instantiateItem builds a fresh MyWebView for a position, stores it on
 * that item, attaches it to the container and loads a URL built from the shared goods id and the
 * item's type. destroyItem finds the page again through that stored view. isViewFromObject matches
 * by identity because instantiateItem returns the same view as the page key.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.protocol.Common.WebViewPagerItem;
import com.ralneza.ui.MyWebView;
import com.ralneza.ui.ScrollViewContainer;
import com.ralneza.util.MD5Util;
import com.ralneza.util.SystemInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class M9_WareHouseMarketGoodsDetailPageAdapter extends PagerAdapter {
	
    /**
     * Set up here and only cleared and refilled by setAdapterData; the reference itself is never
     * replaced, so it is never null.
     */
    private ArrayList<WebViewPagerItem> mDataList = new ArrayList<WebViewPagerItem>();	
    
    private Context mContext;
    private String mGoodsId;
    private MyWebView.OnWebViewOpenImageListener mListener;
    private ScrollViewContainer mScollViewContainer;
    
    public M9_WareHouseMarketGoodsDetailPageAdapter(Context context, String goodsid, ScrollViewContainer scrollViewContainer, MyWebView.OnWebViewOpenImageListener listener){
    	mContext = context;
    	mGoodsId = goodsid;
    	mScollViewContainer = scrollViewContainer;
    	mListener = listener;
	}	

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

    	WebViewPagerItem item = mDataList.get(position);
    	
    	// Every page shares the scroll container and image listener given to the constructor; only
    	// the loaded URL differs by item type.
    	MyWebView myWebView = new MyWebView(mContext);
    	myWebView.setScrollViewContainer(mScollViewContainer);
        item.view = myWebView;
        
        container.addView(item.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                
        myWebView.loadUrl(this.createLoadUrl(mGoodsId, item.type));
        
        myWebView.setOnWebViewOpenImageListener(mListener);
        
        return item.view;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	
    	WebViewPagerItem item = mDataList.get(position);
        // Finds the view through the item at this position, so that item must still sit at the
        // same index as when its page was created.
        container.removeView(item.view);
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
 
    public CharSequence getPageTitle(int position){
    	WebViewPagerItem item = mDataList.get(position);
    	return item.title;
    } 
    
    /**
     * Puts device fields and the request fields into one map, then appends whatever
     * MD5Util.AddParamToUrlForV2 returns for that map to the V2 host and the goods detail path.
     */
    private String createLoadUrl(String goods_id, String type){
    	
    	// 参数设置
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sys_name", SystemInfoUtil.getOSName());
		params.put("sys_version", SystemInfoUtil.getOSVer());
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("uni_code", SystemInfoUtil.getIMEI(mContext));
		params.put("timestamp", SystemInfoUtil.getTimeStamp()); 
    		
        params.put("questtype", "get");
        params.put("goods_id", goods_id);
        params.put("detail_type", type);

        return Constants.getServiceHostForV2() + "/V2Goods/Detail" + MD5Util.AddParamToUrlForV2(params);
    }
    
    /**
     * Copies the entries into the internal list, so later changes to pageList itself are not seen
     * here. getAdapterData hands back that same internal list.
     */
    public void setAdapterData(ArrayList<WebViewPagerItem> pageList){
    	mDataList.clear();
    	mDataList.addAll(pageList);
    }
    
    public ArrayList<WebViewPagerItem> getAdapterData(){
    	return mDataList;
    }

}
