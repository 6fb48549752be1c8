/*
 * Pages of product detail, each a MyWebView loading a server URL built from the goods id and the
 * page's detail type. instantiateItem creates the web view and records it on the WebViewPagerItem,
 * so destroyItem can remove it later. It returns that view as the page key, which isViewFromObject
 * compares by identity. getPageTitle reads each page's title from the same item list.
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

public class B2_ProductDetailPageAdapter extends PagerAdapter {

    private Context mContext;
    private String mGoodsId;
    private ArrayList<WebViewPagerItem> mDataList = new ArrayList<WebViewPagerItem>();
    private ScrollViewContainer mScollViewContainer;
    private MyWebView.OnWebViewOpenImageListener mListener;

    public B2_ProductDetailPageAdapter(Context c, String goodsid, ScrollViewContainer scrollViewContainer, MyWebView.OnWebViewOpenImageListener listener)
    {
        mContext = c;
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
        // A new web view is made each time a page is instantiated. The item's view field is
        // overwritten, so it points at the latest one for that position.
        WebViewPagerItem item = mDataList.get(position);
        MyWebView myWebView = new MyWebView(mContext);
        myWebView.setScrollViewContainer(mScollViewContainer);
        item.view = myWebView;

        // The -1 values are MATCH_PARENT, so the web view fills the pager in both directions.
        container.addView(item.view,-1,-1);
        myWebView.loadUrl(createLoadUrl(mGoodsId, item.type));
        myWebView.setOnWebViewOpenImageListener(mListener);

        return item.view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view recorded on the item rather than the object passed in. The two are the
        // same view because instantiateItem returned item.view.
        WebViewPagerItem item = mDataList.get(position);
        container.removeView(item.view);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        WebViewPagerItem item = mDataList.get(position);
        return item.title;
    }

    /**
     * Builds the detail URL: the V2 host, then the "/V2Goods/Detail" path, then the parameters
     * appended by MD5Util.AddParamToUrlForV2. The parameters are OS name and version, app version,
     * device id, a timestamp, the request type, the goods id and the detail type. The timestamp
     * makes each load's URL differ.
     */
    private String createLoadUrl(String goods_id, String type)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sys_name", SystemInfoUtil.getOSName());
        params.put("sys_version", SystemInfoUtil.getOSVer());

        // 客户端版本号
        params.put("app_version", SystemInfoUtil.getAppVer(mContext));
        // 客户端id
        params.put("uni_code", SystemInfoUtil.getIMEI(mContext));
        // 时间戳
        params.put("timestamp", SystemInfoUtil.getTimeStamp());

        // 请求类型
        params.put("questtype", "get");
        // product id
        params.put("goods_id", goods_id);
        // product detail type
        params.put("detail_type",type);

        String Url = Constants.getServiceHostForV2();

        Url += "/V2Goods/Detail";

        Url += MD5Util.AddParamToUrlForV2(params);

        return Url;
    }

    /**
     * Replaces the pages with the caller's items. A null list throws in addAll. The caller must
     * then call notifyDataSetChanged, because ViewPager checks that the count never changes
     * without it.
     */
    public void setAdapterData(ArrayList<WebViewPagerItem> pageList)
    {
        mDataList.clear();
        mDataList.addAll(pageList);
    }

    /**
     * Returns the adapter's own list, so any change the caller makes alters the pages directly.
     */
    public ArrayList<WebViewPagerItem> getAdapterData()
    {
        return mDataList;
    }
}
