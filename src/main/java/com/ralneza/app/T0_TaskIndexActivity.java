/*
 * Shows a task list screen with pull-to-refresh and runs a chained new-user guide over it. The
 * presenter loads data and reports back through OnTaskIndexDataChanged, OnTaskIndexError and
 * OnTaskReceiveRewardComplted. A data callback rebuilds one group view per task group and then,
 * after a short delay, asks NewUserGuideManager which guide step to show. A tap on a task button
 * is routed by the task's status, either to another activity chosen by its target type or to a
 * reward request through the presenter. The guide overlays are chained through delayed Handler
 * posts, and the fields mHighLight, mTaskGoodsId and mTaskCodeForStep4 carry state from each
 * scheduling step to its later click callback.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.Task.TaskGroupInfo;
import com.braneza.ecmobile.protocol.Task.TaskIndexData;
import com.braneza.ecmobile.protocol.Task.TaskItem;
import com.ralneza.presenter.T0_TaskIndexPresenterImpl;
import com.ralneza.ui.UILinearLayoutWithGridlineBg;
import com.ralneza.ui.UITaskGroupView;
import com.ralneza.ui.UITaskItemView;
import com.ralneza.ui.XScrollView;
import com.ralneza.util.NewUserGuideManager;
import com.ralneza.view.T0_TaskIndexView;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

/**
 * This activity is its own presenter view, its own item-button listener and its own
 * pull-to-refresh listener, so each callback below runs with direct access to the views built in
 * onCreate.
 */
public class T0_TaskIndexActivity extends BaseActivity implements T0_TaskIndexView, UITaskItemView.TaskActionButtonClickListener, XScrollView.IXScrollViewListener {

    private XScrollView mScrollView;
    private ImageView mTopPic;
    private UILinearLayoutWithGridlineBg mDescLayout;
    private TextView mDesc;
    private LinearLayout mListContainer;

    /**
     * Holds the display width in pixels. It is read only by setMaxWidth to size the header image.
     */
    private int mScreenWidth;

    private T0_TaskIndexPresenterImpl mPresenter;

    /**
     * Set once step 4_3 has been shown. Nothing else in this class reads it.
     */
    private boolean mIsShowStep4 = false;
    /**
     * Holds the goods id copied from the "wechat_ad" task while step 4_1 is scheduled. The step's
     * click callback reads it later to open the ad page.
     */
    private String mTaskGoodsId;
    /**
     * Holds the task code from the "wechat_ad" task while step 4_3 is scheduled, so the overlay
     * click can request that task's reward.
     */
    private String mTaskCodeForStep4;

    /**
     * Holds the overlay currently on screen. Each guide step replaces it, and every click callback
     * calls remove() through this field, so it must still point at that step's overlay when the
     * click arrives.
     */
    private HighLight mHighLight;

    /**
     * The two request codes are matched in onActivityResult. Either one with RESULT_OK reloads the
     * list.
     */
    public static final int REQUEST_ADD_MB_ITEM = 1001;
    public static final int REQUEST_WECHATADV = 1002;

