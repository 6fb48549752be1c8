/*
 * Runs the bottom tab bar: five content fragments share one container, and the bar shows the
 * chosen one and highlights its icon and label. Tab changes come from bar clicks, from MsgHandler
 * (handed to the host activity in onAttach), from an EventBus ChangeTabEvent and from activity
 * results, and every one of them goes through OnTabSelected. OnTabSelected records curSelTabName,
 * calls ShowFragmentByTag to add or show the target and hide the others in one transaction, then
 * repaints the bar. The selected tab name is saved in instance state, restored in onCreate and
 * reapplied by init when the view is built. The cart badge shows the ShoppingCartModel count and
 * is refreshed on resume and on ShopCartNumberChangeEvent.
 */
package com.braneza.ecmobile.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.eventbus.EventBus;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.Config.CONFIG;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.ralneza.app.A2_LoginActivity;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.RalnezaMainActivity;
import com.ralneza.app.R;

import java.util.List;

import org.json.JSONException;

public class TabsFragment extends Fragment{
    /**
     * These strings serve both as tab names for OnTabSelected and as FragmentManager tags given on
     * add, and ShowFragmentByTag compares them ignoring case. The hide loop there tells the
     * selected fragment from the rest by this tag.
     */
    public static final String FRAGMENT_INDEX_TAG = "tab_index";
    public static final String FRAGMENT_CATEGORY_TAG = "tab_category";
    public static final String FRAGMENT_SHOPCART_TAG = "tab_shopcart";
    public static final String FRAGMENT_PROFILE_TAG = "tab_profile";
    public static final String FRAGMENT_GROUPBUYING_TAG = "tab_groupbuying";

    /**
     * Bundle key under which curSelTabName is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String INSTANCE_KEY = "selectedTabName";
    /**
     * Value of Message.what that MsgHandler acts on; arg1 then carries the tab position 0 to 4.
     */
    public static final int MSG_CHANGE_TAB = 1000;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * Each tab's fragment is created on first selection in ShowFragmentByTag and reused after
     * that, so switching tabs hides rather than recreates it. Because the fragment is retained,
     * these fields outlive an activity recreation.
     */
    private B0_IndexFragment homeFragment;
    private D0_CategoryFragment_new searchFragment;
    private C0_ShoppingCartFragment shoppingCartFragment;
    private E0_ProfileFragment profileFragment;
    private K0_GroupBuyingIndexFragment groupBuyingIndexFragment;

    /**
     * Set at the start of OnTabSelected before any check, so it holds the group buying tag even
     * when that tab is refused and the previous fragment stays on screen; that value is what gets
     * saved.
     */
    private String curSelTabName;

    LinearLayout cart_tool_bar_btn;
    LinearLayout my_profile_toolbar_btn;
    LinearLayout home_toolbar_btn;
    LinearLayout tool_cate_toolbar_btn;
    LinearLayout tool_groupbuying_toolbar_btn;


    ImageView tab_one_image;
    TextView tab_one_text;
    ImageView tab_two_image;
    TextView tab_two_text;
    ImageView tab_three_image;
    TextView tab_three_text;
    ImageView tab_four_image;
    TextView tab_four_text;
    ImageView tab_five_image;
    TextView tab_five_text;

    /**
     * Static, so every instance shares these two views and the latest init call overwrites them;
     * UpdateShopCartNum dereferences them and needs init to have run.
     */
    private static TextView shopping_cart_num;
    private static LinearLayout shopping_cart_num_bg;

