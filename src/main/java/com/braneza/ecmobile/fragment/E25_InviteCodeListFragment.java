/*
 * Shows the invite codes of one type, and for type 1 it also redraws the rows once a second. A
 * daemon Timer started in onCreate fires WorkThread every 1000 ms. While isstart is set,
 * WorkThread posts message 100000 to handler, which calls notifyDataSetChanged on the handler's
 * thread. isstart is cleared whenever a load starts and set again by DisplayData for type 1 only,
 * so ticks pause while a request is pending. The timer runs from onCreate until onDestroy, across
 * any re-creation of the view.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E25_InviteCodeListAdapter;
import com.braneza.ecmobile.model.InviteCodeModel;
import com.ralneza.app.R;
import com.ralneza.ui.XListView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class E25_InviteCodeListFragment extends BaseFragment implements XListView.IXListViewListener{

    private int mType;
    private XListView xlistView;
    private View null_paView;
    private TextView null_text;
    private InviteCodeModel inviteCodeModel;
    private E25_InviteCodeListAdapter inviteCodeListAdapter;

    private Timer mTimer;
    /**
     * Gate shared by the timer thread and the handler. It is true only after a type-1 list has
     * been displayed and before the next load begins.
     */
    private boolean isstart = false;
    /**
     * Built during field initialisation with no Looper argument, so it handles messages on the
     * thread that created the fragment. This is where the adapter is notified, rather than on the
     * timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100000:
                    // The flag is checked again because a load may have started after the message
                    // was posted. The adapter is also null until the first non-empty result is
                    // shown.
                    if(isstart && inviteCodeListAdapter != null){
                        inviteCodeListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public static E25_InviteCodeListFragment newInstance(int type){
        E25_InviteCodeListFragment f = new E25_InviteCodeListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e25_invitecode_list_fragment,container,false);

        // Unlike the other tabs, the default type here is 1.
        mType = getArguments().getInt("type",1);
        null_paView = view.findViewById(R.id.null_pager);
        null_text = (TextView)view.findViewById(R.id.null_text);
        xlistView = (XListView)view.findViewById(R.id.e25_invitecode_list_listview);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);

        switch (mType){
            case 0:
                null_text.setText(R.string.profile_secretary_invitecode_page_null_used);
                break;
            case 1:
                null_text.setText(R.string.profile_secretary_invitecode_page_null_unused);
                break;
            case 2:
                null_text.setText(R.string.profile_secretary_invitecode_page_null_expired);
                break;
        }

        loadInviteCodeListData(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void DisplayData() {
        //数据setting
        if (inviteCodeModel.inviteCode_list.size() == 0) {
            xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
        } else {
            if (inviteCodeListAdapter == null) {
                inviteCodeListAdapter = new E25_InviteCodeListAdapter(getActivity(), inviteCodeModel.inviteCode_list);
                xlistView.setAdapter(inviteCodeListAdapter);
                null_paView.setVisibility(View.GONE);
                xlistView.setVisibility(View.VISIBLE);
            } else {
                inviteCodeListAdapter.setAdapterData(inviteCodeModel.inviteCode_list);
                inviteCodeListAdapter.notifyDataSetChanged();
            }
        }

        // Only type 1 turns the one-second redraw on.
        if(mType == 1){
            isstart = true;
        }
    }

    private void loadInviteCodeListData(boolean bMore){
        if(inviteCodeModel == null){
            inviteCodeModel = new InviteCodeModel(getActivity());
            inviteCodeModel.addResponseListener(this);
        }

        if(bMore){
            inviteCodeModel.getInviteCodeListMore(mType);
        }else{
            inviteCodeModel.getInviteCodeList(mType);
        }

        // Pauses the periodic redraw until the response reaches DisplayData.
        isstart = false;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if(url.startsWith(Constants.getServiceHostForV2() + "/V2User/InviteCodeList")) {

            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setRefreshTime();

            DisplayData();

            if(inviteCodeModel.paginated != null){
                if(inviteCodeModel.paginated.more == 0){
                    xlistView.setPullLoadEnable(false);
                }else{
                    xlistView.setPullLoadEnable(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The true flag makes the timer thread a daemon. The task starts with no delay and repeats
        // every 1000 ms.
        mTimer = new Timer(true);
        TimerTask timerTask = new WorkThread();
        mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Cancelling stops further ticks, although a message already posted to handler may
            // still be delivered.
            mTimer.cancel();
        }
    }

    @Override
    public void onRefresh() {
        loadInviteCodeListData(false);
    }

    @Override
    public void onLoadMore() {
        loadInviteCodeListData(true);
    }

    /**
     * Runs on the timer's thread and only posts a message, leaving all work on the views to
     * handler.
     */
    private class WorkThread extends TimerTask {
        @Override
        public void run() {

            if (isstart) {
                Message msg = new Message();
                msg.what = 100000;
                handler.sendMessage(msg);
            }
        }
    }
}
