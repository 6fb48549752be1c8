/*
 * Lists the logged-in user's sub-users in three levels, one pager page per level, after fetching
 * them from the server. onCreate fills the header with the session user's avatar and name, then
 * starts the request through SubUserModel. The pager and tab titles are set up only when
 * OnMessageResponse receives a successful SubUserList reply, stores it in mData and calls
 * DisplayData. Page titles carry each level's count and live in mPageTitle, which the adapter
 * reads by index. A failed reply only shows a toast with the server's error text, and the pager is
 * left without an adapter.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.TabPageIndicatorComment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.fragment.E26_SubUserListFragment;
import com.braneza.ecmobile.model.SubUserModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Secretary.SubUser.SubUserListData;
import com.braneza.ecmobile.protocol.Secretary.SubUser.SubUserListResponse;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIMsgCenterButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E26_SubUserListActivity extends FragmentActivity implements BusinessResponse{

    public static final String KEY_NAME_PAGE_TYPE = "type";

    /**
     * The level constants are page positions and also the fragment's type argument, which
     * getPageTitle maps back to a title index.
     */
    public static final int SUBUSER_LEVEL_FIRST = 0;
    public static final int SUBUSER_LEVEL_SECOND = 1;
    public static final int SUBUSER_LEVEL_THIRD = 2;
    public static final int SUBUSER_PAGE_NUM = 3;

    /**
     * Start page requested through the intent. It is applied only after the data arrives, in
     * DisplayData.
     */
    private int type;

    private ImageView avatar;
    private TextView nickname;

    private ImageView back;
    private UIMsgCenterButton msg;

    private TabPageIndicatorComment tabPageIndicator;
    private ViewPager mPager;

    /**
     * Holds exactly three titles, in level order, once updatePageTitles has run. The adapter
     * indexes it 0 to 2, so it must be filled before the adapter is attached.
     */
    private ArrayList<String> mPageTitle = new ArrayList<String>();

    /**
     * The last successful list reply. The adapter reads the per-level lists from it, so it has to
     * be set before any adapter is created.
     */
    private SubUserListData mData;
    private SubUserModel    subUserModel;

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets its own level's list. The default case shares the first-level
            // branch, so any position outside 0 to 2 also shows first-level users.
            E26_SubUserListFragment f = null;
            switch (position){
                case SUBUSER_LEVEL_FIRST:
                default:
                    f = E26_SubUserListFragment.newInstance(position, mData.sub_users_first_level);
                    break;
                case SUBUSER_LEVEL_SECOND:
                    f = E26_SubUserListFragment.newInstance(position, mData.sub_users_second_level);
                    break;
                case SUBUSER_LEVEL_THIRD:
                    f = E26_SubUserListFragment.newInstance(position, mData.sub_users_third_level);
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return SUBUSER_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // As in getItem, a fresh fragment is built only to read its "type" argument. A missing
            // argument counts as first level, and an unknown type leaves the title empty.
            CharSequence title = "";
            Fragment f = getItem(position);
            if (f != null) {
                int type = f.getArguments().getInt("type", SUBUSER_LEVEL_FIRST);
                switch (type){
                    case SUBUSER_LEVEL_FIRST:
                        title = mPageTitle.get(0);
                        break;
                    case SUBUSER_LEVEL_SECOND:
                        title = mPageTitle.get(1);
                        break;
                    case SUBUSER_LEVEL_THIRD:
                        title = mPageTitle.get(2);
                        break;
                    default:
                        break;
                }
            }
            return title;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e26_subuser_list_activity);

        Intent intent = getIntent();
        type = intent.getIntExtra(KEY_NAME_PAGE_TYPE, SUBUSER_LEVEL_FIRST);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
            }
        });

        avatar = (ImageView) findViewById(R.id.e26_subuser_list_myavatar);
        nickname = (TextView) findViewById(R.id.e26_subuser_list_myname);
        msg = (UIMsgCenterButton) findViewById(R.id.top_view_msg);
        msg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                msg.OnClick(E26_SubUserListActivity.this);
            }
        });

        mPager = (ViewPager) findViewById(R.id.e26_subuser_list_viewpager);
        tabPageIndicator = (TabPageIndicatorComment) findViewById(R.id.e26_subuser_list_viewpager_titles);

        //显示用户昵称
        USER auth_user_data = SESSIONv2.getInstance(this).getLogonUserInfoData();
        if (auth_user_data != null ){
            ImageLoader.getInstance().displayImage(auth_user_data.user_headimg, avatar, MeishiApp.options_head);
            nickname.setText(auth_user_data.user_name);
        }
        loadSubUserListData();
    }

    private void loadSubUserListData(){
        // The model is created and registered once, then reused, so a repeated load does not
        // register this activity as a listener a second time.
        if (subUserModel == null ){
            subUserModel = new SubUserModel(this);
            subUserModel.addResponseListener(this);
        }
        subUserModel.getSubUserList();
    }

    /**
     * Order matters: the titles come first because the indicator reads them when it is bound, then
     * the adapter is set on the pager, then the indicator is bound to the pager, and the start
     * page is chosen last.
     */
    private void DisplayData(){
        updatePageTitles(mData);
        tabPageIndicator.setVisibility(View.VISIBLE);
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        tabPageIndicator.setViewPager(mPager);
        // Out-of-range requested pages are ignored. For example, with type 4 the pager stays on
        // the first level.
        if (type < SUBUSER_PAGE_NUM){
            mPager.setCurrentItem(type); //切换到当前默认页面
        }
    }

    /**
     * The parameter shadows the field of the same name. Each title is the level label, a line
     * break and the count in brackets, so a first-level count of 12 gives the label, a newline and
     * "(12)". With no data, each title keeps the label and line break but drops the count.
     */
    public void updatePageTitles(SubUserListData mData){
        if (mData != null) {
            mPageTitle.clear();
            mPageTitle.add(getString(R.string.profile_secretary_subuser_page_level_first) + "\n" + "(" + mData.sub_users_first_num + ")");
            mPageTitle.add(getString(R.string.profile_secretary_subuser_page_level_second) + "\n" + "(" + mData.sub_users_second_num + ")");
            mPageTitle.add(getString(R.string.profile_secretary_subuser_page_level_third) + "\n" + "(" + mData.sub_users_third_num + ")");
        }
        else {
            mPageTitle.clear();
            mPageTitle.add(getString(R.string.profile_secretary_subuser_page_level_first) + "\n");
            mPageTitle.add(getString(R.string.profile_secretary_subuser_page_level_second) + "\n");
            mPageTitle.add(getString(R.string.profile_secretary_subuser_page_level_third) + "\n");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are matched by URL prefix on the V2 host, so any other reply reaching this
        // listener is ignored.
        if (url.startsWith(Constants.getServiceHostForV2()+"/V2User/SubUserList")) {
            SubUserListResponse response = new SubUserListResponse();
            response.fromJson(jo);
            // A succeed value of 1 marks success. Any other value shows the server's error
            // description as a centered toast and leaves the pager empty.
            if (response.status.succeed == 1){
                //填充下级好友列表数据
                mData = response.data;
                DisplayData();
            }
            else {
                ToastView toast = new ToastView(this, response.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
