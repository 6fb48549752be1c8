/*
 * Shows one flash-sale product list page, fed by arguments built in newInstance and read back in
 * onCreateView, which wires the countdown clock, a fixed tip text, an empty-page view and a
 * pull-to-load list. onResume creates the goods model once and registers the fragment as its
 * response listener. When a response whose URL ends with "/comments" arrives, the list's refresh
 * and load-more indicators stop, pull-to-load follows the model's paginated.more flag, and setList
 * redraws the rows. Rows are converted from the model's goods type to the row type through a JSON
 * round trip.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.adapter.B8_SecKillProductListViewAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.ralneza.app.R;
import com.ralneza.ui.CustomDigitalClock;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B8_SecKillProductListFragment extends BaseFragment implements XListView.IXListViewListener
{
    private GoodsListModel goodsListModel;
    private int type;
    private long seckill_id;
    
    private B8_SecKillProductListViewAdapter selKillAdapter;
    private XListView xlistView;
    private CustomDigitalClock mCustomDigitalClock;
    private TextView mTip;
    
    private View null_paView;
    
    /**
     * The id and position travel in the arguments Bundle so the framework keeps them if it
     * recreates the fragment; onCreateView reads the same "id" and "type" keys and falls back to 0
     * when either is absent.
     */
    public static B8_SecKillProductListFragment newInstance(long seckill_id, int position) {
    	B8_SecKillProductListFragment f = new B8_SecKillProductListFragment();
    	Bundle args = new Bundle();
        args.putLong("id", seckill_id);
        args.putInt("type", position);
        f.setArguments(args);
        return f;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	
    	View view = inflater.inflate(R.layout.b8_seckill_product_list_fragment_layout, container, false);

        Bundle mBundle = getArguments();
        seckill_id = mBundle.getLong("id", 0);
        type = mBundle.getInt("type", 0);
        
        mCustomDigitalClock = (CustomDigitalClock)view.findViewById(R.id.seckill_time);
        mCustomDigitalClock.setTimeTextBackground(R.drawable.b8_seckill_digital_counter_round_bg);
        
        mTip = (TextView)view.findViewById(R.id.seckill_item_tip);
        mTip.setText("抢购中 10:00开抢");
        
        null_paView = view.findViewById(R.id.null_pager);
        
        // Pull-to-load starts enabled and OnMessageResponse later turns it off once the model
        // reports no further page; the listener id 1 is passed back to onRefresh and onLoadMore,
        // which do nothing with it.
        xlistView = (XListView)view.findViewById(R.id.product_list);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        
        return view;
    }
    
	@Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }
	
	@Override
    public void onResume(){
        super.onResume();
        // The model is created only on the first resume, so later resumes reuse it and do not
        // register the fragment as a listener a second time.
        if (null == goodsListModel)
        {
            goodsListModel = new GoodsListModel(getActivity());
            goodsListModel.addResponseListener(this);
        }
    }
	
	public void setList()
	{
	    // setList reads goodsListModel, so it can only run after onResume has created the model;
	    // an empty list hides the list view and shows the empty-page view instead.
	    if (goodsListModel.simplegoodsList.size() > 0)
	    {
	        xlistView.setVisibility(View.VISIBLE);
	        null_paView.setVisibility(View.GONE);
	        
	        // The adapter is created and attached once; later calls only replace its data and
	        // notify, keeping the list view bound to the same adapter.
	        if (selKillAdapter == null)
	        {
	            selKillAdapter = new B8_SecKillProductListViewAdapter(getActivity());
	            selKillAdapter.setAdapterData(toSeckillGoods(goodsListModel.simplegoodsList));
	            xlistView.setAdapter(selKillAdapter);
	            selKillAdapter.notifyDataSetChanged();
	        }
	        else
	        {
	            selKillAdapter.setAdapterData(toSeckillGoods(goodsListModel.simplegoodsList));
	            selKillAdapter.notifyDataSetChanged();
	        }
	        
	    }
	    else
	    {
	        xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
	    }
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
		
		if (url.endsWith("/comments")) {
		    xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // more == 0 means the server reports no further page, so pull-to-load is switched off;
            // any other value switches it back on.
            if (goodsListModel.paginated.more == 0) {
            	xlistView.setPullLoadEnable(false);
            } else {
            	xlistView.setPullLoadEnable(true);
            }
            
            setList();
		}		
	}

	// GoodsListModel now holds the current goods type; the flash-sale rows read the older one, which
	// takes the same answer keys.
	private static ArrayList<SIMPLEGOODS> toSeckillGoods(ArrayList<com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS> list) {
		ArrayList<SIMPLEGOODS> goods = new ArrayList<SIMPLEGOODS>();
		for (com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS item : list) {
			// Each item is copied by serializing it to JSON and parsing that into the row type; a
			// parse failure is only logged, so a partly filled item is still added and the result
			// keeps the input's size and order.
			SIMPLEGOODS seckillGoods = new SIMPLEGOODS();
			try {
				seckillGoods.fromJson(item.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			goods.add(seckillGoods);
		}
		return goods;
	}
}