    /*
    * 来自下面Fragment的Handler消息，用于切换tab
    *  */
    Handler MsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Mapping of arg1: 0 home, 1 category, 2 group buying, 3 cart, 4 profile; other values
            // are ignored. Unlike the profile button, this path does not call checkSignStatus.
            switch (msg.what) {
                //切换到指定的tab
                case MSG_CHANGE_TAB:
                    if(msg.arg1 == 0) {
                        OnTabSelected(FRAGMENT_INDEX_TAG);
                    } else if(msg.arg1 == 1) {
                        OnTabSelected(FRAGMENT_CATEGORY_TAG);
                    } else if(msg.arg1 == 2) {
                        OnTabSelected(FRAGMENT_GROUPBUYING_TAG);
                    } else if(msg.arg1 == 3) {
                        OnTabSelected(FRAGMENT_SHOPCART_TAG);
                    } else if(msg.arg1 == 4) {
                        OnTabSelected(FRAGMENT_PROFILE_TAG);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default falls back to the home tab when the bundle lacks the key.
        if(savedInstanceState!=null) {
            curSelTabName = savedInstanceState.getString(INSTANCE_KEY, FRAGMENT_INDEX_TAG);
        }
        else {
            curSelTabName = FRAGMENT_INDEX_TAG;
        }

        // Registration lasts from onCreate to onDestroy, so onEvent and onEventMainThread can fire
        // while the view is gone; OnTabSelected and UpdateShopCartNum both touch views set up by
        // init.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RalnezaMainActivity mainActivity = (RalnezaMainActivity)getActivity();
        if(mainActivity != null)
        {
            // Hands the activity null for its handler so that tab-change messages are not delivered
            // to a fragment that has left its activity.
            mainActivity.setHandler(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view. init runs here and
        // ends with OnTabSelected, so the first content fragment is added while the view is being
        // created.
        View mainView = inflater.inflate(R.layout.toolbar, container, false);
        init(mainView);
        // Mode 0 is MODE_PRIVATE; the same "userInfo" file is read by checkSignStatus for the
        // "uid" entry.
        shared = this.getActivity().getSharedPreferences("userInfo", 0);
        editor = shared.edit();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActivityCreated(Bundle savedInstanceState) {
        // With the instance retained, onCreate is not called again on a configuration change, so
        // curSelTabName and the tab fragments come from the kept fields rather than the saved
        // bundle.
        super.onActivityCreated(savedInstanceState);

        /**
         * setRetainInstance(boolean) 是一个很有用的方法。正常情况下，当 Activity 因配置改变而重新创建时，
         * 会销毁所有 Fragments 并根据需要重新进行创建。而使用  setRetainInstance(true)，
         * 则不会将 Fragment 返回给 Activity.onDestroy() 回调方法。以这种方式保留后，
         * 当 Activity 重新创建时，将重新连接该 Fragment
         */
        this.setRetainInstance(true);
    }

    /**
     * Looks up the badge and the five tab icon and label pairs, and wires each button's click to
     * OnTabSelected. It must run before any OnTabSelected call, because that method writes to all
     * ten tab views.
     */
    void init(View mainView) {
        //////////////user bag//////////////
        shopping_cart_num = (TextView) mainView.findViewById(R.id.shopping_cart_num);
        shopping_cart_num_bg = (LinearLayout) mainView.findViewById(R.id.shopping_cart_num_bg);

        ///////////////////////////////////////////////////////////////////
        ///////////////////首页为 获取焦点 底部栏控制区域///////////////////
        ///////////////////////////////////////////////////////////////////
        //底部栏(首页)######################################################
        home_toolbar_btn = (LinearLayout) mainView.findViewById(R.id.home_toolbar_btn);
        tab_one_image = (ImageView) mainView.findViewById(R.id.toolbar_tabone_image);
        tab_one_text = (TextView) mainView.findViewById(R.id.toolbar_tabone_text);

        home_toolbar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected(FRAGMENT_INDEX_TAG);
            }
        });
        //底部栏(分类)###,###################################################
        tool_cate_toolbar_btn = (LinearLayout) mainView.findViewById(R.id.tool_cate_toolbar_btn);
        tab_two_image = (ImageView) mainView.findViewById(R.id.toolbar_tabtwo_image);
        tab_two_text = (TextView) mainView.findViewById(R.id.toolbar_tabtwo_text);

        tool_cate_toolbar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected(FRAGMENT_CATEGORY_TAG);
            }
        });


        //底部栏(团购)###,###################################################
        tool_groupbuying_toolbar_btn = (LinearLayout) mainView.findViewById(R.id.groupbuying_bar_btn);
        tab_three_image = (ImageView) mainView.findViewById(R.id.toolbar_tabthree_image);
        tab_three_text = (TextView) mainView.findViewById(R.id.toolbar_tabthree_text);

        tool_groupbuying_toolbar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected(FRAGMENT_GROUPBUYING_TAG);
            }
        });

        //底部栏(购物车)###,#################################################
        cart_tool_bar_btn = (LinearLayout) mainView.findViewById(R.id.cart_tool_bar_btn);
        tab_four_image = (ImageView) mainView.findViewById(R.id.toolbar_tabfour_image);
        tab_four_text = (TextView) mainView.findViewById(R.id.toolbar_tabfour_text);

        cart_tool_bar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnTabSelected(FRAGMENT_SHOPCART_TAG);
            }
        });

        //底部栏(我的)###,###################################################
        my_profile_toolbar_btn = (LinearLayout) mainView.findViewById(R.id.my_profile_toolbar_btn);
        tab_five_image = (ImageView) mainView.findViewById(R.id.toolbar_tabfive_image);
        tab_five_text = (TextView) mainView.findViewById(R.id.toolbar_tabfive_text);

        my_profile_toolbar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When signed out, checkSignStatus starts the login screen and returns false; the
                // profile tab is then opened from onActivityResult with request code 1.
                if (checkSignStatus()) {
                    OnTabSelected(FRAGMENT_PROFILE_TAG);
                }
            }
        });

        // Reapplies the restored or retained selection, so the bar and container match
        // curSelTabName after each view creation.
        OnTabSelected(curSelTabName);
    }

    /**
     * An empty or absent "uid" in the "userInfo" preferences counts as signed out: it launches
     * A2_LoginActivity for result with request code 1 and a bottom slide animation, and returns
     * false. Any non-empty uid returns true at once.
     */
    private boolean checkSignStatus()
    {
        boolean result = false;

        //处理是否登录
        String idValue = this.getActivity().getSharedPreferences("userInfo", 0).getString("uid", "");

        if (idValue.equals("")) {
            Intent intent = new Intent(this.getActivity(), A2_LoginActivity.class);
            startActivityForResult(intent, 1);
            this.getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {
            result = true;
        }

        return result;
    }

    //根据tag显示指定fragment。目前tag实际是与fragment id相同
    private void ShowFragmentByTag(String tag) {
        // One transaction per call. For the matching tag it creates the fragment if needed, adds
        // it to fragment_container under its tag when not yet added, or shows it when added but
        // hidden. It then hides every other visible tagged fragment and commits. Example: home
        // visible, cart chosen for the first time, so cart is added and home hidden. An unknown
        // tag adds nothing but still hides the rest.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if(tag.equalsIgnoreCase(FRAGMENT_INDEX_TAG)) {
            if(homeFragment == null) {
                homeFragment = new B0_IndexFragment();
            }
            if(homeFragment.isAdded()) {
                if(!homeFragment.isVisible()) {
                    fragmentTransaction.show(homeFragment);
                }
            } else {
                fragmentTransaction.add(R.id.fragment_container, homeFragment, FRAGMENT_INDEX_TAG);
            }
        } else if(tag.equalsIgnoreCase(FRAGMENT_CATEGORY_TAG)) {
            if(searchFragment == null) {
                searchFragment = new D0_CategoryFragment_new();
            }
            if(searchFragment.isAdded()) {
                if(!searchFragment.isVisible()) {
                    fragmentTransaction.show(searchFragment);
                }
            } else {
                fragmentTransaction.add(R.id.fragment_container, searchFragment, FRAGMENT_CATEGORY_TAG);
            }
        }  else if(tag.equalsIgnoreCase(FRAGMENT_GROUPBUYING_TAG)) {
            if(groupBuyingIndexFragment == null) {
                groupBuyingIndexFragment = new K0_GroupBuyingIndexFragment();
            }
            if(groupBuyingIndexFragment.isAdded()) {
                if(!groupBuyingIndexFragment.isVisible()) {
                    fragmentTransaction.show(groupBuyingIndexFragment);
                }
            } else {
                fragmentTransaction.add(R.id.fragment_container, groupBuyingIndexFragment, FRAGMENT_GROUPBUYING_TAG);
            }
        } else if(tag.equalsIgnoreCase(FRAGMENT_SHOPCART_TAG)) {
            if(shoppingCartFragment == null) {
                shoppingCartFragment = new C0_ShoppingCartFragment();
            }
            if(shoppingCartFragment.isAdded()) {
                if(!shoppingCartFragment.isVisible()) {
                    fragmentTransaction.show(shoppingCartFragment);
                }
            } else {
                fragmentTransaction.add(R.id.fragment_container, shoppingCartFragment, FRAGMENT_SHOPCART_TAG);
            }

        } else if(tag.equalsIgnoreCase(FRAGMENT_PROFILE_TAG)) {
            if(profileFragment == null) {
                profileFragment = new E0_ProfileFragment();
            }
            if(profileFragment.isAdded()) {
                if(!profileFragment.isVisible()) {
                    fragmentTransaction.show(profileFragment);
                }
            } else {
                fragmentTransaction.add(R.id.fragment_container, profileFragment, FRAGMENT_PROFILE_TAG);
            }
        }
        /*
           取消所有不是此tag“可见”的fragment
         */
        List<Fragment> fragments_list = getFragmentManager().getFragments();
        for (int i = 0; i < fragments_list.size(); i++) {
            Fragment fragment = fragments_list.get(i);
            if(fragment.getTag() != null && !fragment.getTag().equalsIgnoreCase(tag)) {
                if(fragment.isVisible()) {
                    //显示为不可见状态
                    fragmentTransaction.hide(fragment);
                }
            }
        }

        // commit schedules the transaction to run later on the main thread instead of applying it
        // on the spot.
        fragmentTransaction.commit();
    }

    //customize layout for ui design
    void OnTabSelected(String tabName) {
        curSelTabName = tabName; //record

        if(tabName.equalsIgnoreCase(FRAGMENT_INDEX_TAG)) {
            ShowFragmentByTag(tabName);
            tab_one_image.setImageResource(R.drawable.footer_home_icon_selected);
            tab_one_text.setTextColor(Color.RED);
            tab_two_image.setImageResource(R.drawable.footer_search_icon);
            tab_two_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_three_image.setImageResource(R.drawable.footer_groupbuying_icon);
            tab_three_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_four_image.setImageResource(R.drawable.footer_shopping_cart_icon);
            tab_four_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_five_image.setImageResource(R.drawable.footer_user_icon);
            tab_five_text.setTextColor(Color.parseColor("#a5a5a5"));
        } else if(tabName.equalsIgnoreCase(FRAGMENT_CATEGORY_TAG)) {
            ShowFragmentByTag(tabName);

            tab_one_image.setImageResource(R.drawable.footer_home_icon);
            tab_one_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_two_image.setImageResource(R.drawable.footer_search_icon_selected);
            tab_two_text.setTextColor(Color.RED);

            tab_three_image.setImageResource(R.drawable.footer_groupbuying_icon);
            tab_three_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_four_image.setImageResource(R.drawable.footer_shopping_cart_icon);
            tab_four_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_five_image.setImageResource(R.drawable.footer_user_icon);
            tab_five_text.setTextColor(Color.parseColor("#a5a5a5"));
        } else if (tabName.equalsIgnoreCase(FRAGMENT_GROUPBUYING_TAG)) {

            //如果团购功能没有打开,显示提示信息
            CONFIG config = ConfigModel.getInstance(getActivity()).config;

            if( config != null )
            {
                // A switch value of 0 keeps the current fragment and highlight and shows the close
                // message as a centered toast, if there is one. A null config does nothing at all.
                // Any non-zero value opens the tab.
                if ( config.group_buy_switch_status == 0 )
                {
                    if ( config.group_buy_switch_colse_msg != null )
                    {
                        ToastView toast = new ToastView(getActivity(), config.group_buy_switch_colse_msg.toString());
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                else
                {
                    ShowFragmentByTag(tabName);

                    tab_one_image.setImageResource(R.drawable.footer_home_icon);
                    tab_one_text.setTextColor(Color.parseColor("#a5a5a5"));
                    tab_two_image.setImageResource(R.drawable.footer_search_icon);
                    tab_two_text.setTextColor(Color.parseColor("#a5a5a5"));
                    tab_three_image.setImageResource(R.drawable.footer_groupbuying_icon_selected);
                    tab_three_text.setTextColor(Color.RED);
                    tab_four_image.setImageResource(R.drawable.footer_shopping_cart_icon);
                    tab_four_text.setTextColor(Color.parseColor("#a5a5a5"));
                    tab_five_image.setImageResource(R.drawable.footer_user_icon);
                    tab_five_text.setTextColor(Color.parseColor("#a5a5a5"));
                }
            }

        } else if(tabName.equalsIgnoreCase(FRAGMENT_SHOPCART_TAG)) {
            ShowFragmentByTag(tabName);

            tab_one_image.setImageResource(R.drawable.footer_home_icon);
            tab_one_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_two_image.setImageResource(R.drawable.footer_search_icon);
            tab_two_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_three_image.setImageResource(R.drawable.footer_groupbuying_icon);
            tab_three_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_four_image.setImageResource(R.drawable.footer_shopping_cart_icon_selected);
            tab_four_text.setTextColor(Color.RED);
            tab_five_image.setImageResource(R.drawable.footer_user_icon);
            tab_five_text.setTextColor(Color.parseColor("#a5a5a5"));
        } else if(tabName.equalsIgnoreCase(FRAGMENT_PROFILE_TAG)) {
            ShowFragmentByTag(tabName);
            tab_one_image.setImageResource(R.drawable.footer_home_icon);
            tab_one_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_two_image.setImageResource(R.drawable.footer_search_icon);
            tab_two_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_three_image.setImageResource(R.drawable.footer_groupbuying_icon);
            tab_three_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_four_image.setImageResource(R.drawable.footer_shopping_cart_icon);
            tab_four_text.setTextColor(Color.parseColor("#a5a5a5"));
            tab_five_image.setImageResource(R.drawable.footer_user_icon_selected);
            tab_five_text.setTextColor(Color.RED);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 follows the login started by checkSignStatus; codes 2 and 0 reopen the cart and
        // handle a scan. Success is judged only by non-null data, and resultCode is not consulted.
        if ( requestCode == 1 ) {

            if (data != null) {
                OnTabSelected(FRAGMENT_PROFILE_TAG);
            }
        } else if ( requestCode == 2 ) {
            if (data != null) {
                OnTabSelected(FRAGMENT_SHOPCART_TAG);
            }
        } else if ( requestCode == 0 ) {
            //扫描二维码返回的处理
            if ( data != null ){
                // The scanned text becomes the keyword of a FILTER sent as JSON in the "filter"
                // extra to the product list; a null result or the literal text "null" starts
                // nothing.
                String contents = data.getStringExtra("SCAN_RESULT");
                data.getStringExtra("SCAN_RESULT_FORMAT");
                if (contents != null && !contents.equals("null")) {
                    Intent it = new Intent(getActivity(), B1_ProductListActivity.class);
                    FILTER filter = new FILTER();
                    filter.keyword = contents;

                    // If toJson throws, the exception is swallowed and the list activity still
                    // starts, only without the "filter" extra.
                    try {
                        it.putExtra("filter", filter.toJson().toString());
                    } catch (JSONException e) {
                    }

                    getActivity().startActivity(it);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity is already set by super.onAttach. The cast requires the host to be
        // RalnezaMainActivity.
        RalnezaMainActivity currentActivity = (RalnezaMainActivity) getActivity();
        if(currentActivity != null)
        {
            // Lets fragments shown below post MSG_CHANGE_TAB through the activity; onDetach sets
            // it back to null.
            currentActivity.setHandler(MsgHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge on each resume, because the cart count may have changed while
        // another screen was in front.
        UpdateShopCartNum();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        //记录当前的tab，以便在activity被系统重新launch的时候自动定位到之前的tab上
        outState.putString(INSTANCE_KEY, curSelTabName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * position is a tab name string passed straight to OnTabSelected. Per the EventBus naming
     * rule, onEvent runs on the posting thread, so the event must be posted on the UI thread
     * because views are changed.
     */
    public void onEvent(Event.ChangeTabEvent changeTabEvent) {
        OnTabSelected(changeTabEvent.position);
    }

    /**
     * The MainThread suffix makes EventBus deliver this on the UI thread whichever thread posted
     * the change, so the badge views may be touched here.
     */
    public void onEventMainThread(Event.ShopCartNumberChangeEvent myEvent) {
        UpdateShopCartNum();
    }

    //更新购物车数量角标
    private void UpdateShopCartNum() {
        // A count of 0 hides the badge with GONE, freeing its space; any other value shows it with
        // the number as text, for example 3 gives "3".
        int goods_num = ShoppingCartModel.getInstance().getGoods_num();
        if (goods_num == 0) {
            shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            shopping_cart_num_bg.setVisibility(View.VISIBLE);
            shopping_cart_num.setText("" + goods_num);
        }
    }
}