    @Override
    public String getTitleText() {
        return getString(R.string.task_list_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t0_task_index_activity);

        hideMsgButton();

        // Takes the default display's pixel width once at creation. Later rotation or resizing
        // does not update mScreenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        mScrollView = (XScrollView)findViewById(R.id.t0_task_index_scrollview);
        // The content is inflated with no parent and handed to XScrollView.setView. The child
        // views are then looked up in that inflated tree, not through the activity's own
        // findViewById.
        View view = LayoutInflater.from(this).inflate(R.layout.t0_task_index_content, null);
        mScrollView.setView(view);
        mScrollView.setIXScrollViewListener(this);
        // Only pull-to-refresh is enabled, so onRefresh reloads the data and onLoadMore stays
        // empty.
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(true);

        mTopPic = (ImageView)view.findViewById(R.id.t0_task_index_toppic);
        mDescLayout = (UILinearLayoutWithGridlineBg)view.findViewById(R.id.t0_task_index_desc_layout);
        mDesc = (TextView)view.findViewById(R.id.t0_task_index_desc);
        mListContainer = (LinearLayout)view.findViewById(R.id.t0_task_index_list_container);

        // The presenter is created only after every view field is assigned, because its callbacks
        // write straight into those views.
        mPresenter = new T0_TaskIndexPresenterImpl(this, this);
        LoadTaskIndexData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_MB_ITEM:
            // Both request codes share one handler. A cancelled or failed child activity leaves
            // the list as it is.
            case REQUEST_WECHATADV: {
                if (resultCode == Activity.RESULT_OK) {
                    LoadTaskIndexData();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The null guard covers any call made before onCreate has created the presenter.
     */
    private void LoadTaskIndexData() {
        if (mPresenter != null) {
            mPresenter.LoadTaskIndexData();
        }
    }

    @Override
    public void OnTaskIndexDataChanged(TaskIndexData data) {
        // Both the refresh and the load-more indicators are stopped on every result, so a
        // pull-to-refresh spinner never stays visible after data arrives.
        mScrollView.stopLoadMore();
        mScrollView.stopRefresh();
        mTopPic.setVisibility(View.VISIBLE);
        mDescLayout.setVisibility(View.VISIBLE);

        mDesc.setText(data.task_ui_desc);

        // 生成新的列表
        mListContainer.removeAllViews();
        // data.group_list must be non-null. Each group becomes one UITaskGroupView with the same
        // background and separator styling, and line gap and width are given in dp and converted
        // to pixels by the group view.
        for (int i = 0; i < data.group_list.size(); ++i) {
            TaskGroupInfo taskGroupInfo = data.group_list.get(i);

            UITaskGroupView groupView = new UITaskGroupView(this);
            groupView.setBkColor(Color.parseColor("#f5f5f5"));
            groupView.setIsDashLine(false);
            groupView.setLineColor(Color.parseColor("#f1f1f1"));
            groupView.setLineGap(groupView.dp2Px(10));
            groupView.setLineWidth(groupView.dp2Px(1));
            // Passing this activity makes it the listener for the group's item buttons, which is
            // how taps reach OnTaskActionButtonClick and OnTaskHelpClick.
            groupView.setData(taskGroupInfo, this);
            mListContainer.addView(groupView);
        }

        // The 100 ms delay lets the newly added group views be laid out before ShowGuide reads
        // their window positions and heights. Without it those values could still be zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowGuide(data);
            }
        }, 100);
    }

    @Override
    public void OnTaskIndexError(String error_desc) {
        // Stops both indicators here as well, so a failed refresh still ends the pull gesture.
        mScrollView.stopLoadMore();
        mScrollView.stopRefresh();
        ToastView toast = new ToastView(this, error_desc);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();
    }

    @Override
    public void OnTaskReceiveRewardComplted(boolean success, String desc) {
        // Both branches show the same toast with the server's text. Only success also marks guide
        // step 7 as completed and reloads the list, so the task's new status appears.
        if (success) {
            ToastView toast = new ToastView(this, desc);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(0);
            toast.show();

            NewUserGuideManager.getInstance(this).setGuideCompleted(this, 7);
            LoadTaskIndexData();
        }
        else {
            ToastView toast = new ToastView(this, desc);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(0);
            toast.show();
        }
    }

