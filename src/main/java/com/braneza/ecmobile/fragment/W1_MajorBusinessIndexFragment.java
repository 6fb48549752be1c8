/*
 * Shows the major-business home screen: one inflated content view inside a pull-to-refresh
 * XScrollView, with stats, a task summary, one daily item, a list of normal items and two
 * horizontal guide lists. Loading goes through W1_MajorBusinessIndexPresenterImpl, which reports
 * back through the W1_MajorBusinessIndexView callbacks (OnIndexDataChanged, OnIndexError,
 * OnGuideItemClick, OnVideoItemClick, ShowGoodsAttrSelectUI, OnRemoveGoodsSuccess). User actions
 * either go to the presenter (remove, add to cart, list taps by position) or start other
 * activities, and two of those results are handled in onActivityResult. After each successful
 * load, ShowGuide asks NewUserGuideManager which onboarding step is due and shows a HighLight
 * overlay, kept in mHighLight so that onResume can skip reloading while the overlay is up.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.W1_MajorBusinessMicroBossGuideListAdapter;
import com.braneza.ecmobile.adapter.W1_MajorBusinessVideoGuideListAdapter;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexData;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexMicrobossGuideItem;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexUserVideoItem;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.B7_ProductAttrSelectorActivity;
import com.ralneza.app.B9_ProductAdvertListActivity;
import com.ralneza.app.C0_ShoppingCartActivity;
import com.ralneza.app.E32_MBCardListActivity;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.H8_SearchHistoryActivity;
import com.ralneza.app.R;
import com.ralneza.app.T0_TaskIndexActivity;
import com.ralneza.app.W2_MajorBusinessGoodsSelectorActivity;
import com.ralneza.presenter.W1_MajorBusinessIndexPresenterImpl;
import com.ralneza.presenter.W1_MajorBusinessIndexView;
import com.ralneza.ui.UIMBDayItem;
import com.ralneza.ui.UIMBEmptyView;
import com.ralneza.ui.UIMBItemActionListener;
import com.ralneza.ui.UIMBNormalContainer;
import com.ralneza.ui.UIRecyclerView;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XScrollView;
import com.ralneza.util.DensityUtil;
import com.ralneza.util.NewUserGuideManager;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

import org.json.JSONException;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * Acts as its own listener for many sources: the presenter's view callbacks, plain clicks,
 * search-box submits, clicks in both recycler lists, scroll-view refresh, and item actions from
 * the daily and normal item views. Each handler tells its sources apart by view id or action type.
 */
public class W1_MajorBusinessIndexFragment extends BaseFragment implements W1_MajorBusinessIndexView, View.OnClickListener, UISearchBox.UISearchBoxCallback, UIRecyclerView.ItemClickListener, XScrollView.IXScrollViewListener, UIMBItemActionListener {

    /**
     * Request codes for startActivityForResult. onActivityResult only acts on
     * REQUEST_MBITEM_ADDTOCART and REQUEST_SEARCH; results returned under the other three codes
     * pass through its switch with no action.
     */
    private static final int REQUEST_ADD_MB_ITEM = 1000; // 新增目标商品
    private static final int REQUEST_MBITEM_RENEWAL    = 1020;
    private static final int REQUEST_MBITEM_ADDTOCART    = 1021;
    private static final int REQUEST_MBITEM_EXCHANGE    = 1022;
    private static final int REQUEST_SEARCH = 1030;

    private View mRootView;
    private View mContentView;

    private XScrollView xScrollView;

    private FrameLayout mSearchBoxView;
    private TextView mStatCashBackTotal, mStatMBSoldTotal, mStatMBSellingTotal, mStatMBCardTotal;
    private LinearLayout mTaskLayout;
    private TextView mTaskDescTextView;
    private View mTaskNotificationView;
    private LinearLayout mMBDayContainer;
    private LinearLayout mMBNormalHeader, mMBNormalHeaderAddNew;
    private UIMBNormalContainer mMBNormalContainer;
    private LinearLayout mMicrobossGuideLayout;
    private UIRecyclerView mMicrobossGuideListView;
    private W1_MajorBusinessMicroBossGuideListAdapter mGuideListAdapter;
    private LinearLayout mVideoGuideLayout;
    private UIRecyclerView mVideoGuideRecyclerView;
    private W1_MajorBusinessVideoGuideListAdapter mVideoListAdapter;

