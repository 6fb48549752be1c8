/*
 * Shows the user's profile page: name, avatar, member level, asset counters, order badges, task
 * status and an invite marquee. Tapping an item opens another screen or switches tab. onCreateView
 * puts a separately inflated content layout inside an XScrollView and registers this fragment as
 * the click and pull-to-refresh listener. onResume, which onHiddenChanged also calls when the
 * fragment is shown again, first paints the cached session user. If the user is logged on, it then
 * asks UserInfoModel for fresh data. The reply comes back in OnMessageResponse, which stores the
 * parsed USER in SESSIONv2 and repaints, so the view only ever reads from the session.
 */
package com.braneza.ecmobile.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.UserInfo.ORDER_NUM;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.app.E10_BonusListActivity;
import com.ralneza.app.E14_ProfileInfo_Activity;
import com.ralneza.app.E21_InviteActivity;
import com.ralneza.app.E22_RebateListActivity;
import com.ralneza.app.E24_SecretaryActivity;
import com.ralneza.app.E27_VAS_Activity;
import com.ralneza.app.E31_FavoritesListPage;
import com.ralneza.app.E32_MBCardListActivity;
import com.ralneza.app.E4_HistoryListActivity;
import com.ralneza.app.G0_SettingActivity;
import com.ralneza.app.M16_WareHouse_Center_TransactionListExActivity;
import com.ralneza.app.N7_MessageOnlineServiceActivity;
import com.ralneza.app.P0_FinanceListActivity;
import com.ralneza.app.R;
import com.ralneza.app.T0_TaskIndexActivity;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIMsgCenterButton;
import com.ralneza.ui.XScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment plays three roles: it drives the pull gestures of XScrollView, it handles clicks
 * for every tappable item on the page, and it receives server replies as a BusinessResponse.
 */
@SuppressLint("NewApi")
public class E0_ProfileFragment extends BaseFragment implements XScrollView.IXScrollViewListener, View.OnClickListener, BusinessResponse {
	
	public static final int DEFAULT_AVATAR_WIDTH = 100;
	public static final int DEFAULT_AVATAR_HEIGHT = 100;

	/**
	 * Set from getActivity() in onCreateView and used for every SESSIONv2 login check, so
	 * onResume, onRefresh and the click handler rely on onCreateView having run first.
	 */
	protected Context mContext;
	/**
	 * Created on the first load and then reused, so this fragment is added as a response listener
	 * only once however often the data is refreshed.
	 */
	private UserInfoModel userInfoModel;

	private XScrollView mScrollView;
	private ImageView setting;
	private ImageView photo;
	private TextView name;
	private TextView memberLevelName;
	private ImageView memberLevelIcon;
	private FrameLayout assets_favorite;
	private TextView assets_favorite_text;
	private FrameLayout assets_card;
	private TextView assets_card_text;
	private FrameLayout assets_balance;
	private TextView assets_balance_text;
	private LinearLayout history;
	private FrameLayout income_invite;
	private FrameLayout income_rebate;
	private FrameLayout income_vas;
	private FrameLayout income_secretary;
	private FrameLayout payment;
	private FrameLayout await_ship;
	private FrameLayout await_accept;
	private TextView payment_num;
	private TextView await_ship_num;
	private TextView await_accept_num;
    private RelativeLayout profile_head_menu_warehouse;
    private RelativeLayout profile_head_menu_finance;
    private RelativeLayout profile_head_menu_majorbusiness;
    private LinearLayout profile_head_menu_task;
    private TextView profile_head_menu_task_desc;
    private View profile_head_menu_task_notification;
    private RelativeLayout profile_head_menu_onlineservice;
	private RelativeLayout profile_head_menu_customservice;
	private TextView profile_head_menu_customservice_text;
	private UIMsgCenterButton message;
	public static boolean isRefresh = true;
	private LinearLayout income_marquee_layout;
	private TextView income_marquee_content;
	
