/*
 * Shows one tab of the user's bonus tickets, chosen by the position passed to newInstance and kept
 * as type. onResume creates the user info model once, registers the fragment as its listener, and
 * requests the first page on every resume; pull-to-refresh asks for page one again and load-more
 * asks for the next page. Replies from the UserTicketList endpoint are parsed here: on success the
 * list indicators stop, load-more follows paginated.more, the bonus count goes to the host
 * listener, and setBonusList redraws from the model. On failure the server's error text is shown
 * in a centered toast.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E10_BonusAdapter;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Bonus.Bonus_Count;
import com.braneza.ecmobile.protocol.Bonus.TicketsListResponse;
import com.ralneza.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E10_BonusFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {
	private int type;
	
	private UserInfoModel userInfoModel;
	private E10_BonusAdapter bonusAdapter;
	private XListView xlistView;
	private View null_paView;
	
	/**
	 * Callback that hands the host the bonus count carried by each successful ticket list reply.
	 */
	public interface MyDataChangedListener {
		public void OnBonusCountCompleted(Bonus_Count bonus_count);
	};
	private MyDataChangedListener mListener = null;
	
	public void setMyDataChangedListener(MyDataChangedListener listerner) {
		mListener = listerner;
	}
	
	/**
	 * The listener is set on the instance rather than stored in the arguments, so a fragment the
	 * framework rebuilds from its arguments alone has a null listener and the count callback is
	 * skipped.
	 */
	public static E10_BonusFragment newInstance(int position, MyDataChangedListener listerner) {
		E10_BonusFragment f = new E10_BonusFragment();

		Bundle args = new Bundle();
        args.putInt("type", position);
        f.setArguments(args);
        f.setMyDataChangedListener(listerner);
        
        return f;
    }
	
	@Override
    public void onRefresh(int id) {
        // Both pull handlers do nothing until onResume has built the model.
        if (null != userInfoModel) {
        	userInfoModel.getUserTickets(type);
        }
    }

    @Override
    public void onLoadMore(int id) {
    	if (null != userInfoModel) {
            userInfoModel.getUserTicketsMore(type);
        }
    }
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.e10_bonus_list_fragment_layout, container, false);
		
		Bundle mBundle = getArguments();
        type = mBundle.getInt("type", 0);
		
		null_paView = view.findViewById(R.id.null_pager);
		xlistView = (XListView)view.findViewById(R.id.bonus_list);
		// Pull-to-load stays off until a successful reply reports that more pages exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		
		return view;
	}
	
	@Override
    public void onResume() {
        super.onResume();

        if (null == userInfoModel) {
        	userInfoModel = new UserInfoModel(getActivity());
        	userInfoModel.addResponseListener(this);
        } 
        // Runs on every resume, not only the first, so returning to this tab reloads page one.
        userInfoModel.getUserTickets(type);      
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void setBonusList() {
        if(null != userInfoModel) {
        	// The empty branch hides the list and both non-empty branches show it again.
        	if (userInfoModel.bonus_list.size() == 0) {
        		xlistView.setVisibility(View.GONE);
    			null_paView.setVisibility(View.VISIBLE);
    		} else if (null == bonusAdapter) {
    			bonusAdapter = new E10_BonusAdapter(getActivity(), userInfoModel.bonus_list);
    			xlistView.setAdapter(bonusAdapter);
    			null_paView.setVisibility(View.GONE);
    			xlistView.setVisibility(View.VISIBLE);
    		} else {	    			
    			bonusAdapter.setAdapterData(userInfoModel.bonus_list);
    			bonusAdapter.notifyDataSetChanged();
    			null_paView.setVisibility(View.GONE);
    			xlistView.setVisibility(View.VISIBLE);
    		}	    			
        }
    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.startsWith(Constants.getServiceHostForV2() + "/User/UserTicketList")) {
			TicketsListResponse response = new TicketsListResponse();
			response.fromJson(jo);
			// succeed == 1 marks success; any other value takes the toast branch, which leaves the
			// list, its refresh indicators and the host's count untouched.
			if (response.status.succeed == 1) {				
				xlistView.setRefreshTime();
				xlistView.stopRefresh();
				xlistView.stopLoadMore();
				if (userInfoModel.paginated.more == 0) {
		        	xlistView.setPullLoadEnable(false);
		        } else {
		        	xlistView.setPullLoadEnable(true);
		        }
				
				if(null != mListener) {
					mListener.OnBonusCountCompleted(response.data.bonus_count);
				}
				
				setBonusList();
			} else {
				ToastView toast = new ToastView(getActivity(), response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}		
		}
	}
}