    private W1_MajorBusinessIndexPresenterImpl mMajorBusinessIndexPresenter;

    /**
     * Holds the overlay from the most recent ShowGuideStep call. The click callbacks use it to
     * remove the overlay, and onResume checks isShowing() to hold back a reload while it is up.
     */
    private HighLight mHighLight; // 新人指导
    /**
     * Filled from the display metrics in onCreateView and read by setVideoCoverMaxWidth to size
     * video covers.
     */
    private int mScreenWidth = 0;

    /**
     * Handles two results. For add-to-cart, the "action" extra chooses the follow-up: 0 shows a
     * success toast, 1 opens the cart, and any other value does nothing. For search, a returned
     * keyword opens the product list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MBITEM_ADDTOCART:
            {
                // RESULT_OK is read through the activity instance but is the Activity constant. A
                // cancelled result or a null intent skips the whole branch.
                if (resultCode == this.getActivity().RESULT_OK && data != null) {
                    int product_number = data.getIntExtra("goods_number", 1);
                    int action = data.getIntExtra("action", 0);
                    switch (action) {
                        case 0: {
                            ToastView toast = new ToastView(this.getActivity(), R.string.add_to_cart_success);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } break;
                        case 1: {
                            // 跳转到购物车
                            Intent it;
                            it = new Intent(this.getActivity(), C0_ShoppingCartActivity.class);
                            startActivity(it);
                        } break;
                    }
                }

            } break;

            case REQUEST_SEARCH:
            {
                // A null or empty "search_keyword" opens nothing. The keyword is wrapped in a
                // FILTER and sent as JSON text under "filter", the same way OnUISearechBoxOnSearch
                // does it.
                if (resultCode == this.getActivity().RESULT_OK && data != null) {
                    String search_keyword = data.getStringExtra("search_keyword");
                    if (search_keyword != null && !search_keyword.isEmpty()) {
                        try {
                            Intent intent = new Intent(this.getActivity(), B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.keyword = search_keyword;
                            intent.putExtra("filter", filter.toJson().toString());
                            startActivity(intent);
                            this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            break;
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.w1_majorbusiness_index_fragment, container, false);

        // Reads the full display width in pixels once. It is kept for setVideoCoverMaxWidth.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        xScrollView = (XScrollView)mRootView.findViewById(R.id.w1_majorbusiness_index_scrollview);

        // The content is inflated with no parent and handed to xScrollView.setView below. For that
        // reason every lookup that follows searches mContentView, not mRootView.
        mContentView = inflater.inflate(R.layout.w1_majorbusiness_index_content, null);

        mSearchBoxView = (FrameLayout)mContentView.findViewById(R.id.w1_majorbusiness_search_layout);
        mStatCashBackTotal = (TextView) mContentView.findViewById(R.id.w1_majorbusiness_stat_cashback_money);
        mStatMBSoldTotal = (TextView) mContentView.findViewById(R.id.w1_majorbusiness_stat_sold_total_content);
        mStatMBSellingTotal = (TextView) mContentView.findViewById(R.id.w1_majorbusiness_stat_selling_total_content);
        mStatMBCardTotal = (TextView) mContentView.findViewById(R.id.w1_majorbusiness_stat_mbcard_total_content);
        mTaskLayout = (LinearLayout) mContentView.findViewById(R.id.w1_majorbusiness_task_layout);
        mTaskDescTextView = (TextView) mContentView.findViewById(R.id.w1_majorbusiness_task_desc);
        mTaskNotificationView = mContentView.findViewById(R.id.w1_majorbusiness_task_notification);

        mMBDayContainer = (LinearLayout) mContentView.findViewById(R.id.w1_majorbusiness_mbday_container);
        mMBNormalHeader = (LinearLayout)mContentView.findViewById(R.id.w1_majorbusiness_mbnormal_header_layout);
        mMBNormalHeaderAddNew = (LinearLayout)mContentView.findViewById(R.id.w1_majorbusiness_mbnormal_header_addnew);
        mMBNormalContainer = (UIMBNormalContainer)mContentView.findViewById(R.id.w1_majorbusiness_mbnormal_container);


        mMicrobossGuideLayout = (LinearLayout)mContentView.findViewById(R.id.w1_majorbusiness_microboss_guides_layout);
        mMicrobossGuideListView = (UIRecyclerView)mContentView.findViewById(R.id.w1_majorbusiness_microboss_guides_listview);
        // Both guide lists scroll horizontally. setHasFixedSize tells the RecyclerView that
        // content changes do not alter its own size, so it can skip relayout of itself.
        mMicrobossGuideListView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mMicrobossGuideListView.setItemAnimator(new DefaultItemAnimator());
        mMicrobossGuideListView.setHasFixedSize(true);
        // Both lists report clicks to this fragment. onRecyclerViewItemClick tells them apart by
        // the list's view id.
        mMicrobossGuideListView.setOnItemClickListener(this);

        mVideoGuideLayout = (LinearLayout)mContentView.findViewById(R.id.w1_majorbusiness_video_guides_layout);
        mVideoGuideRecyclerView = (UIRecyclerView)mContentView.findViewById(R.id.w1_majorbusiness_video_guides_listview);
        mVideoGuideRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mVideoGuideRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mVideoGuideRecyclerView.setHasFixedSize(true);
        mVideoGuideRecyclerView.setOnItemClickListener(this);

        xScrollView.setView(mContentView);
        xScrollView.setIXScrollViewListener(this);
        // Only pull-to-refresh is enabled, which is why onLoadMore is empty. Both refresh and
        // error callbacks still call stopLoadMore as well.
        xScrollView.setPullRefreshEnable(true);
        xScrollView.setPullLoadEnable(false);

        // The normal-items container sends remove, detail, renewal and other actions to
        // OnActionCallback.
        mMBNormalContainer.setActionListener(this);
        mGuideListAdapter = new W1_MajorBusinessMicroBossGuideListAdapter(this.getActivity());
        mMicrobossGuideListView.setAdapter(mGuideListAdapter);

        mVideoListAdapter = new W1_MajorBusinessVideoGuideListAdapter(getActivity());
        mVideoGuideRecyclerView.setAdapter(mVideoListAdapter);

        // 设置监听器
        mSearchBoxView.setOnClickListener(this);
        // The normal-items header gets its click listener later, in displayMBNormalItem, and only
        // when that list is non-empty.
        mTaskLayout.setOnClickListener(this);

        // Created last, once every view field is bound, because its callbacks write straight into
        // those views.
        mMajorBusinessIndexPresenter = new W1_MajorBusinessIndexPresenterImpl(getActivity(), this);

        return mRootView;
    }

    /**
     * The null check covers calls made before onCreateView has built the presenter.
     */
    private void LoadIndexData() {
        if (mMajorBusinessIndexPresenter != null) {
            mMajorBusinessIndexPresenter.LoadIndexData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only for a logged-in session, and only while no onboarding overlay is up. A reload
        // would otherwise rerun ShowGuide and stack a second overlay. With a null mHighLight the
        // isShowing check is skipped.
        if ((mHighLight == null || mHighLight.isShowing() == false) && SESSIONv2.getInstance(this.getActivity()).isLogon()) {
            // 新人指导正在显示时不去加载数据
            LoadIndexData();
        }
    }

    @Override
    public void OnIndexDataChanged(final MajorBusinessIndexData data) {
        // Both spinners are stopped whether this load came from onResume, a pull, or a reload
        // after removal.
        xScrollView.stopRefresh();
        xScrollView.stopLoadMore();

        // data.stat is dereferenced with no null check, so the presenter must always supply it.
        // Cash back is formatted as a price; the three counts are printed as plain integers.
        mStatCashBackTotal.setText(PriceUtil.getFloatPrice(data.stat.main_wares_back_cash_total));
        mStatMBSoldTotal.setText(String.valueOf(data.stat.main_wares_sell_number_total));
        mStatMBSellingTotal.setText(String.valueOf(data.stat.main_wares_number));
        mStatMBCardTotal.setText(String.valueOf(data.stat.main_card_number));

        // With a task summary, a count above zero shows the "can receive" text and the badge. For
        // example, a count of 2 shows the badge, while 0 shows the not-done text with the badge
        // hidden. Without a task summary, the default string is used and the badge is hidden.
        if (data.task != null) {
            if (data.task.task_can_receive_reward_number > 0) {
                // 有未领取的任务
                mTaskDescTextView.setText(data.task.task_can_receive_reward_number_desc);
                mTaskNotificationView.setVisibility(View.VISIBLE);
            } else {
                mTaskDescTextView.setText(data.task.task_not_done_number_desc);
                mTaskNotificationView.setVisibility(View.GONE);
            }
        } else {
            mTaskDescTextView.setText(this.getString(R.string.majorbusiness_page_task_desc));
            mTaskNotificationView.setVisibility(View.GONE);
        }

        // 渲染主销商品
        displayMBDayItem(data.mb_day);
        displayMBNormalItem(data.mb_list);
        displayMicrobossGuides(data.mg_list);
        displayUserVideo(data.video_list);

        // 显示新人指导
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                ShowGuide(data);
            }
        }, 200);
    }

    /**
     * First brings the stored guide progress in line with the loaded data, then asks again which
     * step is due and shows it. Only steps 0, 3 and 11 have overlays here; any other step value
     * shows nothing.
     */
    private void ShowGuide(MajorBusinessIndexData data) {
        // 引导处理
        NewUserGuideManager guideManager =  NewUserGuideManager.getInstance(W1_MajorBusinessIndexFragment.this.getActivity());
        // 返回当前指导的步骤
        if (guideManager.NeedShowGuide(W1_MajorBusinessIndexFragment.class.getName()) != -1) {
            // 当前指导尚未结束
            if (data.mb_day != null) {
                // 已经添加了每日主销（说明已经完成了第一个新人任务）
                guideManager.setGuideCompleted(W1_MajorBusinessIndexFragment.this.getActivity(), 2);
                // Example: a daily item with main_wares_status 10 marks both step 2 and step 7
                // complete. Any other status marks only step 2.
                if (data.mb_day.main_wares_status == 10) {
                    // 既然已经添加了每日主销并且商品处于寻找微商老板状态 说明主销商品已经生效了 同时已经完成了第8步
                    guideManager.setGuideCompleted(W1_MajorBusinessIndexFragment.this.getActivity(), 7);
                }
            }
        }

        // Asked a second time because the setGuideCompleted calls above may have moved the current
        // step forward.
        int nStep = guideManager.NeedShowGuide(W1_MajorBusinessIndexFragment.class.getName());
        if (nStep == 0) {
            // 需要显示Step0
            ShowGuideStep0();
        } else if (nStep == 3) {
            // Step 3 has two layouts, picked by the same reward-count test that sets the task
            // badge in OnIndexDataChanged.
            if (data.task != null && data.task.task_can_receive_reward_number > 0) {
                // 有可领取的任务
                ShowGuideStep3_1();
            } else {
                // 没有可领取的任务
                ShowGuideStep3_2();
            }
        } else if (nStep == 11) {
            ShowGuideStep8(xScrollView);
        }
    }

    /**
     * Highlights the first child of the daily container. displayMBDayItem always leaves exactly
     * one child there, either the item or the empty placeholder. With autoRemove on, the overlay
     * closes by itself on a click, and the callback opens the goods selector in daily mode.
     */
    private void ShowGuideStep0() {
        mHighLight = new HighLight(this.getActivity())
                .autoRemove(true)
                .intercept(true)
                .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        W1_MajorBusinessIndexFragment.this.goAddMBItem(true); // true代表主销日
                    }
                })
                .addHighLight(mMBDayContainer.getChildAt(0), R.layout.new_user_guide_step0, new OnBaseCallback(){
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Adds the highlighted view's height to the supplied bottom margin, which
                        // moves the tip layout up by one view height. A right margin of 0 keeps it
                        // against the right edge.
                        marginInfo.bottomMargin = bottomMargin + rectF.height();
                        marginInfo.rightMargin = 0f;
                    }
                }, new BaseLightShape(0f, 0f) {
                    @Override
                    protected void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy) {
                        //  不缩放
                        viewPosInfoRectF.inset(dx, dy);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        //  画一个圆
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        // A SOLID blur keeps the circle's interior opaque and adds a 15-pixel soft
                        // halo outside its edge.
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
                        RectF rectF = viewPosInfo.rectF;
                        // The circle sits at the rect's centre, with a radius of half the shorter
                        // side. For a 300×100 rect that is a 50-pixel radius, so it touches the
                        // top and bottom edges only.
                        canvas.drawCircle(rectF.left + rectF.width() / 2f, rectF.top + rectF.height() / 2f, Math.min(rectF.width(), rectF.height()) / 2f, paint) ;
                    }
                });
        mHighLight.show();
    }

    /**
     * autoRemove is off, so the highlight-click callback removes the overlay itself before opening
     * the task page. Taps elsewhere are intercepted and leave the overlay in place.
     */
    private void ShowGuideStep3_1() {
        mHighLight = new HighLight(this.getActivity())
                .autoRemove(false)
                .intercept(true)
                .setHightLightClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnHighLightClickCallback() {
                    @Override
                    public void onHightLightClick() {
                        mHighLight.remove();
                        W1_MajorBusinessIndexFragment.this.goTaskPage();
                    }
                })
                .addHighLight(mTaskLayout, R.layout.new_user_guide_step3_1, new OnBaseCallback(){
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Subtracts the view's height from the supplied bottom margin, which moves
                        // the tip layout down by one view height, below the task row.
                        marginInfo.bottomMargin = bottomMargin - rectF.height();
                        marginInfo.rightMargin = 0f;
                    }
                }, new BaseLightShape(0f, 0f) {
                    @Override
                    protected void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy) {
                        //  不缩放
                        viewPosInfoRectF.inset(dx, dy);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        //  画一个圆
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
                        RectF rectF = viewPosInfo.rectF;
                        // The circle is drawn near the right end of the task row: radius height/2,
                        // centre height×2/3 in from the right edge. For example, right=1000 and
                        // height=90 give centre x 940 and radius 45, so the circle spans 895 to
                        // 985.
                        canvas.drawCircle(rectF.right - rectF.height()*2/3, rectF.top + rectF.height()/2, rectF.height()/2, paint) ;
                    }
                });
        mHighLight.show();
    }

    /**
     * Same overlay as ShowGuideStep3_1, differing only in the tip layout. It is shown when there
     * is no reward to collect.
     */
    private void ShowGuideStep3_2() {
        mHighLight = new HighLight(this.getActivity())
                .autoRemove(false)
                .intercept(true)
                .setHightLightClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnHighLightClickCallback() {
                    @Override
                    public void onHightLightClick() {
                        mHighLight.remove();
                        W1_MajorBusinessIndexFragment.this.goTaskPage();
                    }
                })
                .addHighLight(mTaskLayout, R.layout.new_user_guide_step3_2, new OnBaseCallback(){
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.bottomMargin = bottomMargin - rectF.height();
                        marginInfo.rightMargin = 0f;
                    }
                }, new BaseLightShape(0f, 0f) {
                    @Override
                    protected void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy) {
                        //  不缩放
                        viewPosInfoRectF.inset(dx, dy);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        //  画一个圆
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
                        RectF rectF = viewPosInfo.rectF;
                        // Same circle arithmetic as step 3_1, so the highlight lands on the same
                        // spot of the task row.
                        canvas.drawCircle(rectF.right - rectF.height()*2/3, rectF.top + rectF.height()/2, rectF.height()/2, paint) ;
                    }
                });
        mHighLight.show();
    }

    /**
     * Covers the whole scroll view. drawShape is empty, so no cut-out is drawn and only the tip
     * layout appears. Nothing closes this overlay except its own button.
     */
    private void ShowGuideStep8(View highLightView) {
        mHighLight = new HighLight(this.getActivity())
                .autoRemove(false)
                .intercept(true)
                .addHighLight(highLightView, R.layout.new_user_guide_step8, new OnBaseCallback(){
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Adds half the view's height to the bottom margin, which places the tip
                        // layout around the vertical middle of the scroll view.
                        marginInfo.bottomMargin = bottomMargin + rectF.height()/2;
                        marginInfo.rightMargin = 0f;
                    }
                }, new BaseLightShape(0f, 0f) {
                    @Override
                    protected void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy) {
                        viewPosInfoRectF.inset(dx, dy);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {

                    }
                });
        mHighLight.show();
        // The button is looked up only after show(), because the tip layout is inflated into the
        // overlay at that point.
        Button knownView = (Button)mHighLight.getHightLightView().findViewById(R.id.new_user_guide_step8_button_known);
        knownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the overlay and marking step 11 complete keeps later loads from showing
                // this step again.
                mHighLight.remove();
                NewUserGuideManager guideManager =  NewUserGuideManager.getInstance(W1_MajorBusinessIndexFragment.this.getActivity());
                guideManager.setGuideCompleted(W1_MajorBusinessIndexFragment.this.getActivity(),11);
            }
        });
    }

    @Override
    public void OnIndexError(String errorDesc) {
        xScrollView.stopRefresh();
        xScrollView.stopLoadMore();
        ToastView toastView = new ToastView(this.getActivity(), errorDesc);
        toastView.setDuration(Toast.LENGTH_SHORT);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }

    @Override
    public void OnGuideItemClick(MajorBusinessIndexMicrobossGuideItem itemData) {
        goMicrobossGuide(itemData);
    }

    @Override
    public void OnVideoItemClick(MajorBusinessIndexUserVideoItem itemData) {
        goVideoGuide(itemData);
    }

    /**
     * The presenter calls this to open the attribute picker for one unit of a goods item. The
     * picker's answer comes back under REQUEST_MBITEM_ADDTOCART. If JSON conversion fails, the
     * picker still opens but without the "data" extra.
     */
    @Override
    public void ShowGoodsAttrSelectUI(Goods goodsData) {
        Intent intent = new Intent(this.getActivity(), B7_ProductAttrSelectorActivity.class);
        try {
            String strjson = goodsData.toJson().toString();
            intent.putExtra("data", strjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("source", 2);
        intent.putExtra("goods_number", 1);
        startActivityForResult(intent, REQUEST_MBITEM_ADDTOCART);
        this.getActivity().overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }

    @Override
    public void OnRemoveGoodsSuccess() {
        LoadIndexData();
    }

    /**
     * The old scroll listener is dropped before the container is cleared. Only a new daily item is
     * set as the listener, so the empty placeholder never receives scroll events. Either way the
     * container ends with exactly one child.
     */
    private void displayMBDayItem(MajorBusinessIndexGoodsItem item) {
        xScrollView.setOnXScrollListener(null);
        mMBDayContainer.removeAllViews();
        if (item != null) {
            UIMBDayItem uimbDayItem = new UIMBDayItem(this.getActivity());
            mMBDayContainer.addView(uimbDayItem);
            uimbDayItem.setData(item);
            uimbDayItem.setActionListener(this);
            xScrollView.setOnXScrollListener(uimbDayItem);
        } else {
            UIMBEmptyView uimbEmptyView = new UIMBEmptyView(this.getActivity());
            uimbEmptyView.setMBMode(true);
            uimbEmptyView.setActionListener(this);
            // The placeholder gets a fixed height of 160dp converted to pixels, since it has no
            // item data to size it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this.getActivity(), 160));
            uimbEmptyView.setLayoutParams(params);
            mMBDayContainer.addView(uimbEmptyView);
        }
    }

    /**
     * The header is clickable, and shows its add-new control, only when at least one normal item
     * exists. The container gets the list in both cases.
     */
    private void displayMBNormalItem(ArrayList<MajorBusinessIndexGoodsItem> mbNormal_list) {
        if (mbNormal_list.isEmpty()) {
            mMBNormalHeader.setOnClickListener(null);
            mMBNormalHeaderAddNew.setVisibility(View.GONE);
        } else {
            mMBNormalHeader.setOnClickListener(this);
            mMBNormalHeaderAddNew.setVisibility(View.VISIBLE);
        }
        mMBNormalContainer.setData(mbNormal_list);
    }

    private void displayMicrobossGuides(ArrayList<MajorBusinessIndexMicrobossGuideItem> list) {
        // An empty list hides the section without touching the adapter, so its old items stay
        // there until a non-empty list replaces them.
        if (list.isEmpty()) {
            mMicrobossGuideLayout.setVisibility(View.GONE);
        } else {
            mMicrobossGuideLayout.setVisibility(View.VISIBLE);
            mGuideListAdapter.setAdapterData(list);
            mGuideListAdapter.notifyDataSetChanged();
        }
    }

    private void displayUserVideo(ArrayList<MajorBusinessIndexUserVideoItem> list) {
        // Same pattern as displayMicrobossGuides: an empty list hides the section and leaves the
        // adapter's earlier data in place.
        if (list.isEmpty()) {
            mVideoGuideLayout.setVisibility(View.GONE);
        } else {
            mVideoGuideLayout.setVisibility(View.VISIBLE);
            mVideoListAdapter.setAdapterData(list);
            mVideoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.w1_majorbusiness_search_layout:
            {
                goSearchPage();
            } break;

            case R.id.w1_majorbusiness_task_layout:
            {
                goTaskPage();
            } break;

            case R.id.w1_majorbusiness_mbnormal_header_layout:
            {

                goAddMBItem(false);
            } break;
        }
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        // An empty string opens nothing. Otherwise it builds the same FILTER-to-product-list
        // intent as the REQUEST_SEARCH result.
        if (!keywords.isEmpty()) {
            try {
                Intent intent = new Intent(this.getActivity(), B1_ProductListActivity.class);
                FILTER filter = new FILTER();
                filter.keyword = keywords;
                intent.putExtra("filter", filter.toJson().toString());
                startActivity(intent);
                this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void goTaskPage() {
        Intent intent = new Intent(this.getActivity(), T0_TaskIndexActivity.class);
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * Opens the search history screen with search_type 0. The chosen keyword comes back in
     * onActivityResult under REQUEST_SEARCH.
     */
    private void goSearchPage() {
        Intent intent = new Intent(this.getActivity(), H8_SearchHistoryActivity.class);
        intent.putExtra("search_type", 0);
        startActivityForResult(intent, REQUEST_SEARCH);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * The "type" extra tells the selector which list the item goes to: 1 for daily, 0 for normal.
     * MBItemExchange uses 2 on the same screen.
     */
    private void goAddMBItem(boolean isDay) {
        Intent intent = new Intent(this.getActivity(), W2_MajorBusinessGoodsSelectorActivity.class);
        if (isDay == true) {
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("type", 0);
        }
        startActivityForResult(intent, REQUEST_ADD_MB_ITEM);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    @Override
    public void onRecyclerViewItemClick(UIRecyclerView view, int postion) {
        switch (view.getId()) {
            case R.id.w1_majorbusiness_microboss_guides_listview: {
                if (mMajorBusinessIndexPresenter != null) {
                    mMajorBusinessIndexPresenter.OnGuideItemClick(postion);
                }
            } break;

            case R.id.w1_majorbusiness_video_guides_listview:
            {
                if (mMajorBusinessIndexPresenter != null) {
                    mMajorBusinessIndexPresenter.OnVideoItemClick(postion);
                }
            } break;
        }
    }

    /**
     * Shows the guide's url inside the in-app web screen.
     */
    private void goMicrobossGuide(MajorBusinessIndexMicrobossGuideItem item) {
        Intent intent = new Intent(this.getActivity(), H5_BannerWebActivity.class);
        intent.putExtra("url", item.url);
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void goVideoGuide(MajorBusinessIndexUserVideoItem item) {
        // Parses the video url into an ACTION_VIEW intent, so the system picks whichever app
        // handles that URI.
        Uri uri = Uri.parse(item.video_url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @Override
    public void onRefresh() {
        if (mMajorBusinessIndexPresenter != null) {
            mMajorBusinessIndexPresenter.LoadIndexData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void OnActionCallback(View view, UIMBItemActionListener.ActionType actionType, MajorBusinessIndexGoodsItem data) {
        switch (actionType) {
            case REMOVE:
                {
                    MBItemRemove(data);
                } break;

            case DETAIL:
                {
                    MBItemDetail(data);
                } break;

            case EXCHANGE:
                {
                    MBItemExchange(data);
                } break;

            case RENEWAL:
                MBItemRenewal(data); break;

            case WECHATADV:
                MBItemWechatAdv(data); break;

            case ADDTOCART:
                MBItemAddToCart(data); break;

            case ADDMBDAY:
                goAddMBItem(true); break;

            case ADDMBNORMAL:
                goAddMBItem(false); break;
        }
    }

    /**
     * Opens the goods selector with type 2. The item itself is not passed along, and the result
     * returns under REQUEST_MBITEM_EXCHANGE.
     */
    private void MBItemExchange(MajorBusinessIndexGoodsItem data) {
        Intent intent = new Intent(this.getActivity(), W2_MajorBusinessGoodsSelectorActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_MBITEM_EXCHANGE);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * Removal goes through the presenter. On success it calls OnRemoveGoodsSuccess, which reloads
     * the index.
     */
    private void MBItemRemove(MajorBusinessIndexGoodsItem data) {
        if (mMajorBusinessIndexPresenter != null) {
            mMajorBusinessIndexPresenter.OnRemoveMBItem(data);
        }
    }

    private void MBItemDetail(MajorBusinessIndexGoodsItem data) {
        // The product id is passed under the key "good_id".
        Intent intent = new Intent(this.getActivity(), B2_ProductDetailActivity.class);
        intent.putExtra("good_id", data.goods_id);
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * Opens the card list with flag 0 and type 1. The "goods_id" extra carries the item's
     * main_wares_code, not its goods_id.
     */
    private void MBItemRenewal(MajorBusinessIndexGoodsItem data) {
        Intent intent = new Intent(this.getActivity(), E32_MBCardListActivity.class);
        intent.putExtra("flag", 0);
        intent.putExtra("type", 1);
        intent.putExtra("goods_id", data.main_wares_code);
        startActivityForResult(intent, REQUEST_MBITEM_RENEWAL);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void MBItemWechatAdv(MajorBusinessIndexGoodsItem data) {
        boolean isTaskMode = false;
        // Task mode needs both values. For example, type 10 with status 20 gives true, while type
        // 10 with status 10 gives false.
        if (data.main_wares_type == 10 && data.main_wares_status == 20) {
            isTaskMode = true;
        }

        Intent intent = new Intent(this.getActivity(), B9_ProductAdvertListActivity.class);
        intent.putExtra("goods_id", data.goods_id);
        intent.putExtra("is_task_mode", isTaskMode);
        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    private void MBItemAddToCart(MajorBusinessIndexGoodsItem data) {
        // Only the goods id goes to the presenter. If attributes must be chosen, the presenter
        // calls ShowGoodsAttrSelectUI next.
        if (mMajorBusinessIndexPresenter != null) {
            mMajorBusinessIndexPresenter.OnMBItemAddToCart(data.goods_id);
        }
    }

    /**
     * Sets the cover to full screen width with a 600:240 aspect ratio, multiplying before the
     * integer division. For example, a width of 1080 gives 1080×240/600 = 432 pixels high.
     */
    private void setVideoCoverMaxWidth(ImageView video_image) {
        ViewGroup.LayoutParams lp = video_image.getLayoutParams();
        lp.width = mScreenWidth;
        lp.height = mScreenWidth * 240 / 600;
        video_image.setLayoutParams(lp);
    }
}
