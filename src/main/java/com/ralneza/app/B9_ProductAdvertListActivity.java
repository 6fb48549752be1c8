/*
 * Shows a pull-to-refresh list of WeChat adverts, either for one goods id or, in agent mode, the
 * agent advert list, loaded through WechatAdvModel whose replies arrive in OnMessageResponse. Row
 * actions from the adapter open a detail preview or a selector screen. The selector's result runs
 * a WechatAdvTask on the item saved in mCurrentAdvData, and images the task saves are passed to a
 * media scanner connected beforehand. In task mode, a successful preview result or a successful
 * completion reply marks guide step 2 done, returns RESULT_OK and closes the screen. After data
 * arrives, a highlight overlay covers the list unless the new-user guide reports -1.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.B9_ProductAdvertListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.WechatAdvModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvImage;
import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;
import com.ralneza.interfaces.ProductAdvertActionListener;
import com.ralneza.ui.UIWechatAdvThumbList;
import com.ralneza.ui.XListView;
import com.ralneza.util.NewUserGuideManager;
import com.ralneza.util.WechatAdvTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

public class B9_ProductAdvertListActivity extends BaseActivity
        implements XListView.IXListViewListener, BusinessResponse,
        UIWechatAdvThumbList.MyItemClickListener,
        ProductAdvertActionListener, WechatAdvTask.ScanSaveImagesListener {

    /**
     * Intent extra keys read in onCreate and forwarded to the detail and selector screens, so
     * those screens see the same mode.
     */
    public final static String KEY_NAME_AGENT_ADV = "is_agent_adv";
    public final static String KEY_NAME_WECHATADV_GOODS_ID = "goods_id";
    public final static String KEY_NAME_MODE_TASK = "is_task_mode";

    /**
     * Request codes that onActivityResult uses to tell the selector's reply from the preview's
     * reply.
     */
    private final static int REQUEST_ADVERT_SELECTOR = 1001;
    private final static int REQUSET_ADVERT_PREVIEW = 1002;

    private WechatAdvModel mDataModel;
    private XListView mListView;
    private LinearLayout mEmptyView;
    private B9_ProductAdvertListAdapter mListAdapter;
    /**
     * Item whose send action is waiting on the selector: set by OnActionSend and read by
     * processResult when the selector returns; processResult does nothing while it is null.
     */
    private WechatAdvItem mCurrentAdvData;

    private String mGoodsId;
    private boolean mIsTaskMode = false;
    /**
     * When true, onCreate forces mIsTaskMode to false and leaves mGoodsId null, so agent lists
     * never run the task flow.
     */
    private boolean mIsAgentAdv = false;

    private HighLight mHighLight;

    /**
     * Created in onCreate, connected only before the third task variant in processResult, and
     * disconnected in onDestroy if still connected.
     */
    private MediaScannerConnection mMediaScannerConnection;

    @Override
    public String getTitleText() {

        // Default title; onCreate replaces it with the agent title when the agent extra is set.
        return getString(R.string.product_advert_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.b9_product_advert_list_activity);
        this.hideMsgButton();

        // Created before any load so processResult can connect it later without a null check
        // failing.
        InitMediaScanner();

        Intent intent = this.getIntent();
        // With no intent, every field keeps its default: normal mode, no task, null goods id.
        if (intent != null) {
            mIsAgentAdv = intent.getBooleanExtra(B9_ProductAdvertListActivity.KEY_NAME_AGENT_ADV,false);
            if (!mIsAgentAdv) {
                mGoodsId = intent.getStringExtra(KEY_NAME_WECHATADV_GOODS_ID);
                mIsTaskMode = intent.getBooleanExtra(KEY_NAME_MODE_TASK, false);
            } else {
                mIsTaskMode = false;
            }
        }

        if (mIsAgentAdv) {
            setTitleText(this.getString(R.string.product_advert_page_agent_title));
        } else {
            setTitleText(this.getString(R.string.product_advert_page_title));
        }

        mEmptyView = (LinearLayout) findViewById(R.id.b9_product_advert_list_emptyview);

        mListView = (XListView) findViewById(R.id.b9_product_advert_list_listview);
        // Load-more stays off until a list reply's paginated.more equals 1.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        mListAdapter = new B9_ProductAdvertListAdapter(this);
        mListAdapter.setMyItemClickListener(this);
        mListAdapter.setActionListener(this);
        mListView.setAdapter(mListAdapter);

        // Requests the first page; the model is created lazily inside and registers this activity
        // for replies.
        LoadWechatAdvListData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ReleaseMediaScanner();
    }

    private void InitMediaScanner() {
        mMediaScannerConnection = new MediaScannerConnection(this, null);
    }

    /**
     * Skips connect when already connected, so repeated saves reuse one connection.
     */
    private void ConnectMediaScanner() {
        if (mMediaScannerConnection != null) {
            if (!mMediaScannerConnection.isConnected()) {
                mMediaScannerConnection.connect();
            }
        }
    }

    private void ReleaseMediaScanner() {
        if (mMediaScannerConnection != null) {
            if (mMediaScannerConnection.isConnected()) {
                mMediaScannerConnection.disconnect();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Activity State
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two request codes this class starts, plus 2000, are handled; any other code is
        // ignored.
        switch (requestCode) {
            case REQUEST_ADVERT_SELECTOR:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // 0 means no action was chosen
                        int result_type = data.getIntExtra("result_type", 0);
                        if (result_type != 0) {
                            // processResult acts on mCurrentAdvData, the item captured when the
                            // selector was opened.
                            processResult(result_type);
                        }
                    }
                }
                break;
            case REQUSET_ADVERT_PREVIEW: {
                if (resultCode == RESULT_OK) {
                    // Outside task mode a successful preview leaves this list open.
                    if (mIsTaskMode) {
                        SetGuideCompleted();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
            break;
            // In task mode this sends the completion request, and OnMessageResponse closes the
            // screen if it succeeds; control then falls into default, which only breaks.
            case 2000: {
                if (mIsTaskMode) {
                    completeWechatAdvTask(mGoodsId);
                }
            }
            default:
                break;
        }
    }

    /**
     * bMore picks the next page over the first page, and mIsAgentAdv picks the agent endpoints.
     * The non-agent calls pass mGoodsId, which is null if the intent lacked it. The model is built
     * once, so the listener is registered only once.
     */
    private void LoadWechatAdvListData(boolean bMore) {
        if (mDataModel == null) {
            mDataModel = new WechatAdvModel(this);
            mDataModel.addResponseListener(this);
        }

        if (mIsAgentAdv) {
            if (bMore) {
                mDataModel.getAgentWechatAdvListMore();
            } else {
                mDataModel.getAgentWechatAdvList();
            }
        } else {
            if (bMore) {
                mDataModel.getWechatAdvListMore(mGoodsId);
            } else {
                mDataModel.getWechatAdvList(mGoodsId);
            }
        }
    }

    /**
     * The list must be non-null. An empty list hides the list view, shows the empty view, and
     * schedules no guide.
     */
    private void DisplayData(ArrayList<WechatAdvItem> list) {
        if (!list.isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            mListAdapter.setAdapterData(list);
            mListAdapter.notifyDataSetChanged();

            // The Handler uses the calling thread's looper; the 100 ms delay lets the refreshed
            // rows lay out before the overlay measures the list view.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ShowGuideStep2();
                }
            }, 100);
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result types 1, 2 and 3 run execute with 0, 1 and 2; for example, a selector result of 2
     * runs execute(1). Type 4 opens the rules page. The task object is built for every type but
     * executed only for 1–3, and unknown types do nothing.
     */
    private void processResult(int result_type) {
        if (mCurrentAdvData != null) {
            WechatAdvTask wechatAdvTask = new WechatAdvTask(this, mCurrentAdvData, this);
            switch (result_type) {
                case 1: {
                    wechatAdvTask.execute(0);
                }
                break;
                case 2: {
                    wechatAdvTask.execute(1);
                }
                break;
                case 3: {
                    // Connecting before the task runs gives the connection time to be ready when
                    // OnScanSaveImageListener fires; if it is not yet connected, that scan is
                    // skipped.
                    ConnectMediaScanner();
                    wechatAdvTask.execute(2);
                }
                break;
                case 4: {
                    String advertRuleUrl = ConfigModel.getInstance(this).getAgreementUrl("send_wechat_ad");
                    // An empty rules URL opens nothing; getAgreementUrl must not return null here.
                    if (advertRuleUrl.length() > 0) {
                        Intent it = new Intent(this, H5_BannerWebActivity.class);
                        it.putExtra("url", advertRuleUrl);
                        this.startActivity(it);
                    }
                }
                break;
            }
        }
    }

    /**
     * Pull-down refresh reloads the first page; pull-up load-more asks for the next one.
     */
    public void onRefresh() {
        LoadWechatAdvListData(false);
    }

    public void onLoadMore() {
        LoadWechatAdvListData(true);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // MessageResponse
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Both list endpoints share one handler; startsWith lets URLs with query strings match,
        // and replies to any other URL are ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3WechatAd/WechatAdList") ||
                url.startsWith(Constants.getServiceHostForV2() + "/V3WechatAd/AgentTaskWechatAdList")) {

            // Both indicators are stopped because the reply may answer either a refresh or a
            // load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();

            // When paginated is null, load-more keeps its previous enabled state.
            if (mDataModel.paginated != null) {
                if (mDataModel.paginated.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }

            DisplayData(mDataModel.wechat_adv_list);
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Task/CompleteWechatAdTask")) {

            // The completion reply's status object decides the outcome: succeed == 1 closes with
            // RESULT_OK, and anything else shows error_desc in a centred short toast while the
            // screen stays open.
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));

            if (reStatus.succeed == 1) {
                SetGuideCompleted();
                setResult(RESULT_OK);
                finish();
            } else {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // UIWechatAdvThumbList MyItemClickListener
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemClick(RecyclerView view, int postion, ArrayList<WechatAdvImage> data) {
        // Null image data is ignored. Otherwise the images' URLs are copied in order and the
        // gallery opens at the tapped position, so index postion in data matches the gallery page.
        if (data != null) {
            ArrayList<String> photoList = new ArrayList<String>();

            for (int i = 0; i < data.size(); ++i) {
                WechatAdvImage image = data.get(i);
                photoList.add(image.image);
            }

            Intent it = new Intent(this, H2_GalleryActivity.class);
            it.putStringArrayListExtra("ImageList", photoList);
            it.putExtra("initPage", postion);
            this.startActivity(it);
            this.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    // ProductAdvertActionListener
    // ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void OnProductAdvertAction(Action_Type action_type, WechatAdvItem data) {
        // Only preview and send are handled; other action types are ignored.
        switch (action_type) {
            case ACTION_TYPE_PREVIEW: { // 预览广告
                OnActionPreview(data);
            }
            break;
            case ACTION_TYPE_SEND: { // 发送(分享到微信)
                OnActionSend(data);
            }
            break;
            default:
                break;
        }
    }

    /**
     * A null item opens nothing. The item travels as a JSON string, and if serialising it throws
     * JSONException the trace is printed and no screen opens. The agent flag is always sent; the
     * task flag and goods id are sent only in task mode.
     */
    private void OnActionPreview(WechatAdvItem data) {
        if (data != null) {
            try {
                String strJsonWechatAdvData = data.toJson().toString();

                Intent it = new Intent(this, B9_ProductAdvertDetailActivity.class);
                it.putExtra("wechat_adv_data", strJsonWechatAdvData);
                it.putExtra(KEY_NAME_AGENT_ADV,mIsAgentAdv);

                if (mIsTaskMode) {
                    it.putExtra(KEY_NAME_MODE_TASK, mIsTaskMode);
                    it.putExtra(KEY_NAME_WECHATADV_GOODS_ID, mGoodsId);
                }

                this.startActivityForResult(it, REQUSET_ADVERT_PREVIEW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void OnActionSend(WechatAdvItem data) {
        // Saved before the selector opens because the selector's reply carries only a result type,
        // not the item.
        mCurrentAdvData = data;

        Intent it = new Intent(this, B10_ProductAdvertSelectorActivity.class);
        it.putExtra(KEY_NAME_MODE_TASK, mIsTaskMode);
        this.startActivityForResult(it, REQUEST_ADVERT_SELECTOR);
        this.overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }

    /**
     * Builds the model here too, because this request can come before any list load, and the reply
     * must reach OnMessageResponse.
     */
    private void completeWechatAdvTask(String goods_id) {
        if (mDataModel == null) {
            mDataModel = new WechatAdvModel(this);
            mDataModel.addResponseListener(this);
        }

        mDataModel.CompleteWechatTask(goods_id);
    }

    // ////////////////////////////////////////////////////////////////////////////
    // 新手指引
    // ////////////////////////////////////////////////////////////////////////////

    private void SetGuideCompleted() {
        // Step 2 is marked done only when the guide manager reports exactly 2 for this class;
        // other steps are left alone.
        NewUserGuideManager guideManager = NewUserGuideManager.getInstance(this);
        int nStep = guideManager.NeedShowGuide(B9_ProductAdvertListActivity.class.getName());
        if (nStep == 2) {
            guideManager.setGuideCompleted(this, nStep);
        }
    }

    private void ShowGuideStep2() {
        NewUserGuideManager guideManager = NewUserGuideManager.getInstance(this);
        int nStep = guideManager.NeedShowGuide(B9_ProductAdvertListActivity.class.getName());
        // -1 means there is no guide to show for this screen.
        if (nStep == -1) {
            return;
        }

        // Checking isShowing stops repeated refreshes from stacking a second overlay on a visible
        // one.
        if (mHighLight == null || !mHighLight.isShowing()) {

            // autoRemove(false) with intercept(true) keeps the overlay up and blocks touches until
            // its button is pressed.
            mHighLight = new HighLight(this)
                    .autoRemove(false)
                    .intercept(true)
                    .addHighLight(findViewById(R.id.b9_product_advert_list_listview), R.layout.new_user_guide_step2,
                            new OnBaseCallback() {

                                @Override
                                public void getPosition(float rightMargin, float bottomMargin,
                                                        RectF rectF, HighLight.MarginInfo marginInfo) {
                                    // Places the guide layout at half the list's bottom
                                    // coordinate, with no right margin.
                                    marginInfo.bottomMargin = rectF.bottom / 2;
                                    marginInfo.rightMargin = 0;
                                }
                            }, new BaseLightShape(0, 0) {

                                @Override
                                protected void resetRectF4Shape(RectF rectF, float offsetX, float offsetY) {
                                    // drawShape draws nothing, so the list area is only inset by
                                    // the offsets and no outline is painted.
                                    rectF.inset(offsetX, offsetY);
                                }

                                @Override
                                protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                                }
                            });

            mHighLight.show();

            // The button only removes the overlay and does not mark the guide done, so the overlay
            // can show again on the next load.
            Button viewKnow = (Button) mHighLight.getHightLightView().findViewById(R.id.new_user_guide_step2_button_known);
            viewKnow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mHighLight.remove();
                }
            });
        }
    }

    @Override
    public void OnScanSaveImageListener(String SaveImagesLocation) {
        if (mMediaScannerConnection != null) {
            if (mMediaScannerConnection.isConnected()) {
                mMediaScannerConnection.scanFile(SaveImagesLocation, null);
            }
        }
    }
}
