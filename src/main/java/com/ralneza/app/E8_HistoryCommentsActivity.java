/*
 * Shows the goods still waiting for a comment in a pull-to-refresh XListView, loaded through
 * OrderModel with the "waitcomment" order type. onCreate starts the first load. Pull-to-refresh,
 * load-more and a successful return from the comment screen each request the list again. Every
 * reply lands in OnMessageResponse, which resets the list's paging state and calls setList.
 * setList switches between the empty page and the list, and gives the adapter messageHandler,
 * through which the adapter sends messages whose arg1 is a row position.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E8_HistoryCommentsAdapter;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_GOODS;
import com.braneza.ecmobile.protocol.OrderV2.HistoryCommentGoods;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class E8_HistoryCommentsActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	/**
	 * Passed to startActivityForResult and matched again in onActivityResult, so only results from
	 * the comment screen trigger a reload.
	 */
	public final static int REQUEST_GO_COMMENT = 0x1;
	/**
	 * Values of Message.what that the adapter posts to messageHandler, one per kind of row action.
	 */
	public static final int MSG_GO_COMMENT = 0x01;
	public static final int MSG_GO_DETAIL = 0x02;
	
	// 接口 ：获取订单列表————MyOrderList
	public static final String ORDER_TYPE_UNCOMMENT = "waitcomment";
	
	private ImageView back;
	private TextView title;
	private View null_paView;
	private XListView xlistView;
	
	/**
	 * Public so setList can hand it to the adapter as parentHandler; it runs on the main thread
	 * because it is created in onCreate.
	 */
	public Handler messageHandler;
	
	// 接口
	private OrderModel orderModel;
	
	// 适配器
	private E8_HistoryCommentsAdapter historyCommentsAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e8_historycomments);
		
		// 为添加标题及"返回"按钮(或类似的控件)添加监听
		title = (TextView) this.findViewById(R.id.top_view_text);
        title.setText("待评价");
        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // 处理空白页面
 		null_paView = this.findViewById(R.id.null_pager);
 		
 		// XListView
 		xlistView = (XListView)findViewById(R.id.historycomments_list);
 		xlistView.setPullLoadEnable(true);
 		xlistView.setRefreshTime();
 	    // Registers this activity for the onRefresh and onLoadMore callbacks below.
 	    xlistView.setXListViewListener(this,1);
 	    
 	   // 接口
 	   orderModel = new OrderModel(this);
 	   // The listener must be registered before the first request, or its reply would never reach
 	   // OnMessageResponse.
 	   orderModel.addResponseListener(this);
 	   orderModel.getOrder(ORDER_TYPE_UNCOMMENT, false); // 刷新数据
 	   
 	   /**
 		 * 和适配器关联的handler 实现消息的传递
 		 */
 		messageHandler = new Handler(){
 			@SuppressWarnings("deprecation")
 			@Override
 			public void handleMessage(Message msg) {
 				switch (msg.what) {
 				// 去评论
 				case MSG_GO_COMMENT:
 					int postion = msg.arg1;
 					
 					// Positions are checked against the current list, which a reload may have
 					// replaced; with three items, an arg1 of 3 or more is ignored.
 					if( null != orderModel.uncomment_goods_list && postion < orderModel.uncomment_goods_list.size()){
 						HistoryCommentGoods goodsItem = orderModel.uncomment_goods_list.get(postion);
 	 					if( null != goodsItem ){
 	 						Intent item = new Intent(E8_HistoryCommentsActivity.this, E9_CommentsSubmitActivity.class);
 	 						// The comment screen takes goods_id and specs_config_id as ints, so
 	 						// the string fields are parsed here.
 	 						item.putExtra("goods_id", Integer.parseInt(goodsItem.goods_id));
 	 						item.putExtra("goods_thumb", goodsItem.image);
 	 						item.putExtra("specs_config_id", Integer.parseInt(goodsItem.specs_config_id));
 	 						
 	 		        		// Started for a result so that a submitted comment makes
 	 		        		// onActivityResult reload the list and drop the commented item.
 	 		        		startActivityForResult(item, REQUEST_GO_COMMENT);
 	 					}
 	 			    }												
 					
 					break;
 				// 去商品详情页面
 				case MSG_GO_DETAIL:
 					int postion2 = msg.arg1;
 					
 					if( null != orderModel.uncomment_goods_list && postion2 < orderModel.uncomment_goods_list.size()){
 						HistoryCommentGoods goodsItem = orderModel.uncomment_goods_list.get(postion2);
 	 					if( null != goodsItem ){
 	 						Intent item = new Intent(E8_HistoryCommentsActivity.this, B2_ProductDetailActivity.class);
 	 						// The detail screen gets the id as a string under the key "good_id",
 	 						// unlike the int "goods_id" extra above.
 	 						item.putExtra("good_id", goodsItem.goods_id);
 	 						
 	 						startActivity(item);	 					}
 	 			    }
 					break;
 				}
 			}
 		};

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoryComments");
		MobclickAgent
        .onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoryComments");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed comment screen leaves the list as it is; only RESULT_OK refreshes
        // it.
        if (requestCode == REQUEST_GO_COMMENT &&
        		resultCode == RESULT_OK) {// 更新数据
        	if( null != orderModel){
        		orderModel.getOrder(ORDER_TYPE_UNCOMMENT, false); // 刷新数据
    		}
        }
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		Resources res = getBaseContext().getResources();
		// Both indicators are stopped on every reply, whatever its URL, so a spinner does not stay
		// on after a response.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		
		// Only the order-list endpoint under the V2 host is handled; other replies just stop the
		// indicators.
		if ( // 获取订单列表
				url.startsWith(Constants.getServiceHostForV2() + "/User/MyOrderList")){
				
			xlistView.setRefreshTime();
			// A "more" value of 0 means no further page, so pull-up loading is turned off; any
			// other value turns it back on.
			if(orderModel.paginated.more == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			setList();
		 }
		
	}

	
	/**
	 * Asks for the list again from the start, passing true where the first load and post-comment
	 * reloads pass false.
	 */
	public void onRefresh(int id) {
		if( null != orderModel){
			orderModel.getOrder(ORDER_TYPE_UNCOMMENT, true); // 刷新数据
		}
	}

	
	/**
	 * Asks the model for more goods of the same order type; the result comes back through
	 * OnMessageResponse like any other load.
	 */
	public void onLoadMore(int id) {
		if( null != orderModel){
			orderModel.getOrderMore(ORDER_TYPE_UNCOMMENT);
		}
	}
	
	public void setList(){
		Resources res = getBaseContext().getResources();
		String no_data = res.getString(R.string.no_data);
		 
		// An empty list hides the list view and shows the null_pager view instead.
		if( orderModel.uncomment_goods_list.size() == 0){
			 null_paView.setVisibility(View.VISIBLE);
			 xlistView.setVisibility(View.GONE);
		 }else{
			 null_paView.setVisibility(View.GONE);
			 xlistView.setVisibility(View.VISIBLE);			 
		 }
		
		// The adapter is built once; later calls point it at the model's current list and redraw,
		// keeping scroll state.
		if( null == historyCommentsAdapter){
			historyCommentsAdapter = new E8_HistoryCommentsAdapter(E8_HistoryCommentsActivity.this, orderModel.uncomment_goods_list);
			xlistView.setAdapter(historyCommentsAdapter);
		}
		else{
			historyCommentsAdapter.list = orderModel.uncomment_goods_list;
			historyCommentsAdapter.notifyDataSetChanged();
		}
		
		// Set on every call, so the adapter always holds the handler even after being created
		// here.
		historyCommentsAdapter.parentHandler = messageHandler;
	}
}
