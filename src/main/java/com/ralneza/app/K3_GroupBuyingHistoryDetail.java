/*
 * Shows the detail screen for one group-buying order in one of three layouts: gathering members,
 * succeeded or failed. onCreate reads the state flag, the entry source and the order serial from
 * the launching intent, shows only the panels for that state, wires the click listeners and asks
 * GroupBuyingModel for the order detail. When the matching response arrives, OnMessageResponse
 * parses it into mData and DisplayData fills the views, builds both member grids and starts the
 * shaking help-icon animation. In the gathering state it also starts a one-second Timer that posts
 * to a Handler, which counts mRemainingTime down on the main thread. Sharing and the help page
 * depend on mData and on server config, so they only work once those have loaded.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.RoundedWebImageView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.GroupBuyingMemberDataDetailAdapter;
import com.braneza.ecmobile.adapter.GroupBuyingMemberDataIconAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.GroupBuyingModel;
import com.braneza.ecmobile.protocol.Config.CONFIG;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryDetailData;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingUser;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.GroupbuyingStepUI;
import com.ralneza.util.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the model's response listener, as the click and animation listener, as the
 * share callback and as the step bar listener, so every callback on this screen lands in this one
 * class.
 */
public class K3_GroupBuyingHistoryDetail extends BaseActivity implements
		BusinessResponse, View.OnClickListener, Animation.AnimationListener,
		ShareUtil.ShareCallback, GroupbuyingStepUI.OnUIClickListener
{
	/*
	 * 成功&未成功
	 */
	public final static int FLAG_GROUPBUYING_HISTORY_SUCCESS_UNSTART = 0;// 成功 组团时刻 开始拼团1人
	/**
	 * The default when the intent carries no "flag" extra, and the only state with the share icon,
	 * invite text and countdown.
	 */
	public final static int FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE = 1;// 成功 组团时刻 继续组团
	public final static int FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE = 2;// 成功 适中 拼团结束
	public final static int FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE_EX = 3;// 成功 临近 拼团结束
	/**
	 * Every value from 0 to 4 is compared with mFlag. Flag 0 has no case in onCreate, DisplayData
	 * or onClick, so under flag 0 none of those switches changes any view.
	 */
	public final static int FLAG_GROUPBUYING_HISTORY_SUCCESS_FAILED = 4;// 未成功

	/**
	 * Compared case-insensitively with the "source" extra in onCreate, and used only to choose the
	 * title in the gathering state.
	 */
	public final static String SOURCE_CHECKOUT = "checkout";// 直接购买过来
	public final static String SOURCE_MYGROUPBUYING = "myGroupbuying";// 我的拼团入口过来

	// layout
	private TextView title;
	private LinearLayout back;
	private ImageView share;
	private LinearLayout mGroupBuyingStatusSuccessInit;
	private LinearLayout mGroupBuyingStatusSuccessfinal;
	private LinearLayout mGroupBuyingStatusFailed;

	//打折
	private ImageView goodsItemImage;
	private TextView goodsItemName;
	private TextView goodsItemNumber;
	private TextView goodsItemPrice;

	//倒计时
	private ImageView goodsItemTag;
	private TextView remainingDaysText;
	private TextView remainingHoursText;
	private TextView remainingMinutesText;
	private TextView remainingSecondsText;

	//组团成员图示
	private ExpandableHeightGridView mGroupMemberIconGridView;
	private GroupBuyingMemberDataIconAdapter mGroupMemberIconAdapter;

	//闪烁帮助
	private ImageView mGroupBuyingInstructionImage;
	private ImageView mGroupBuyingInstructionImageInit;
	private ImageView mGroupBuyingInstructionImageFinal;
	private ImageView mGroupBuyingInstructionImageFail;

	//动画相关
	private Animation mAnimation;
	/**
	 * Position in the five-step shake chain: StartAnimation sets it to 1 and onAnimationEnd raises
	 * it up to 5. At 5 no case matches, so the chain stops.
	 */
	private int mAnimationIndex = 0;

	//Group member tip
	private LinearLayout mGroupBuyingDetailTipsSuccessInit;
	private LinearLayout mGroupBuyingDetailTipsSuccessfinal;
	private TextView mGroupBuyingRemainPeopleNumberText;

	//拼团成员列表
	private ExpandableHeightGridView mGroupMemberDetailGridView;
	private GroupBuyingMemberDataDetailAdapter mGroupMemberDetailAdapter;

	//拼团扩展信息
	private LinearLayout mGroupBuyingExtendInfoLayout_success_init;
	private LinearLayout mGroupBuyingExtendInfoLayout_success_final;
	private LinearLayout mGroupBuyingExtendInfoLayout_failed;

	//拼购团长信息
	private RoundedWebImageView mHostHeadImage;
	private TextView mHostNickName;
	private TextView mHostPayTime;
	private TextView mHostNewBieTag;
	private LinearLayout mMeishiButton;

	//拼团扩展邀请说明
	private View mGroupBuyingExtendInviteInfoDivider;
	private TextView mGroupBuyingExtendInviteInfo;

	// 拼团提示
	private TextView mGroupBuyingDetailInitTip;
	private TextView mGroupBuyingDetailFinalTip1;
	private TextView mGroupBuyingDetailFinalTip2;

	//拼团进度条
	private GroupbuyingStepUI mGroupBuyingStepFinalUI;
	private GroupbuyingStepUI mGroupBuyingStepInitUI;
	private GroupbuyingStepUI mGroupBuyingStepFailUI;

	// Footer
	private Button btnSubmit;

	// Model
	private GroupBuyingModel dataModel;

	// data
	private int mFlag = FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE;
	/**
	 * Read from the "source" extra. In the gathering state its equalsIgnoreCase call runs before
	 * any data has loaded.
	 */
	private String mSource;
	private String mGroupBuyingHistory_sn;
	private GroupBuyingHistoryDetailData mData;
	/**
	 * Countdown value, treated as seconds because the handler takes one away per 1000 ms tick.
	 * DisplayData sets it and the handler decrements it on the main thread.
	 */
	private long mRemainingTime;

	/**
	 * Everything the response path writes into is bound here, and the instruction target is chosen
	 * here, before the request goes out. StartAnimation and DisplayData depend on that order.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.k3_groupbuying_history_detail);

		Intent intent = getIntent();
		// Falls back to the gathering state when the extra is missing, and this value then drives
		// the switch below, DisplayData and the submit button.
		mFlag = intent.getIntExtra("flag", FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE);
		mSource = intent.getStringExtra("source");
		mGroupBuyingHistory_sn = intent.getStringExtra("gb_sn");


		title = (TextView) findViewById(R.id.top_view_text);
		back = (LinearLayout) findViewById(R.id.top_view_back);
		share = (ImageView) findViewById(R.id.top_view_share);

		//layout
		mGroupBuyingStatusSuccessInit = (LinearLayout) findViewById(R.id.groupbuying_history_detail_status_success_init);
		mGroupBuyingStatusSuccessfinal = (LinearLayout) findViewById(R.id.groupbuying_history_detail_status_success_final);
		mGroupBuyingStatusFailed = (LinearLayout) findViewById(R.id.groupbuying_history_detail_status_fail);

		//打折
		goodsItemImage = (ImageView) findViewById(R.id.groupbuying_history_detail_goods_item_image);
		goodsItemName = (TextView) findViewById(R.id.groupbuying_history_detail_goods_item_text);
		goodsItemNumber = (TextView) findViewById(R.id.groupbuying_history_detail_goods_item_number);
		goodsItemPrice = (TextView) findViewById(R.id.groupbuying_history_detail_goods_item_price);
		goodsItemTag = (ImageView) findViewById(R.id.groupbuying_history_detail_goods_item_tag);

		//倒计时
		remainingDaysText = (TextView) findViewById(R.id.groupbuying_history_detail_timing_days_info);
		remainingHoursText = (TextView) findViewById(R.id.groupbuying_history_detail_timing_hours_info);
		remainingMinutesText = (TextView) findViewById(R.id.groupbuying_history_detail_timing_minutes_info);
		remainingSecondsText = (TextView) findViewById(R.id.groupbuying_history_detail_timing_seconds_info);

		//图示
		mGroupMemberIconGridView = (ExpandableHeightGridView) findViewById(R.id.groupbuying_history_detail_groupmember_icon_listview);

		//闪烁帮助
		mGroupBuyingInstructionImageInit = (ImageView) findViewById(R.id.groupbuying_history_detail_instruction_image_init);
		mGroupBuyingInstructionImageFinal = (ImageView) findViewById(R.id.groupbuying_history_detail_instruction_image_final);
		mGroupBuyingInstructionImageFail = (ImageView) findViewById(R.id.groupbuying_history_detail_instruction_image_fail);

		//Group member tip
		mGroupBuyingDetailTipsSuccessInit = (LinearLayout) findViewById(R.id.groupbuying_history_detail_success_init_tip_layout);
		mGroupBuyingDetailTipsSuccessfinal = (LinearLayout) findViewById(R.id.groupbuying_history_detail_success_final_tip_layout);
		mGroupBuyingRemainPeopleNumberText = (TextView) findViewById(R.id.groupbuying_history_detail_owe_info);

		//拼团成员列表
		mGroupMemberDetailGridView = (ExpandableHeightGridView) findViewById(R.id.groupbuying_history_detail_groupmember_detail_listview);

		//拼团扩展信息
		mGroupBuyingExtendInfoLayout_success_final = (LinearLayout) findViewById(R.id.groupbuying_history_detail_success_final_layout);
		mGroupBuyingExtendInfoLayout_success_init = (LinearLayout) findViewById(R.id.groupbuying_history_detail_success_init_layout);
		mGroupBuyingExtendInfoLayout_failed = (LinearLayout) findViewById(R.id.groupbuying_history_detail_fail_layout);

		//拼购团长信息
		mHostHeadImage = (RoundedWebImageView) findViewById(R.id.k3_groupbuying_member_host_headimg);
		mHostNickName = (TextView) findViewById(R.id.k3_groupbuying_member_host_nickname);
		mHostPayTime = (TextView) findViewById(R.id.k3_groupbuying_member_host_time);
		mHostNewBieTag = (TextView) findViewById(R.id.k3_groupbuying_member_host_usertag);
		mMeishiButton = (LinearLayout) findViewById(R.id.k3_groupbuying_member_host_gomeishi_button);

		//拼团扩展邀请说明
		mGroupBuyingExtendInviteInfoDivider = findViewById(R.id.k3_groupbuying_history_detail_invite_info_divider);
		mGroupBuyingExtendInviteInfo = (TextView) findViewById(R.id.groupbuying_history_detail_extend_invite_info_text);

		// 拼团提示
		mGroupBuyingDetailInitTip = (TextView) findViewById(R.id.groupbuying_history_detail_success_init_tip);
		mGroupBuyingDetailFinalTip1 = (TextView) findViewById(R.id.groupbuying_history_detail_success_final_tip1);
		mGroupBuyingDetailFinalTip2 = (TextView) findViewById(R.id.groupbuying_history_detail_success_final_tip2);

		//Footer
		btnSubmit = (Button) findViewById(R.id.groupbuying_history_detail_submit);

		//进度条
		mGroupBuyingStepFinalUI = (GroupbuyingStepUI) findViewById(R.id.groupbuying_history_detail_final_stepui);
		mGroupBuyingStepInitUI = (GroupbuyingStepUI) findViewById(R.id.groupbuying_history_detail_init_stepui);
		mGroupBuyingStepFailUI = (GroupbuyingStepUI) findViewById(R.id.groupbuying_history_detail_fail_stepui);

		// Each case sets every status panel, tip block, extended-info block and help icon to
		// visible or gone, so exactly one set shows. It also picks which help icon the shake
		// animation will target.
		switch (mFlag)
		{
		case FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE:
			// Coming straight from checkout gives the "started" title, and any other source gives
			// the waiting title.
			if(mSource.equalsIgnoreCase(SOURCE_CHECKOUT))
			{
				title.setText(R.string.groupbuying_history_detail_success_init);
			}
			else
			{
				title.setText(R.string.groupbuying_history_detail_wait);
			}

			//layout
			share.setVisibility(View.VISIBLE);
			mGroupBuyingStatusSuccessInit.setVisibility(View.VISIBLE);
			mGroupBuyingStatusSuccessfinal.setVisibility(View.GONE);
			mGroupBuyingStatusFailed.setVisibility(View.GONE);

			//打折
			goodsItemTag.setVisibility(View.GONE);

			//Group member tip
			mGroupBuyingDetailTipsSuccessInit.setVisibility(View.VISIBLE);
			mGroupBuyingDetailTipsSuccessfinal.setVisibility(View.GONE);

			//拼团扩展信息
			mGroupBuyingExtendInfoLayout_success_init.setVisibility(View.VISIBLE);
			mGroupBuyingExtendInfoLayout_success_final.setVisibility(View.GONE);
			mGroupBuyingExtendInfoLayout_failed.setVisibility(View.GONE);

			//闪烁帮助
			mGroupBuyingInstructionImageInit.setVisibility(View.VISIBLE);
			mGroupBuyingInstructionImageFinal.setVisibility(View.GONE);
			mGroupBuyingInstructionImageFail.setVisibility(View.GONE);
			// Stored so that StartAnimation and onAnimationEnd shake the icon that is actually
			// visible in this state.
			mGroupBuyingInstructionImage = mGroupBuyingInstructionImageInit;
			break;

			// Both completion flags share one layout. They differ only in the text the server
			// sends in gbo_status_title and gbo_status_intro.
			case FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE:
			case FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE_EX:
				title.setText(R.string.groupbuying_history_detail_success);

				//layout
				share.setVisibility(View.GONE);
				mGroupBuyingStatusSuccessInit.setVisibility(View.GONE);
				mGroupBuyingStatusSuccessfinal.setVisibility(View.VISIBLE);
				mGroupBuyingStatusFailed.setVisibility(View.GONE);

				//打折
				goodsItemTag.setImageResource(R.drawable.groupbuying_tag_success);
				goodsItemTag.setVisibility(View.VISIBLE);

				//Group member tip
				mGroupBuyingDetailTipsSuccessInit.setVisibility(View.GONE);
				mGroupBuyingDetailTipsSuccessfinal.setVisibility(View.VISIBLE);

				//拼团扩展信息
				mGroupBuyingExtendInfoLayout_success_init.setVisibility(View.GONE);
				mGroupBuyingExtendInfoLayout_success_final.setVisibility(View.VISIBLE);
				mGroupBuyingExtendInfoLayout_failed.setVisibility(View.GONE);

				//闪烁帮助
				mGroupBuyingInstructionImageInit.setVisibility(View.GONE);
				mGroupBuyingInstructionImageFinal.setVisibility(View.VISIBLE);
				mGroupBuyingInstructionImageFail.setVisibility(View.GONE);
				mGroupBuyingInstructionImage = mGroupBuyingInstructionImageFinal;
				break;

			// The failed state shows no share icon and no countdown, and its tag image is swapped
			// to the failed drawable.
			case FLAG_GROUPBUYING_HISTORY_SUCCESS_FAILED:
				title.setText(R.string.groupbuying_history_detail_failed);

				//layout
				share.setVisibility(View.GONE);
				mGroupBuyingStatusSuccessInit.setVisibility(View.GONE);
				mGroupBuyingStatusSuccessfinal.setVisibility(View.GONE);
				mGroupBuyingStatusFailed.setVisibility(View.VISIBLE);

				//打折
				goodsItemTag.setImageResource(R.drawable.groupbuying_tag_failed);
				goodsItemTag.setVisibility(View.VISIBLE);

				//Group member tip
				mGroupBuyingDetailTipsSuccessInit.setVisibility(View.GONE);
				mGroupBuyingDetailTipsSuccessfinal.setVisibility(View.GONE);

				//拼团扩展信息
				mGroupBuyingExtendInfoLayout_success_init.setVisibility(View.GONE);
				mGroupBuyingExtendInfoLayout_success_final.setVisibility(View.GONE);
				mGroupBuyingExtendInfoLayout_failed.setVisibility(View.VISIBLE);

				//闪烁帮助
				mGroupBuyingInstructionImageInit.setVisibility(View.GONE);
				mGroupBuyingInstructionImageFinal.setVisibility(View.GONE);
				mGroupBuyingInstructionImageFail.setVisibility(View.VISIBLE);
				mGroupBuyingInstructionImage = mGroupBuyingInstructionImageFail;
				break;
		}

		// Both grids are set as not focusable, so they never take focus from the rest of the
		// screen.
		mGroupMemberIconGridView.setExpanded(true);
		mGroupMemberIconGridView.setFocusable(false);
		mGroupMemberIconGridView.setFocusableInTouchMode(false);

		mGroupMemberDetailGridView.setExpanded(true);
		mGroupMemberDetailGridView.setFocusable(false);
		mGroupMemberDetailGridView.setFocusableInTouchMode(false);

		back.setOnClickListener(this);
		share.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		mMeishiButton.setOnClickListener(this);
		mGroupBuyingStepFinalUI.setOnUIClickListener(this);
		mGroupBuyingStepInitUI.setOnUIClickListener(this);
		mGroupBuyingStepFailUI.setOnUIClickListener(this);
		mGroupBuyingInstructionImageInit.setOnClickListener(this);
		mGroupBuyingInstructionImageFinal.setOnClickListener(this);
		mGroupBuyingInstructionImageFail.setOnClickListener(this);

		// The listener is added before the request is made, so the response reaches
		// OnMessageResponse and then DisplayData.
		dataModel = new GroupBuyingModel(this);
		dataModel.addResponseListener(this);
		dataModel.getGroupbuyingHistoryDetail(mGroupBuyingHistory_sn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupbuyingHistoryDetail");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupbuyingHistoryDetail");
		MobclickAgent.onPause(this);
	}

	/**
	 * Splits a total number of seconds into days, hours, minutes and seconds, each padded to two
	 * digits. For example, 93784 gives seconds 93784 % 60 = 4, total minutes 1563 and 1563 % 60 =
	 * 3, total hours 26 and 26 % 24 = 2, and days 1, so the screen shows 01 02 03 04.
	 */
	private void refreshRemainningTime(long lRemainingTime)
	{
		int nDay = 0;
		int nHour = 0;
		int nMinute = 0;
		int nSecond = 0;

		// Zero or negative input leaves all four parts at 0, so an expired order shows 00 00 00
		// 00.
		if(lRemainingTime > 0)
		{
			nSecond = ((int)lRemainingTime) % 60;

			long lRemainingTimeForMinute = lRemainingTime / 60;
			if(lRemainingTimeForMinute > 0)
			{
				nMinute = ((int)lRemainingTimeForMinute) % 60;

				long lRemainingTimeForHour = lRemainingTimeForMinute / 60;
				if(lRemainingTimeForHour > 0)
				{
					nHour = ((int)lRemainingTimeForHour) % 24;

					long lRemainingTimeForDay = lRemainingTimeForHour / 24;
					if(lRemainingTimeForDay > 0)
					{
						nDay =  (int)lRemainingTimeForDay;
					}
				}
			}
		}

		// Despite the variable names, the four strings hold days, hours, minutes and seconds in
		// that order, and they go to the matching text views below.
		String szHourDigital = String.format("%02d", nDay);
		String szMinuteDigital = String.format("%02d", nHour);
		String szSecondDigital = String.format("%02d", nMinute);
		String szMilliSecondDigital = String.format("%02d", nSecond);

		remainingDaysText.setText(szHourDigital);
		remainingHoursText.setText(szMinuteDigital);
		remainingMinutesText.setText(szSecondDigital);
		remainingSecondsText.setText(szMilliSecondDigital);
	}

	/**
	 * Requires mData to be set by OnMessageResponse. Text that depends on the state is filled
	 * first, then the goods row, both member grids, the animation and, while gathering, the
	 * countdown.
	 */
	private void DisplayData()
	{
		// Places still open, used in the invite texts. For example, people_number 5 with join_num
		// 2 gives 3.
		int remainPeopleNumber = mData.group_buy.people_number - mData.gb_order.join_num;
		switch(mFlag)
		{
		case FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE:
			btnSubmit.setText(String.format(getString(R.string.groupbuying_history_detail_footer_invite), remainPeopleNumber));
			mGroupBuyingExtendInviteInfo.setText(String.format(getString(R.string.groupbuying_history_detail_extend_invite_info), remainPeopleNumber));
			mGroupBuyingRemainPeopleNumberText.setText(String.valueOf(remainPeopleNumber));
			mGroupBuyingDetailInitTip.setText(mData.group_buy.open_intro);
			break;

		case FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE:
		case FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE_EX:
			btnSubmit.setText(R.string.groupbuying_history_detail_footer_goback);
			mGroupBuyingDetailFinalTip1.setText(mData.group_buy.gbo_status_title);
			mGroupBuyingDetailFinalTip2.setText(mData.group_buy.gbo_status_intro);
			break;

		case FLAG_GROUPBUYING_HISTORY_SUCCESS_FAILED:
			btnSubmit.setText(R.string.groupbuying_history_detail_footer_goback);
			break;
		}

		// The goods row comes entirely from group_buy fields, and the quantity text is fixed at 1.
		ImageLoader.getInstance().displayImage(mData.group_buy.thumb, goodsItemImage, MeishiApp.options);
		goodsItemName.setText(mData.group_buy.gb_name);
		goodsItemNumber.setText("数量：1");
		goodsItemPrice.setText("￥" + mData.group_buy.gb_price);

		setGroupMemberIconList(mData.user);
		setGroupMemberDetailList(mData.user);

		// Runs in every state, because onCreate has already chosen the icon that this state shows.
		StartAnimation();

		if(mFlag == FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE)
		{
			// Server-side close time minus server time, so the device clock plays no part. For
			// example, 7200 starts a two-hour countdown.
			mRemainingTime = mData.gb_order.close_time - mData.gb_order.server_time;
			if(mRemainingTime <= 0)
			{
				mRemainingTime = 0;
			}
			else
			{
				// The Timer is created only when time remains. A value at or below zero is clamped
				// to 0 and shown as 00 00 00 00 with no timer running.
				timer = new Timer(true);
				TimerTask task = new TimerTask()
				{
					@Override
					public void run()
					{
						Message message = new Message();
						message.what = 100000;
						handler.sendMessage(message);
					}
				};
				// The first tick runs with no delay, so the handler takes one off right after the
				// first display. After that it takes one off every 1000 ms.
				timer.schedule(task, 0, 1000);
			}

			// Paints the starting value at once, before the first tick reaches the handler.
			refreshRemainningTime(mRemainingTime);
		}
	}

	/**
	 * Builds one icon per seat: the joined users in their given order, then placeholder users
	 * marked bFake for the empty seats. For example, people_number 5 with 2 users gives 3
	 * placeholders. If the list already fills or exceeds the seats, the count is zero or negative
	 * and no placeholder is added.
	 */
	private void setGroupMemberIconList(ArrayList<GroupBuyingUser> list)
	{
		ArrayList<GroupBuyingUser> iconGroupbuyingList = new ArrayList<GroupBuyingUser>();
		iconGroupbuyingList.addAll(list);

		int count = mData.group_buy.people_number - list.size();
		for(int i = 0; i < count; i++)
		{
			GroupBuyingUser user = new GroupBuyingUser();
			user.bFake = true;
			iconGroupbuyingList.add(user);
		}

		mGroupMemberIconAdapter = new GroupBuyingMemberDataIconAdapter(this, iconGroupbuyingList);
		mGroupMemberIconGridView.setAdapter(mGroupMemberIconAdapter);
		mGroupMemberIconAdapter.notifyDataSetChanged();
	}

	/**
	 * Sorts users by user_role: role 1 goes into the member grid and role 0 fills the host header.
	 * Users with any other role are skipped. If several users have role 0, the last one processed
	 * fills the header.
	 */
	private void setGroupMemberDetailList(ArrayList<GroupBuyingUser> list)
	{
		ArrayList<GroupBuyingUser> DetailGroupbuyingList = new ArrayList<GroupBuyingUser>();

		for(int i = 0; i < list.size(); i++)
		{
			GroupBuyingUser item = list.get(i);
			if(item.user_role == 1)  // 成员
			{
				DetailGroupbuyingList.add(item);
			}
			else if(item.user_role == 0)  // 团长
			{
				ImageLoader.getInstance().displayImage(item.headimg, mHostHeadImage, MeishiApp.options_head);
				mHostNickName.setText(item.uname);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// paytime is multiplied by 1000L, a long, so seconds become the milliseconds Date
				// expects without int overflow. SimpleDateFormat uses the device's default time
				// zone.
				Date curDate = new Date(item.paytime* 1000L);
				mHostPayTime.setText(sdf.format(curDate));

				if(item.is_new_user == 1)
				{
					mHostNewBieTag.setVisibility(View.VISIBLE);
				}
				else
				{
					mHostNewBieTag.setVisibility(View.GONE);
				}
			}
		}

		// The button to go back to the main page shows only in the gathering state, and only that
		// state changes the invite divider.
		if(mFlag == FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE)
		{
			mMeishiButton.setVisibility(View.VISIBLE);
			// The divider shows when the list has more than one entry, meaning someone has joined
			// besides a single entry.
			if(list.size() > 1)
			{
				mGroupBuyingExtendInviteInfoDivider.setVisibility(View.VISIBLE);
			}
			else
			{
				mGroupBuyingExtendInviteInfoDivider.setVisibility(View.GONE);
			}
		}
		else
		{
			mMeishiButton.setVisibility(View.GONE);
		}

		mGroupMemberDetailAdapter = new GroupBuyingMemberDataDetailAdapter(this, DetailGroupbuyingList);
		mGroupMemberDetailGridView.setAdapter(mGroupMemberDetailAdapter);
		mGroupMemberDetailAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the order detail response is handled, matched by the v2 service host plus its path
		// prefix. getJSONObject throws JSONException when "data" is missing, so DisplayData does
		// not run then.
		if (url.startsWith(Constants.getServiceHostForV2() + "/User/UserGroupBuyInfo"))
		{
			JSONObject json = jo.getJSONObject("data");
			mData = new GroupBuyingHistoryDetailData();
			mData.fromJson(json);

			DisplayData();
		}
	}

	/**
	 * Created when the activity is constructed, so handleMessage runs on the main thread and can
	 * touch views that the Timer thread must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int RefreshOrder = msg.what;
			if (RefreshOrder == 100000) {
				// 倒计时
				mRemainingTime--;
				if (mRemainingTime <= 0)
				{
					timer.cancel();
				}
				refreshRemainningTime(mRemainingTime);
			}
		}
	};

	/**
	 * Set only by DisplayData in the gathering state with time remaining, and cancelled by the
	 * handler at zero.
	 */
	private Timer timer;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.top_view_back:
				finish();
				break;

			case R.id.top_view_share:
				onShare();
				break;

			case R.id.k3_groupbuying_member_host_gomeishi_button:
				onBackToIndexPage();
				break;

			case R.id.groupbuying_history_detail_instruction_image_init:
			case R.id.groupbuying_history_detail_instruction_image_final:
			case R.id.groupbuying_history_detail_instruction_image_fail:
				goInstructionPage();
				break;

			case R.id.groupbuying_history_detail_submit:
			{
				// In the gathering state the footer button invites others by sharing. In all three
				// finished states it opens the group-buying page of the main activity.
				switch (mFlag)
				{
					case FLAG_GROUPBUYING_HISTORY_SUCCESS_UNCOMPLETE:
						onShare();
						break;

					case FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE:
					case FLAG_GROUPBUYING_HISTORY_SUCCESS_COMPLETE_EX:
						onBackToGroupbuyingIndexPage();
						break;

					case FLAG_GROUPBUYING_HISTORY_SUCCESS_FAILED:
						onBackToGroupbuyingIndexPage();
						break;
				}
			}
				break;
		}
	}

	/**
	 * Uses the share data from the server response, so this does nothing until mData is loaded.
	 */
	private void onShare()
	{
		if (mData == null)
		{
			return;
		}
		ShareUtil.getInstance(this).ShareGroupBuyingInvite(mData.share.title, mData.share.content, mData.share.url, mData.share.thumb, this);
	}

	/**
	 * Both navigation helpers open the main activity with a boolean extra naming the page to show,
	 * and neither one finishes this screen.
	 */
	private void onBackToIndexPage()
	{
		Intent intent = new Intent(this, RalnezaMainActivity.class);
		intent.putExtra("IndexPage", true);
		startActivity(intent);
	}

	private void onBackToGroupbuyingIndexPage()
	{
		Intent intent = new Intent(this, RalnezaMainActivity.class);
		intent.putExtra("GroupbuyingPage", true);
		startActivity(intent);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Each end loads the next shake resource, starts it on the same icon and sets this class as
	 * its listener, so the chain moves forward once per end: shake_1 (from StartAnimation) through
	 * shake_5.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		switch(mAnimationIndex)
		{
			case 1:
			{
				mAnimationIndex++;
				mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake_2);
				mGroupBuyingInstructionImage.startAnimation(mAnimation);
				// Without a listener on each new Animation, its end would never be reported and
				// the chain would stop after one step.
				mAnimation.setAnimationListener(this);
			}
				break;

			case 2:
			{
				mAnimationIndex++;
				mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake_3);
				mGroupBuyingInstructionImage.startAnimation(mAnimation);
				mAnimation.setAnimationListener(this);
			}
				break;

			case 3:
			{
				mAnimationIndex++;
				mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake_4);
				mGroupBuyingInstructionImage.startAnimation(mAnimation);
				mAnimation.setAnimationListener(this);
			}
				break;

			case 4:
			{
				mAnimationIndex++;
				mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake_5);
				mGroupBuyingInstructionImage.startAnimation(mAnimation);
				mAnimation.setAnimationListener(this);
			}
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Needs mGroupBuyingInstructionImage, which the flag switch in onCreate sets. Does nothing
	 * when no target was set.
	 */
	private void StartAnimation()
	{
		if (mGroupBuyingInstructionImage == null)
		{
			return;
		}
		mAnimationIndex = 1;
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake_1);
		mGroupBuyingInstructionImage.startAnimation(mAnimation);
		mAnimation.setAnimationListener(this);
	}

	@Override
	public void OnSucceeded() {

	}

	@Override
	public void OnCancel() {

	}

	@Override
	public void OnDetailButtonClick() {
		goInstructionPage();
	}

	/**
	 * Reads the help page URL from the shared ConfigModel. When the config or the URL is missing
	 * or empty, the click does nothing.
	 */
	private void goInstructionPage()
	{
		//进入您打开拼团详情页
		ConfigModel configModel = ConfigModel.getInstance(this);
		CONFIG configData = configModel.config;
		// Passes the URL to the web activity under the "url" extra.
		if (configData != null && configData.group_buy_desc_url != null && configData.group_buy_desc_url.length() > 0)
		{
			Intent intent = new Intent(this, H5_BannerWebActivity.class);
			intent.putExtra("url", configData.group_buy_desc_url);
			startActivity(intent);
		}
	}
}