	public void onCreate(Bundle savedInstanceState){
	
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		// The outer layout only holds the scroll view. The real page content is inflated on its
		// own below and handed to the scroll view through setView, which is why every findViewById
		// looks in the second view.
		View v = inflater.inflate(R.layout.e0_profile_fragment, null);	 	
		mContext = this.getActivity();
		this.mScrollView = (XScrollView)v.findViewById(R.id.e0_profile_scrollview);
		View view = inflater.inflate(R.layout.e0_profile_content, null);
		
		if(view!=null)
		{
			setting = (ImageView)view.findViewById(R.id.profile_head_setting);
			message = (UIMsgCenterButton)view.findViewById(R.id.profile_head_msg);
			photo = (ImageView)view.findViewById(R.id.profile_head_photo);
			name = (TextView)view.findViewById(R.id.profile_head_name);
			memberLevelName = (TextView)view.findViewById(R.id.member_level);

			assets_favorite = (FrameLayout)view.findViewById(R.id.profile_head_assets_favorite);
			assets_favorite_text = (TextView)view.findViewById(R.id.profile_head_assets_favorite_text);
			
			assets_card = (FrameLayout)view.findViewById(R.id.profile_head_assets_card);
			assets_card_text = (TextView)view.findViewById(R.id.profile_head_assets_card_text); 
			
			assets_balance = (FrameLayout)view.findViewById(R.id.profile_head_assets_balance);
			assets_balance_text = (TextView)view.findViewById(R.id.profile_head_assets_balance_text);
			
			history = (LinearLayout)view.findViewById(R.id.profile_head_history_all);
			payment = (FrameLayout)view.findViewById(R.id.profile_head_history_payment);
			payment_num = (TextView)view.findViewById(R.id.profile_head_history_payment_num);
			await_ship = (FrameLayout)view.findViewById(R.id.profile_head_history_await_ship);
			await_ship_num = (TextView)view.findViewById(R.id.profile_head_history_await_ship_num);
			await_accept = (FrameLayout)view.findViewById(R.id.profile_head_history_await_accept);
			await_accept_num = (TextView)view.findViewById(R.id.profile_head_history_await_accept_num);

			income_marquee_layout = (LinearLayout)view.findViewById(R.id.profile_head_income_marquee_layout);
			income_marquee_content = (TextView)view.findViewById(R.id.profile_head_income_marquee_content);
			income_invite = (FrameLayout)view.findViewById(R.id.profile_head_income_invite);
			income_rebate = (FrameLayout)view.findViewById(R.id.profile_head_income_rebate);
			income_vas = (FrameLayout)view.findViewById(R.id.profile_head_income_vas);
			income_secretary = (FrameLayout)view.findViewById(R.id.profile_head_income_secretary);
			profile_head_menu_finance = (RelativeLayout)view.findViewById(R.id.profile_head_menu_finance);
			profile_head_menu_majorbusiness = (RelativeLayout)view.findViewById(R.id.profile_head_menu_majorbussiness);
			profile_head_menu_task = (LinearLayout)view.findViewById(R.id.profile_head_menu_task);
			profile_head_menu_task_desc = (TextView)view.findViewById(R.id.profile_head_menu_task_desc);
			profile_head_menu_task_notification = (View)view.findViewById(R.id.profile_head_menu_task_notification);
			profile_head_menu_warehouse = (RelativeLayout)view.findViewById(R.id.profile_head_menu_warehouse);
			profile_head_menu_onlineservice = (RelativeLayout)view.findViewById(R.id.profile_head_menu_onlineservice);
			profile_head_menu_customservice = (RelativeLayout)view.findViewById(R.id.profile_head_menu_customservice);
			profile_head_menu_customservice_text = (TextView)view.findViewById(R.id.profile_head_menu_customservice_text);
		}
		
		// Only pull-to-refresh is turned on, because the page has no further data to page through.
		// Load-more and auto-load stay off, which is why onLoadMore is empty. The refresh stamp
		// starts at the current time.
		this.mScrollView.setView(view);
		this.mScrollView.setPullRefreshEnable(true);
		this.mScrollView.setPullLoadEnable(false);
		this.mScrollView.setAutoLoadEnable(false);
		this.mScrollView.setIXScrollViewListener(this);
		this.mScrollView.setRefreshTime(getTime());
		
		setting.setOnClickListener(this);
		message.setOnClickListener(this);
		photo.setOnClickListener(this);
		name.setOnClickListener(this);
		assets_favorite.setOnClickListener(this);
		assets_card.setOnClickListener(this);
		assets_balance.setOnClickListener(this);
		history.setOnClickListener(this);
		payment.setOnClickListener(this);
		await_ship.setOnClickListener(this);
		await_accept.setOnClickListener(this);
		income_marquee_layout.setOnClickListener(this);
		income_invite.setOnClickListener(this);
		income_rebate.setOnClickListener(this);
		income_vas.setOnClickListener(this);
		income_secretary.setOnClickListener(this);
		profile_head_menu_finance.setOnClickListener(this);
		profile_head_menu_majorbusiness.setOnClickListener(this);
		profile_head_menu_task.setOnClickListener(this);
		profile_head_menu_warehouse.setOnClickListener(this);
		profile_head_menu_onlineservice.setOnClickListener(this);
		profile_head_menu_customservice.setOnClickListener(this);
		// The service phone is shown once, when the view is created. goCustomerService reads it
		// again from ConfigModel at tap time, so the number dialed comes from the config at that
		// moment, not from this label.
		profile_head_menu_customservice_text.setText(ConfigModel.getInstance(getActivity()).getService_phone());

		return v;
	}