    @Override
    public void OnTaskActionButtonClick(UITaskItemView view, TaskItem itemData) {
        // Only DOING and COMPLETED tasks react to the button. Any other status falls to default
        // and the tap does nothing.
        switch (itemData.task_status) {
            case TaskItem.TASK_STATUS_DOING: {
                // go task
                goTask(itemData);
                break;
            }
            case TaskItem.TASK_STATUS_COMPLETED: {
                // receive award
                goReceiveAward(itemData.task_code);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Opens the goods selector with type 1. Returning with RESULT_OK reloads the list, so the
     * "wechat_ad" task can then carry a goods id.
     */
    private void goAddMBDayItem() {
        Intent intent = new Intent(this, W2_MajorBusinessGoodsSelectorActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, REQUEST_ADD_MB_ITEM);
    }
    private void goWechatAdvPage(String goods_id) {
        // A null or empty id returns at once without opening anything. Step 4_1 relies on this
        // when mTaskGoodsId was never set.
        if (goods_id == null || goods_id.isEmpty())
            return;

        Intent intent = new Intent(this, B9_ProductAdvertListActivity.class);
        intent.putExtra("is_task_mode", true);
        intent.putExtra("goods_id", goods_id);
        startActivityForResult(intent, REQUEST_WECHATADV);
    }
    private void goInvitePage() {
        Intent intent = new Intent(this, E21_InviteActivity.class);
        startActivity(intent);
    }
    private void goAgentWechatAdvPage() {
        Intent intent = new Intent(this, B9_ProductAdvertListActivity.class);
        intent.putExtra("is_agent_adv", true);
        intent.putExtra("is_task_mode", false);
        startActivity(intent);
    }
    /**
     * task_target_type must be non-null, because a String switch dereferences it. Unmatched types
     * do nothing.
     */
    private void goTask(TaskItem taskItem) {
        switch (taskItem.task_target_type) {
            case "wechat_ad": {
                boolean needAddFirst = true;
                String goodsId = "";
                // The ad page is opened directly only when task_extended_param has a non-empty
                // goods_id. For example, a goods_id of "" still sends the user to the selector
                // first.
                if (taskItem.task_extended_param != null && taskItem.task_extended_param.goods_id != null && !taskItem.task_extended_param.goods_id.isEmpty()) {
                    needAddFirst = false;
                    goodsId = taskItem.task_extended_param.goods_id;
                }

                if (needAddFirst) {
                    goAddMBDayItem();
                } else {
                    goWechatAdvPage(goodsId);
                }

                break;
            }
            case "order_total_amount":
            case "order_number": {
                // 周任务
                goMainShopPage();
                break;
            }
            case "agent": {
                goInvitePage();
                break;
            }
            default:
                break;
        }
    }
    /**
     * Only starts the request. The outcome arrives later in OnTaskReceiveRewardComplted.
     */
    private void goReceiveAward(String task_code) {
        if (mPresenter != null) {
            mPresenter.ReceiveTaskReward(task_code);
        }
    }
    /**
     * Shows the hint toast first, then starts the main activity after 200 ms so the toast is on
     * screen before navigation.
     */
    private void goMainShopPage() {
        ToastView toast = new ToastView(this, R.string.task_list_page_weektask_hint);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(0);
        toast.show();

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message arg0) {
                Intent intent = new Intent(T0_TaskIndexActivity.this, RalnezaMainActivity.class);
                intent.putExtra("show_tab", "tab_index");
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity to the front and closes
                // the activities stacked above it, including this one. The "show_tab" extra
                // selects which tab it shows.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return false;
            }
        }).sendEmptyMessageDelayed(0, 200);
    }

    // TaskActionButtonClickListener
    @Override
    public void OnTaskHelpClick(UITaskItemView view, TaskItem itemData) {
        // Opens the task's help page in the web activity. The url extra is passed through
        // unchecked, so a null task_help_url reaches that activity as null.
        Intent intent = new Intent(this, H5_BannerWebActivity.class);
        intent.putExtra("url", itemData.task_help_url);
        startActivity(intent);
    }

    /**
     * Sizes the image to the full screen width at a 640:355 ratio using integer math. For example,
     * a width of 1080 gives 1080*355/640 = 599 px of height.
     */
    private void setMaxWidth(ImageView topPicView) {
        ViewGroup.LayoutParams lp = topPicView.getLayoutParams();
        lp.width = mScreenWidth;
        lp.height = mScreenWidth * 355 / 640;
        topPicView.setLayoutParams(lp);
    }

