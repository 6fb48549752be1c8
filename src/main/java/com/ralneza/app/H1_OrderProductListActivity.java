/*
 * Shows the goods of an order, passed in as a list of JSON strings. onCreate parses each string
 * into a CheckOrderGoods, sums their quantities into a total shown in the header's edit-button
 * text, and binds the list to a ListView that has one header and one footer. A row tap maps the
 * ListView position back to a goods index and opens either the warehouse goods detail or the
 * general product detail, chosen by a boolean intent extra. The goods id and its selected specs
 * travel to the detail screen as extras.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.adapter.H1_OrderProductListAdapter;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class H1_OrderProductListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * When this boolean extra is true, row taps open the warehouse goods detail; otherwise the
     * general product detail.
     */
    public static final String KEY_NAME_IS_WAREHOUSE_GOODS = "is_warehouse_goods";
	
	private TextView total_num_text;
	
	private ArrayList<CheckOrderGoods> mGoodsList;
	
	private ListView productListView;
	private H1_OrderProductListAdapter listAdapter;
	
	private boolean mIsWareHouseGoods = false;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h1_orderproductlist_layout);
		
		this.hideMsgButton();
		// The TextView returned for the edit button is used as the total-quantity label.
		total_num_text = this.showEditButton();
		
		mGoodsList = new ArrayList<CheckOrderGoods>();
		
		mIsWareHouseGoods = getIntent().getBooleanExtra(KEY_NAME_IS_WAREHOUSE_GOODS, false);
		
		// Get Intent
		ArrayList<String> goods_list = getIntent().getExtras().getStringArrayList("goods_list");
		// Without the "goods_list" extra the list stays empty and the total is 0.
		if (goods_list != null) {
			for(int i=0; i< goods_list.size(); i++) {
				// Each entry is parsed on its own; a malformed one is logged and skipped, so the
				// others still show.
				try {
					String strJson = goods_list.get(i);
					CheckOrderGoods goods_item = new CheckOrderGoods();
					JSONObject jsonObject = new JSONObject(strJson);
					goods_item.fromJson(jsonObject);
					
					mGoodsList.add(goods_item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Sums goods_number, not rows: two entries with quantities 2 and 3 give a total of 5.
		int nGoodsCount = 0;
		{
			for(int i=0; i<mGoodsList.size(); i++) {
				CheckOrderGoods goods = mGoodsList.get(i);
				nGoodsCount += goods.goods_number;
			}
		}
		
		String strTotalNum = String.format("共%d件", nGoodsCount);
		total_num_text.setText(strTotalNum);
		
		// init views
        productListView = (ListView) this.findViewById(R.id.h1_orderproductlist_list);
        
        View viewHeader = LayoutInflater.from(this).inflate(R.layout.h1_order_product_list_header, null);
        productListView.addHeaderView(viewHeader);
        // A second copy of the header layout is also added as footer, so the adapter sees it both before and
        // after the goods rows.
        View viewFooter = LayoutInflater.from(this).inflate(R.layout.h1_order_product_list_header, null);
        productListView.addFooterView(viewFooter);
        
        // The adapter gets the same list that onItemClick indexes into.
        listAdapter = new H1_OrderProductListAdapter(this, mGoodsList, CheckOrderGoods.class);
        
        productListView.setAdapter(listAdapter);
        
        productListView.setOnItemClickListener(this);
	}
	
    @Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void OnEdit() {
		super.OnEdit();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		if(mGoodsList != null) {
			
			// ListView positions count header rows: with one header, position 1 is goods index 0.
			// The header gives -1 and the footer gives the list size, so the range check below
			// rejects both.
			int nRealItemPos = position - productListView.getHeaderViewsCount();
			
			if(nRealItemPos >= 0 && nRealItemPos < mGoodsList.size()) {
				CheckOrderGoods goods = mGoodsList.get(nRealItemPos);
				
				if(goods != null) {
					if (mIsWareHouseGoods) {
						// 保税仓商品 Activity
						Intent intent = new Intent(this, M9_WareHouseMarketGoodsDetailActivity.class);
						intent.putExtra("good_id", goods.goods_id);
						intent.putExtra("selected_specs", goods.specs);

						// The gift flag is passed only when is_gift is 1; otherwise the extra is
						// left out.
						if(goods.is_gift == 1) {
							intent.putExtra("is_gift", true);
						}
						
						startActivity(intent);
					}
					else {
						// 一般商品 Activity
					    Intent intent = new Intent(this, B2_ProductDetailActivity.class);
					    intent.putExtra("good_id", goods.goods_id);
					    intent.putExtra("selected_specs", goods.specs);
					    startActivity(intent);
					}
				}
			}
		}
	}
	
	@Override
	public String getTitleText() {
		// Fixed title text the base class puts in its header.
		return "商品清单";
	}
}
