/*
 * Shows the invite-a-friend screen. onCreate sizes the images to the screen width, wires the click
 * and editor listeners, then asks the invite-code model for the screen data. The model reports
 * back through OnMessageResponse, which tells the two service replies apart by URL prefix. The
 * main-info reply is stored in mData and drawn by DisplayData; the send reply shows a toast and
 * reloads the info. Until the first successful reply mData is null, so the rule, send and help
 * actions do nothing. The send button and the keyboard's send action share one path: it either
 * sends a code to a checked mobile number or opens the purchase screen when the user has no codes.
 */
package com.ralneza.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E21_InviteListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.InviteCodeModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.InviteFriend.InviteFriendData;
import com.braneza.ecmobile.protocol.InviteFriend.InviteFriendRule;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.UIInviteInfoItem;
import com.ralneza.ui.UIInviteRuleDialog;
import com.ralneza.util.ShareUtil;
import com.ralneza.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class E21_InviteActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, TextView.OnEditorActionListener, UIInviteInfoItem.TaskClickListener {

    @Override
    public String getTitleText() {
        return getString(R.string.profile_page_income_invite);
    }

    /**
     * Loading view shown until data arrives; DisplayData hides it on every successful load,
     * reloads included.
     */
    private  View               mViewWaiting;

    private ExpandableHeightGridView mListView;
    private ImageView banner;
    private TextView rule;

    private FrameLayout mobile_input_layout;
    private ImageView mobile_input_bkimage;
    private EditText mobile_input;

    private ImageView invite_help;

    private LinearLayout btn_send;
    private TextView btn_send_text;
    private LinearLayout btn_share_link;
    private TextView btn_share_link_text;
    private LinearLayout btn_adv_link;
    private TextView btn_adv_link_text;

    /**
     * Screen width in pixels, read in onCreate. setMaxWidth depends on it, so it must be set
     * before that method runs; left at 0, the sized views would get zero width.
     */
    private  int mScreenWidth = 0;

    /**
     * Created lazily by whichever of LoadInviteCodeInfo or goInviteFriend runs first. This
     * activity is registered as its listener exactly once, when it is created.
     */
    private InviteCodeModel inviteCodeModel;
    /**
     * Last successfully parsed main-info reply. It stays null until the first success and is
     * replaced on each reload.
     */
    private  InviteFriendData mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e21_invite_activity);
        hideMsgButton();
        // The width has to be known before the two setMaxWidth calls below.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mViewWaiting  = findViewById(R.id.e21_invite_waiting_layout);

        banner = (ImageView) findViewById(R.id.e21_invite_top_image);
        setMaxWidth(banner);
        rule = (TextView)findViewById(R.id.e21_invite_top_rule);
        mListView = (ExpandableHeightGridView)findViewById(R.id.e21_invite_info_list);
        mListView.setExpanded(true);
        // Grid rows take no item clicks; task clicks arrive through the adapter's
        // TaskClickListener and end in OnTaskClickListener.
        mListView.setOnItemClickListener(null);
        mobile_input_layout = (FrameLayout) findViewById(R.id.e21_invite_mobile_input_layout);
        mobile_input_bkimage = (ImageView)findViewById(R.id.e21_invite_mobile_input_bkimage);
        setMaxWidth(mobile_input_bkimage);
        mobile_input = (EditText) findViewById(R.id.e21_invite_mobile_input);
        invite_help = (ImageView) findViewById(R.id.e21_invite_help);
        btn_send = (LinearLayout) findViewById(R.id.e21_invite_submit);
        btn_send_text = (TextView) findViewById(R.id.e21_invite_submit_text);
        btn_share_link = (LinearLayout) findViewById(R.id.e21_invite_sharelink);
        btn_share_link_text = (TextView) findViewById(R.id.e21_invite_sharelink_text);
        // setFlags replaces every paint flag, so anti-aliasing is set again together with the
        // underline.
        btn_share_link_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        btn_adv_link = (LinearLayout) findViewById(R.id.e21_invite_advlink);
        btn_adv_link_text = (TextView) findViewById(R.id.e21_invite_advlink_text);
        btn_adv_link_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        rule.setOnClickListener(this);
        invite_help.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_share_link.setOnClickListener(this);
        btn_adv_link.setOnClickListener(this);
        mobile_input.setOnEditorActionListener(this);
        // Starts the first fetch. The result comes back asynchronously in OnMessageResponse.
        LoadInviteCodeInfo();
    }

    private void LoadInviteCodeInfo()
    {
        // The existing model is reused on reloads, so the listener is never added twice.
        if (inviteCodeModel == null)
        {
            inviteCodeModel = new InviteCodeModel(this);
            inviteCodeModel.addResponseListener(this);
        }
        inviteCodeModel.getInviteCodeInfo();
    }

    private void DisplayData(InviteFriendData data)
    {
        mViewWaiting.setVisibility(View.GONE);
        mData = data;
        // ImageLoader fetches both images asynchronously into the views that setMaxWidth already
        // sized.
        ImageLoader.getInstance().displayImage(data.banner, banner, MeishiApp.options_special);
        ImageLoader.getInstance().displayImage(data.input_bg, mobile_input_bkimage, MeishiApp.options_special);
        // The rule title is replaced only when the reply has a non-empty one; otherwise the
        // layout's text stays.
        if ((data.rule!=null)&&data.rule.title!=null&&!data.rule.title.isEmpty())
        {
            rule.setText(data.rule.title);
        }
        if (data.invite_code_config!=null)
        {
            // Each load builds a new adapter. Without an invitation_description list the grid ends
            // up with an empty adapter.
            E21_InviteListAdapter inviteListAdapter = new E21_InviteListAdapter(this);
            mListView.setAdapter(inviteListAdapter);
            if (data.invite_code_config.invitation_description!=null)
            {
                inviteListAdapter.setTaskClickListener(this);
                inviteListAdapter.setAdapterData(data.invite_code_config.invitation_description);
                inviteListAdapter.notifyDataSetChanged();
            }
        }
        // no invite codes at all: the button leads to buying instead of sending
        if ((data.invite_code_useabled_num+data.invite_code_used_num)<=0)
        {
            btn_send.setBackgroundResource(R.drawable.button_16);
            btn_send_text.setText(getString(R.string.profile_invite_page_buy));
        }
        else
        {
            btn_send.setBackgroundResource(R.drawable.button_6);

            // The format gets the available count first, then the used count, for example 3 and 2.
            String info = String.format(getString(R.string.profile_invite_page_remain_info), data.invite_code_useabled_num, data.invite_code_used_num);
            String send = getString(R.string.profile_invite_page_send);
            SpannableString spannableString = new SpannableString(send+info);

            // The false argument makes the sizes raw pixels. With a send text 4 chars long and an
            // info text 12 chars long, the spans cover [0,4) and [4,16), so the label and the
            // counts get different sizes.
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.invite_send_main),false), 0, send.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.invite_send_sub),false), send.length(), info.length()+send.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            btn_send_text.setText(spannableString);
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // A prefix match lets the request URL carry query parameters. A reply counts as success
        // only when status.succeed is 1; anything else shows the server's error_desc.
        String strTemp = Constants.getServiceHostForV2() + "/V3User/InviteFriendsMain";
        if (url.startsWith(strTemp)) {
            STATUS status_parser = new STATUS();
            status_parser.fromJson(jo.optJSONObject("status"));
            if (status_parser.succeed == 1) {
                InviteFriendData inviteFriendData = new InviteFriendData();
                inviteFriendData.fromJson(jo.optJSONObject("data"));
                DisplayData(inviteFriendData);
            } else {
                ToastView toast = new ToastView(this, status_parser.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else
        {
            // Replies whose URL matches neither prefix are ignored.
            String strInviteTemp = Constants.getServiceHostForV2() + "/V2User/InviteFriends";
            if (url.startsWith(strInviteTemp)) {
                STATUS status_parser = new STATUS();
                status_parser.fromJson(jo.optJSONObject("status"));
                if (status_parser.succeed == 1) {
                    ToastView toast = new ToastView(this, getString(R.string.profile_invite_page_invitecode_send_success));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // After a successful send the input is cleared and the info reloaded, so the
                    // counts on the button update.
                    mobile_input.setText("");
                    LoadInviteCodeInfo();
                } else {
                    ToastView toast = new ToastView(this, status_parser.error_desc);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }

    /**
     * Shares the lazily created model with LoadInviteCodeInfo, so the reply also arrives in
     * OnMessageResponse.
     */
    private void goInviteFriend(String mobile)
    {
        if (inviteCodeModel == null)
        {
            inviteCodeModel = new InviteCodeModel(this);
            inviteCodeModel.addResponseListener(this);
        }
        inviteCodeModel.inviteFriend(mobile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.e21_invite_top_rule:
                if (mData!=null)
                {
                    showRuleDialog(mData.rule);
                }
                break;
            case R.id.e21_invite_submit:
                precheckInvite();
                break;
            case R.id.e21_invite_sharelink:
                shareAppDownloadLink();
                break;
            case R.id.e21_invite_advlink:
                goInviteAdvPage();
                break;
            case R.id.e21_invite_help:
                goInviteHelp();
                break;
        }
    }

    /**
     * Runs for both the send button and the keyboard send action. It does nothing until mData has
     * loaded.
     */
    private  void  precheckInvite()
    {
        if (mData == null)
        {
            return;
        }
        // Same zero-total test as DisplayData, so the button's buy or send label matches what a
        // tap does.
        if ((mData.invite_code_useabled_num+mData.invite_code_used_num)<=0)
        {
            goBuy();
        }
        else
        {
            // The number is trimmed before validation, and the trimmed value is what gets sent.
            String strMobileNumber = mobile_input.getText().toString().trim();
            if (!TextUtil.IsMobileNumber(strMobileNumber))
            {
                ToastView toast = new ToastView(this, getString(R.string.error_mobile_format));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            else
            {
                goInviteFriend(strMobileNumber);
            }
        }
    }

    private void  shareAppDownloadLink()
    {
        String StrAppname = getString(R.string.app_name);
        String strDesc = ConfigModel.getInstance(this).getApp_market_desc();
        String strUrl = ConfigModel.getInstance(this).getApp_market_url();
        // Empty config values fall back to the string resources and to a built-in market link.
        if (strDesc.isEmpty())
        {
            strDesc = getString(R.string.about_shareapp_text);
        }
        if (strUrl.isEmpty())
        {
            strUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ralneza.app";
        }
        ShareUtil.getInstance(this).ShareApp(StrAppname, strDesc, strUrl);
    }

    private void  goInviteAdvPage()
    {
        Intent intent = new Intent(this, B9_ProductAdvertListActivity.class);
        intent.putExtra("is_agent_adv", true);
        this.startActivity(intent);
    }

    private  void  goInviteHelp()
    {
        // Help opens only when the loaded data has a non-empty article URL; otherwise the tap does
        // nothing.
        if (mData!=null&&mData.article_msr_url!=null&&!mData.article_msr_url.isEmpty())
        {
            Intent intent = new Intent(this, H5_BannerWebActivity.class);
            intent.putExtra("url", mData.article_msr_url);
            this.startActivity(intent);
        }
    }

    private void showRuleDialog(InviteFriendRule rule)
    {
        // A reply without a rule opens no dialog.
        if (rule!=null)
        {
            UIInviteRuleDialog uiInviteRuleDialog = new UIInviteRuleDialog(this, rule);
            uiInviteRuleDialog.show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the IME send action is consumed; returning false for other actions leaves them to
		// the system.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
            precheckInvite();
			handled = true;
		}
		return handled;
	}

    private void goBuy()
    {
        Intent intent = new Intent(this, E27_VAS_Activity.class);
        this.startActivity(intent);
    }

    // sizes the banner and the input background to the screen width, keeping their image aspect ratios
    private void setMaxWidth(View view)
    {
        // Views are matched by id, and any other view is left untouched.
        if (view.getId() == R.id.e21_invite_top_image)
        {
            ViewGroup.LayoutParams lp =  view.getLayoutParams();
            lp.width = mScreenWidth;
            // The height keeps a 640:290 ratio. For example, a 1080 px screen gives 1080*290/640 =
            // 489 after integer division.
            lp.height = mScreenWidth*290/640;
            view.setLayoutParams(lp);
        }
        else if (view.getId() == R.id.e21_invite_mobile_input_bkimage)
        {
            ViewGroup.LayoutParams lp =  view.getLayoutParams();
            // The margin is subtracted for both sides. A resulting width of 1000 gives a height of
            // 1000*185/580 = 318.
            lp.width = mScreenWidth - getResources().getDimensionPixelSize(R.dimen.invite_input_margin)*2;
            lp.height = lp.width *185/580;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void OnTaskClickListener(View view) {
        goTaskListPage();
    }

    private void goTaskListPage()
    {
        Intent intent = new Intent(this, T0_TaskIndexActivity.class);
        this.startActivity(intent);
    }
}