    // IXScrollViewListener
    @Override
    public void onRefresh() {
        LoadTaskIndexData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Walks every group view, then each item view inside the group's container, and returns the
     * action button of the first item whose target type is "wechat_ad". It returns null if there
     * is none. The matching item's fields are copied into the caller's taskItemData, so the caller
     * gets both the view and its data.
     */
    private View findWechatAdvTaskItemButtonView(TaskItem taskItemData) {
        View retView = null;

        for (int i = 0; i < mListContainer.getChildCount(); ++i) {
            View childView = mListContainer.getChildAt(i);
            if (childView instanceof UITaskGroupView) {
                LinearLayout container = (LinearLayout)(((UITaskGroupView) childView).findViewById(R.id.ui_task_group_view_container));
                if (container == null)
                    continue;
                for (int j = 0; j < container.getChildCount(); ++j) {
                    View groupChildView = container.getChildAt(j);
                    if (groupChildView instanceof UITaskItemView) {
                        UITaskItemView groupTaskItemView = ((UITaskItemView) groupChildView);
                        TaskItem taskItem = groupTaskItemView.getData();
                        // task_target_type must be non-null here, since contentEquals is called on
                        // it. An item whose button id is missing is skipped and the search goes
                        // on.
                        if (taskItem != null && taskItem.task_target_type.contentEquals("wechat_ad")) {
                            retView = groupTaskItemView.findViewById(R.id.ui_task_item_action_button);
                            if (retView != null) {
                                taskItemData.task_status = taskItem.task_status;
                                taskItemData.task_target_type = taskItem.task_target_type;
                                taskItemData.task_target = taskItem.task_target;
                                taskItemData.task_extended_param = taskItem.task_extended_param;
                                taskItemData.task_code = taskItem.task_code;
                                taskItemData.task_desc = taskItem.task_desc;
                                taskItemData.task_help_url = taskItem.task_help_url;
                                taskItemData.task_hot = taskItem.task_hot;
                                taskItemData.task_name = taskItem.task_name;
                                taskItemData.task_progress = taskItem.task_progress;
                                taskItemData.task_reward_desc = taskItem.task_reward_desc;
                                taskItemData.task_type = taskItem.task_type;
                                // This break only leaves the inner loop. The check after the loop
                                // then returns the button found in this group.
                                break;
                            }
                        }
                    }
                }
                if (retView != null)
                    return retView;
            }
        }

        return retView;
    }

    /**
     * Returns the inner item container of the first group whose type is "week", not the group view
     * itself. The guide's scroll and highlight therefore cover only the items. It returns null
     * when no such group exists.
     */
    private View findWeekTaskGroupView() {
        View retView = null;

        for (int i = 0; i < mListContainer.getChildCount(); ++i) {
            View childView = mListContainer.getChildAt(i);
            if (childView instanceof UITaskGroupView) {
                UITaskGroupView groupView = ((UITaskGroupView) childView);
                if (groupView.getGroupTaskType().equals("week")) {
                    retView = groupView.findViewById(R.id.ui_task_group_view_container);
                    return retView;
                }
            }
        }

        return retView;
    }
    /**
     * Same search as findWeekTaskGroupView, but for the "no_time_limit" group. The result is used
     * by guide step 7.
     */
    private View findNoLimitTaskGroupView() {
        View retView = null;

        for (int i = 0; i < mListContainer.getChildCount(); ++i) {
            View childView = mListContainer.getChildAt(i);
            if (childView instanceof UITaskGroupView) {
                UITaskGroupView groupView = ((UITaskGroupView) childView);
                if (groupView.getGroupTaskType().equals("no_time_limit")) {
                    retView = groupView.findViewById(R.id.ui_task_group_view_container);
                    return retView;
                }
            }
        }

        return retView;
    }

    // guide
    private void ShowGuide(TaskIndexData data) {
        NewUserGuideManager guideManager = NewUserGuideManager.getInstance(this);
        // The manager returns the step due for this screen. Only 5 and 8 lead anywhere here, and
        // any other value shows no guide.
        int nStep = guideManager.NeedShowGuide(T0_TaskIndexActivity.class.getName());
        if (nStep == 5) {
            TaskItem taskItemData = new TaskItem();
            // A fresh TaskItem is passed in and filled by the search with the found task's fields.
            // Its status and extended params are read only after a button was found.
            View retView = findWechatAdvTaskItemButtonView(taskItemData);
            if (retView != null) {
                if (taskItemData.task_status == TaskItem.TASK_STATUS_REWARDGOTTEN) {
                    // 已达成，直接跳过步骤4，进入步骤5
                    NewUserGuideManager.getInstance(this).setGuideCompleted(this, 7);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShowGuideStep5();
                        }
                    }, 100);
                }
                else {
                    // 奖励未领取
                    int[] viewLocation = new int[2];
                    retView.getLocationInWindow(viewLocation);
                    int top = viewLocation[1];
                    int height = mScrollView.getHeight();
                    // This equals top - height/2, so after scrolling the button's window y sits at
                    // half the scroll view's height. For example, top 1500 and height 1000 give dy
                    // = 1000, which moves the button to y 500.
                    int dy = top - height + height / 2;
                    mScrollView.smoothScrollBy(0, dy);

                    final View buttonView = retView;
                    // Only DOING and COMPLETED lead to a highlight. Any other status still scrolls
                    // but shows no overlay.
                    if (taskItemData.task_status == TaskItem.TASK_STATUS_DOING) {
                        if (taskItemData.task_extended_param != null) {
                            mTaskGoodsId = taskItemData.task_extended_param.goods_id;
                        }
                        // The 200 ms wait lets the smooth scroll settle before the overlay
                        // captures the button's position.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShowGuideStep4_1(buttonView);
                            }
                        }, 200);
                    }
                    else if (taskItemData.task_status == TaskItem.TASK_STATUS_COMPLETED) {
                        mTaskCodeForStep4 = taskItemData.task_code;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShowGuideStep4_3(buttonView);
                            }
                        }, 200);
                    }
                }
            }
        }
        else if (nStep == 8) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowGuideStep5();
                }
            }, 100);
        }
    }
    private void ShowGuideStep4_1(final View buttonView) {
        // autoRemove(false) keeps the overlay until remove() is called, and intercept(true) keeps
        // touches from reaching the views beneath. The only way out of this step is tapping the
        // highlight.
        mHighLight = new HighLight(this)
                .enableNext()
                .autoRemove(false)
                .intercept(true)
                .setHightLightClickCallback(new HighLightInterface.OnHighLightClickCallback() {
                    @Override
                    public void onHightLightClick() {
                        mHighLight.remove();
                        // mTaskGoodsId was stored when this step was scheduled. If it is null or
                        // empty, the overlay is removed and no page opens.
                        goWechatAdvPage(mTaskGoodsId);
                    }
                })
                .addHighLight(buttonView, R.layout.new_user_guide_step4_1, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // The tip's bottom margin is raised by the button's width instead of its
                        // height, matching the circle drawn below, whose diameter is that width.
                        marginInfo.bottomMargin = bottomMargin + rectF.width();
                        marginInfo.rightMargin = 0;
                    }
                }, new BaseLightShape(0,0) {
                    @Override
                    protected void resetRectF4Shape(RectF rectF, float offX, float offY) {
                        // With the (0,0) offsets passed to BaseLightShape, the inset leaves the
                        // rect unchanged.
                        rectF.inset(offX, offY);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
                        RectF rectF = viewPosInfo.rectF;
                        float cx, cy;
                        cx = rectF.left + rectF.width() / 2;
                        cy = rectF.top + rectF.height() / 2;
                        // The circle is centred on the button with radius half its width plus 10
                        // px. For example, a 120 px wide button gets a radius of 70 px, and the
                        // SOLID blur adds a soft edge outside it.
                        canvas.drawCircle(cx, cy, rectF.width() / 2 + 10, paint);
                    }
                });
        mHighLight.show();
    }
    private void ShowGuideStep4_3(final View buttonView) {
        mHighLight = new HighLight(this)
                .enableNext()
                .autoRemove(false)
                .intercept(true)
                .setHightLightClickCallback(new HighLightInterface.OnHighLightClickCallback() {
                    @Override
                    public void onHightLightClick() {
                        mHighLight.remove();
                        // Tapping the highlight removes the overlay and requests the reward for
                        // the stored task code. The reply later marks step 7 completed and reloads
                        // the list.
                        goReceiveAward(mTaskCodeForStep4);
                    }
                })
                .addHighLight(buttonView, R.layout.new_user_guide_step4_3, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.bottomMargin = bottomMargin + rectF.width();
                        marginInfo.rightMargin = 0;
                    }
                }, new BaseLightShape(0,0) {
                    @Override
                    protected void resetRectF4Shape(RectF rectF, float offX, float offY) {
                        rectF.inset(offX, offY);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));
                        RectF rectF = viewPosInfo.rectF;
                        float cx, cy;
                        cx = rectF.left + rectF.width() / 2;
                        cy = rectF.top + rectF.height() / 2;
                        canvas.drawCircle(cx, cy, rectF.width() / 2 + 10, paint);
                    }
                });
        mHighLight.show();
        mIsShowStep4 = true;
    }
    private void ShowGuideStep5() {
        // Highlights the whole scroll view with no cut-out, since both shape methods are empty, so
        // the overlay only shows the step 5 tip layout.
        mHighLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .addHighLight(findViewById(R.id.t0_task_index_scrollview), R.layout.new_user_guide_step5, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        // Offsets the tip upward by half the scroll view's height.
                        marginInfo.bottomMargin = bottomMargin + rectF.height() / 2;
                        marginInfo.rightMargin = 0;
                    }
                }, new BaseLightShape(0,0) {
                    @Override
                    protected void resetRectF4Shape(RectF rectF, float offX, float offY) {
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {}
                });
        mHighLight.show();

        // The button is looked up after show(), once the overlay holding the tip layout exists.
        // Its click is the only way to move on from step 5.
        Button knownView = (Button)mHighLight.getHightLightView().findViewById(R.id.new_user_guide_step5_button_known);
        knownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHighLight.remove();

                // 滚动到本周任务组位置
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View weekGroupView = findWeekTaskGroupView();
                        if (weekGroupView != null) {
                            int[] viewLocation = new int[2];
                            weekGroupView.getLocationInWindow(viewLocation);
                            int top = viewLocation[1];
                            int weekgroupViewHeight = weekGroupView.getMeasuredHeight();
                            int height = mScrollView.getHeight();
                            // After the scroll, the container's bottom edge lines up with the
                            // scroll view's height in window coordinates. For example, top 1800,
                            // container 400 and view 1000 give dy = 1200, which puts its top at
                            // 600 and its bottom at 1000. If no week group exists, the chain stops
                            // here with no overlay left.
                            int dy = top - height + weekgroupViewHeight;
                            mScrollView.smoothScrollBy(0, dy);

                            final View view = weekGroupView;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowGuideStep6(view);
                                }
                            }, 200);
                        }
                    }
                }, 100);
            }
        });
    }
    private void ShowGuideStep6(View highLightView) {
        mHighLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .addHighLight(highLightView, R.layout.new_user_guide_step6, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.bottomMargin = bottomMargin + rectF.height();
                        marginInfo.rightMargin = 0;
                    }
                }, new BaseLightShape(20,20) {
                    @Override
                    protected void resetRectF4Shape(RectF rectF, float offX, float offY) {
                        rectF.inset(offX, offY);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));

                        canvas.drawRoundRect(viewPosInfo.rectF, 6, 6, paint);
                    }
                });
        mHighLight.show();

        Button knownView = (Button)mHighLight.getHightLightView().findViewById(R.id.new_user_guide_step6_button_known);
        knownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHighLight.remove();

                // 滚动到不限时间任务组位置
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View nolimitGroupView = findNoLimitTaskGroupView();
                        if (nolimitGroupView != null) {
                            int[] viewLocation = new int[2];
                            nolimitGroupView.getLocationInWindow(viewLocation);
                            int top = viewLocation[1];
                            int weekgroupViewHeight = nolimitGroupView.getMeasuredHeight();
                            int height = mScrollView.getHeight();
                            int dy = top - height + weekgroupViewHeight;
                            mScrollView.smoothScrollBy(0, dy);

                            final View view = nolimitGroupView;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowGuideStep7(view);
                                }
                            }, 200);
                        }
                    }
                }, 100);
            }
        });
    }
    private void ShowGuideStep7(View highLightView) {
        mHighLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .addHighLight(highLightView, R.layout.new_user_guide_step7, new OnBaseCallback() {
                    @Override
                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        marginInfo.bottomMargin = bottomMargin + rectF.height();
                        marginInfo.rightMargin = 0;
                    }
                }, new BaseLightShape(20,20) {
                    @Override
                    protected void resetRectF4Shape(RectF rectF, float offX, float offY) {
                        rectF.inset(offX, offY);
                    }

                    @Override
                    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);
                        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID));

                        canvas.drawRoundRect(viewPosInfo.rectF, 6, 6, paint);
                    }
                });
        mHighLight.show();

        Button knownView = (Button)mHighLight.getHightLightView().findViewById(R.id.new_user_guide_step7_button_known);
        knownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHighLight.remove();
                // Tapping the last "known" button marks step 10 completed and closes this screen,
                // ending the guide.
                NewUserGuideManager.getInstance(T0_TaskIndexActivity.this).setGuideCompleted(T0_TaskIndexActivity.this,
                        10);

                T0_TaskIndexActivity.this.finish();
            }
        });
    }
}