	/**
	 * Creates the model on first use and registers this fragment, so the result arrives in
	 * OnMessageResponse rather than being returned here. The flag is passed on unchanged, and both
	 * callers pass true.
	 */
	private void LoadUserCenterData(boolean bRefresh) {
		if (userInfoModel == null)
		{
			userInfoModel = new UserInfoModel(getActivity());
			userInfoModel.addResponseListener(this);
		}
		userInfoModel.getUserCenterInfo(bRefresh);
	}
	
	@Override
	public void onStart(){
		
		super.onStart();
	}
	
	/**
	 * Formats the current time as two-digit month and day followed by 24-hour hours and minutes,
	 * the label shown under the pull-to-refresh header. Locale.CHINA fixes the formatting locale
	 * so it does not follow the device settings.
	 */
	private String getTime()
	{	
		SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		
		return format.format(new Date());
	}
	
	@Override
	public void onResume(){

		super.onResume();
		// Painting from the session before the request lets the page show the last known data at
		// once. When the user is logged out, setUserCenterInfo resets the page and no request is
		// sent.
		setUserCenterInfo();
		if (SESSIONv2.getInstance(mContext).isLogon()) {
			LoadUserCenterData(true);
		}
	}

	/**
	 * Fills every widget from the user cached in SESSIONv2 and never from a network reply
	 * directly. When nobody is logged on, it resets the counters and badges and turns off
	 * pull-to-refresh.
	 */
	public void setUserCenterInfo() {
		if (SESSIONv2.getInstance(mContext).isLogon()) {
			USER userData = SESSIONv2.getInstance(mContext).getLogonUserInfoData();

			name.setText(userData.user_name);
			// The photo's tag holds the avatar URL recorded at the last load. With no tag, the
			// image is loaded and the URL is recorded. With an equal tag, the reload is skipped.
			// With a different tag, the image is loaded again.
			String headImage = (String)this.photo.getTag();
			if(headImage!=null){
				if(!headImage.equals(userData.user_headimg)){
					ImageLoader.getInstance().displayImage(userData.user_headimg, photo, MeishiApp.options_head);
				}
			}else{
				ImageLoader.getInstance().displayImage(userData.user_headimg, photo, MeishiApp.options_head);
				photo.setTag(userData.user_headimg);
			}

			memberLevelName.setText(userData.rank_name);

			// Each order counter is a string, and its badge shows only when it is non-null and not
			// exactly "0". For example, await_pay "3" shows a payment badge reading 3, while "0"
			// or null hides it. The ship badge takes its value from await_comment, and all three
			// badges hide when order_num is absent.
			ORDER_NUM order_num = userData.order_num;
			if(order_num != null){
				if(order_num.await_pay != null){
					if(!order_num.await_pay.equals("0")){
						payment_num.setVisibility(View.VISIBLE);
						payment_num.setText(userData.order_num.await_pay);
					}
					else{
						payment_num.setVisibility(View.GONE);
					}
				}
				else{
					payment_num.setVisibility(View.GONE);
				}
				if(order_num.await_comment != null){
					if(!order_num.await_comment.equals("0")){
						await_ship_num.setVisibility(View.VISIBLE);
						await_ship_num.setText(userData.order_num.await_comment);
					}
					else{
						await_ship_num.setVisibility(View.GONE);
					}
				}else{
					await_ship_num.setVisibility(View.GONE);
				}
				if(order_num.await_accept != null){
					if(!order_num.await_accept.equals("0")){
						await_accept_num.setVisibility(View.VISIBLE);
						await_accept_num.setText(userData.order_num.await_accept);
					}
					else{
						await_accept_num.setVisibility(View.GONE);
					}
				}
				else{
					await_accept_num.setVisibility(View.GONE);
				}
			}
			else{
				payment_num.setVisibility(View.GONE);
				await_ship_num.setVisibility(View.GONE);
				await_accept_num.setVisibility(View.GONE);
			}
			
			assets_favorite_text.setText(userData.collection_num);
			assets_card_text.setText(userData.bonus_count_can_use);
			assets_balance_text.setText(userData.user_money);

			// A positive reward count shows the notification dot with the reward text, for example
			// 2 shows the dot. Zero or less hides the dot and shows the description of unfinished
			// tasks instead.
			if(userData.task_can_receive_reward_number > 0){
				profile_head_menu_task_notification.setVisibility(View.VISIBLE);
				profile_head_menu_task_desc.setText(userData.task_can_receive_reward_number_desc);
			}else{
				profile_head_menu_task_notification.setVisibility(View.GONE);
				profile_head_menu_task_desc.setText(userData.task_not_done_number_desc);
			}

			// The marquee row shows only for a non-empty invitation text. A TextView scrolls its
			// marquee only when it is single-line and selected, so setSelected(true) is what
			// starts the scrolling.
			if(userData.invitation_description != null && !userData.invitation_description.isEmpty()){
				income_marquee_layout.setVisibility(View.VISIBLE);
				income_marquee_content.setText(userData.invitation_description);
				income_marquee_content.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				income_marquee_content.setSingleLine(true);
				income_marquee_content.setSelected(true);
				income_marquee_content.setFocusable(true);
				income_marquee_content.setFocusableInTouchMode(true);
			}else{
				income_marquee_layout.setVisibility(View.GONE);
			}


		} else {
			// Logged-out state: a sign-in prompt as the name, an empty level, zero assets and
			// hidden order badges.
			name.setText(getString(R.string.profile_login_or_signup));
			memberLevelName.setText("");

			// Logging out sets the default icon and clears the tag, so the avatar is loaded again
			// after logging back in.
			this.photo.setImageResource(R.drawable.profile_no_avarta_icon);
			this.photo.setTag(null);

			assets_favorite_text.setText("0");
			assets_card_text.setText("0");
			assets_balance_text.setText("0");
			payment_num.setVisibility(View.GONE);
			await_ship_num.setVisibility(View.GONE);
			await_accept_num.setVisibility(View.GONE);

			// Any spinner still running is stopped and pull is disabled, so a logged-out user
			// cannot start a request. Pull is turned back on only in OnMessageResponse, after a
			// user-center reply arrives once the user is logged on again.
			mScrollView.stopRefresh ();
			mScrollView.stopLoadMore ();
			mScrollView.setRefreshTime(getTime());
			mScrollView.setPullRefreshEnable(false);
			mScrollView.setPullLoadEnable(false);

		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id. Items wrapped in checkSignStatus do nothing at all when nobody is
		// logged on, with no prompt. Settings, online service and customer service respond for
		// every user.
		switch (v.getId()){
			case R.id.profile_head_msg:
				if(checkSignStatus()) goMsg();
				break;
			case R.id.profile_head_setting:
				goSetting();
				break;
			case R.id.profile_head_photo:
			case R.id.profile_head_name:
				if(checkSignStatus()) goProfileInfo();
				break;
			case  R.id.profile_head_assets_favorite:
				if(checkSignStatus()) goFavoritesPage();
				break;
			case R.id.profile_head_assets_card:
				if(checkSignStatus()) goMBCardListPage();
				break;
			case R.id.profile_head_assets_balance:
				if(checkSignStatus()) goBalance();
				break;
			case R.id.profile_head_history_all:
				if(checkSignStatus()) goOrderComplete();
				break;
			case R.id.profile_head_history_payment:
				if(checkSignStatus()) goOrderWaitPay();
				break;
			case R.id.profile_head_history_await_ship:
				if(checkSignStatus()) goOrderWaitShip();
				break;
			case R.id.profile_head_history_await_accept:
				if(checkSignStatus()) goOrderWaitAccept();
				break;
			// The invite marquee and the invite card lead to the same invite screen.
			case R.id.profile_head_income_marquee_layout:
				if(checkSignStatus()) goIncomeInvite();
				break;
			case R.id.profile_head_income_invite:
				if(checkSignStatus()) goIncomeInvite();
				break;
			case R.id.profile_head_income_rebate:
				if(checkSignStatus()) goIncomeRebate();
				break;
			case R.id.profile_head_income_vas:
				if(checkSignStatus()) goIncomeVAS();
				break;
			case R.id.profile_head_income_secretary:
				if(checkSignStatus()) goIncomeSecretary();
				break;
			case R.id.profile_head_menu_finance:
				if(checkSignStatus()) goFinanceActivity();
				break;
			case R.id.profile_head_menu_majorbussiness:
				if(checkSignStatus()) goMajorBusiness();
				break;
			case R.id.profile_head_menu_task:
				if(checkSignStatus()) goTaskPage();
				break;
			case R.id.profile_head_menu_warehouse:
				if(checkSignStatus()) goWareHouse();
				break;
			case R.id.profile_head_menu_onlineservice:
				goOnlineService();
				break;
			case R.id.profile_head_menu_customservice:
				goCustomerService();
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the login state fresh from SESSIONv2 on every tap instead of caching it, so a login or
	 * logout done elsewhere applies at once.
	 */
	private boolean checkSignStatus() {
		return SESSIONv2.getInstance(mContext).isLogon();
	}

	private void goProfileInfo() {
		Intent intent = new Intent(getActivity(), E14_ProfileInfo_Activity.class);
        startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goSetting()
	{
		Intent intent = new Intent(getActivity(),G0_SettingActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * Opening messages is left to the message button's own OnClick, which takes the activity.
	 */
	private void goMsg(){
		message.OnClick(getActivity());
	}

	private void goFavoritesPage(){
		Intent intent = new Intent(getActivity(), E31_FavoritesListPage.class);
	    startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * Opens the card list with a "flag" extra of 1. The receiving activity decides what the flag
	 * selects.
	 */
	private void goMBCardListPage(){
		Intent intent = new Intent(getActivity(), E32_MBCardListActivity.class);
		intent.putExtra("flag", 1);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goBonusListPage(){
		Intent intent = new Intent(getActivity(), E10_BonusListActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * Opens the transaction list with "is_warehouse" set to false for the balance card.
	 */
	private void goBalance(){
		Intent intent = new Intent(getActivity(), M16_WareHouse_Center_TransactionListExActivity.class);
		intent.putExtra("is_warehouse", false);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * All four order shortcuts open the same history list and differ only in the "flag" extra. In
	 * onClick the all-orders row passes 0, payment 1, awaiting shipment 2 and awaiting acceptance
	 * 3. Each uses request code 2, and onActivityResult only passes the result to super.
	 */
	private void goOrderWaitPay(){
		Intent intent = new Intent(getActivity(), E4_HistoryListActivity.class);
		intent.putExtra("flag", 1);
		startActivityForResult(intent, 2);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goOrderWaitShip(){
		Intent intent = new Intent(getActivity(), E4_HistoryListActivity.class);
		intent.putExtra("flag", 2);
		startActivityForResult(intent, 2);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goOrderWaitAccept(){
		Intent intent = new Intent(getActivity(), E4_HistoryListActivity.class);
		intent.putExtra("flag", 3);
		startActivityForResult(intent, 2);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goOrderComplete(){
		Intent intent = new Intent(getActivity(), E4_HistoryListActivity.class);
		intent.putExtra("flag", 0);
		startActivityForResult(intent, 2);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goIncomeInvite(){
		Intent intent = new Intent(getActivity(), E21_InviteActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goIncomeRebate(){
		Intent intent = new Intent(getActivity(), E22_RebateListActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goIncomeVAS(){
		Intent intent = new Intent(getActivity(), E27_VAS_Activity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goIncomeSecretary(){
		Intent intent = new Intent(getActivity(), E24_SecretaryActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * Opens the chat screen only when Unicorn reports its service as available. Otherwise the tap
	 * does nothing. The "source" extra carries the profile footer's label string.
	 */
	private void goOnlineService()
	{
		if (Unicorn.isServiceAvailable()) {

			Intent intent = new Intent(getActivity(), N7_MessageOnlineServiceActivity.class);
			intent.putExtra("source", getString(R.string.index_footer_profile));
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
		}

	}

	/**
	 * Asks for confirmation before calling. A null or empty configured phone makes the tap do
	 * nothing. The dialog text is the call prompt string, then a newline, then the number.
	 */
	private void goCustomerService()
	{
		final String strPhone = ConfigModel.getInstance(getActivity()).getService_phone();

		if (strPhone != null && strPhone.length() > 0) {
			Resources resource = getResources();
			String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
			UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(getActivity(), call, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
				@Override
				public void OnConfirmDialogCallback(boolean bOK) {
					if (bOK) {
						// ACTION_CALL dials straight away instead of opening the dialer, so the
						// app needs the Android CALL_PHONE permission for this to work.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
						startActivity(intent);
					}
				}
			});
			uiConfirmDialog.show();
		}
	}

	private void goFinanceActivity() {
		Intent intent = new Intent(getActivity(), P0_FinanceListActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * Does not start an activity: it posts a ChangeTabEvent on the default EventBus and leaves the
	 * tab switch to whoever subscribes. goWareHouse does the same with "tab_warehouse".
	 */
	private void goMajorBusiness() {
		EventBus.getDefault().post(new Event.ChangeTabEvent("tab_mb"));
	}

	private void goTaskPage() {
		Intent intent = new Intent(getActivity(), T0_TaskIndexActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	private void goWareHouse() {
		
		EventBus.getDefault().post(new Event.ChangeTabEvent("tab_warehouse"));
	}

	/**
	 * A fragment that is hidden or shown through a transaction does not go through its resume
	 * cycle. Calling onResume here repaints and refetches the user data each time the tab becomes
	 * visible, and onPause is called when it is hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reacts only to replies whose URL starts with the V2 host plus the user-center path. It stops
	 * the spinners, re-enables pull, parses the "data" object into a USER, saves it to the session
	 * and then repaints. getJSONObject throws JSONException when "data" is missing.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.startsWith(Constants.getServiceHostForV2() + "/V3User/UserCenter")) {
			mScrollView.stopRefresh ();
			mScrollView.stopLoadMore ();
			mScrollView.setRefreshTime(getTime());
			mScrollView.setPullRefreshEnable(true);

			USER data = new USER();
			data.fromJson(jo.getJSONObject("data"));
			// The user must be saved before setUserCenterInfo runs, because that method reads only
			// from the session; reversing the two calls would repaint the old data.
			SESSIONv2.getInstance(getActivity()).SaveUserInfoData(data);
			setUserCenterInfo();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Pull-to-refresh handler: it asks for data only when a user is logged on. The spinner is
	 * stopped when OnMessageResponse receives the reply.
	 */
	@Override
	public void onRefresh() {
		if (SESSIONv2.getInstance(mContext).isLogon()) {
			LoadUserCenterData(true);
		}
	}

    /**
     * Left empty because load-more is disabled in onCreateView, so the scroll view is not expected
     * to call it.
     */
    @Override
    public void onLoadMore() {
        
    }
	
}
