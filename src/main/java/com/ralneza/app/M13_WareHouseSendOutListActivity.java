/*
 * Shows the list of goods waiting to be sent out from a warehouse and lets the user pick which
 * ones to check out or delete. The goods come from WareHouseSendOutModel: onResume and
 * pull-to-refresh call LoadSendOutListData, the model's reply arrives in OnMessageResponse, and
 * setShopCart then redraws the list, the select-all box and the footer totals. In normal mode each
 * selection change is sent to the server. In edit mode selection stays in the adapter, and the
 * footer shows a delete button instead of the subtotal and checkout button. The adapter and the
 * number dialog report taps back through messageHandler. All helpers read the model's shared
 * goods_list.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M13_WareHouseSendOutListAdapter;
import com.braneza.ecmobile.model.WareHouseSendOutModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.ShopCartV2.cartdeleteResponse;
import com.braneza.ecmobile.protocol.ShopCartV2.cartupdateResponse;
import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutListSpecsKeyItem;
import com.ralneza.ui.NumberEditDialog;
import com.ralneza.ui.XListViewCart;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the model's response listener, the click listener for the delete footer, and the
 * pull-to-refresh listener for the list.
 */
@SuppressLint("Registered")
public class M13_WareHouseSendOutListActivity extends BaseActivity implements BusinessResponse,
		View.OnClickListener, XListViewCart.IXListViewListenerCart, AdapterView.OnItemClickListener
{
	/**
	 * Starts disabled in onCreate and is enabled only once a list response has arrived, so edit
	 * mode cannot be entered before there is data.
	 */
	private TextView btnEdit;

	//主header空view
	private FrameLayout sendout_list_null;
	//主有列表
	private FrameLayout sendout_list_isnot;

	private CheckBox selectAll;
	//列表
	private XListViewCart xlistView;
	private M13_WareHouseSendOutListAdapter sendOutListAdapter;
	//列表尾部布局,编辑模式
	private LinearLayout footer_deletegoods;
	//列表尾部小计,非编辑模式
	private TextView footer_total;
	//私有数据
	private WareHouseSendOutModel wareHouseSendOutModel;
	private LinearLayout footer_total_layout;
	private LinearLayout footer_balance;
	private TextView footer_balance_text;
	/**
	 * Created in onCreate on the main thread. The adapter and NumberEditDialog both receive it, so
	 * their messages run here on the UI thread.
	 */
	public Handler messageHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.m13_warehouse_sendout_list);

		hideMsgButton();
		//编辑按钮
		btnEdit = showEditButton();
		btnEdit.setText(R.string.shopcart_page_edit);

		sendout_list_null = (FrameLayout) findViewById(R.id.m13_warehouse_sendout_list_null);
		sendout_list_isnot = (FrameLayout) findViewById(R.id.m13_warehouse_sendout_list_isnot);

		xlistView = (XListViewCart) findViewById(R.id.m13_warehouse_sendout_list_listview);
		// Paging is off and onLoadMore is empty, so the whole list is loaded in one request.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// The id 1 comes back in onRefresh(int id), which ignores it.
		xlistView.setXListViewListener(this, 1);

		View viewFooter = LayoutInflater.from(this).inflate(R.layout.m13_warehouse_sendout_list_footer, null);
		// The footer is added before setShopCart attaches the adapter; older ListView versions
		// require that order.
		xlistView.addFooterView(viewFooter);
		footer_total = (TextView)viewFooter.findViewById(R.id.m13_warehouse_sendout_list_footer_total);
		btnEdit.setEnabled(false);
		footer_deletegoods = (LinearLayout)findViewById(R.id.m13_warehouse_sendout_list_footer_deletegoods);//删除按钮
		footer_deletegoods.setOnClickListener(this);

		footer_total_layout = (LinearLayout)findViewById(R.id.m13_warehouse_sendout_list_footer_total_layout);
		footer_balance = (LinearLayout)findViewById(R.id.m13_warehouse_sendout_list_footer_balance);
		footer_balance_text = (TextView)findViewById(R.id.m13_warehouse_sendout_list_footer_settleaccounts_text);

		selectAll = (CheckBox)findViewById(R.id.m13_warehouse_sendout_list_footer_selectall);
		selectAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// By the time onClick runs, the box has already toggled, so isChecked is the state
				// the user wants.
				boolean isChecked = selectAll.isChecked();//得到最新的
				setAllSeleteState(isChecked);
			}
		});
		xlistView.setOnItemClickListener(this);
		//结算按钮
		footer_balance.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Counts the items whose select flag is 1 in the model's list, which are the
				// server-side flags used in normal mode, where this button is visible.
				if(getSelectedCount() == 0)
				{
					ToastView toast = new ToastView(M13_WareHouseSendOutListActivity.this,getString(R.string.shopcart_select_goods_warning));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{
					CheckOrder();
				}
			}
		});

		messageHandler= new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{

					case M13_WareHouseSendOutListAdapter.MSG_WAREHOUSE_SENDOUT_LIST_SHOW_DETAIL://商品图片
					{
						Intent intent = new Intent(M13_WareHouseSendOutListActivity.this, M9_WareHouseMarketGoodsDetailActivity.class);
						// Each spec becomes "key:val", for example key color and val red give
						// "color:red", and the detail screen receives them as a string list.
						SendOutGoodsItem goodsitem = (SendOutGoodsItem)msg.obj;
						intent.putExtra("good_id", goodsitem.goods_id);
						ArrayList<String> specsList = new ArrayList<String>();
						for (int i = 0; i < goodsitem.specs.size(); ++i)
						{
							String strSpecs = "";
							SendOutListSpecsKeyItem specsKeyItem = goodsitem.specs.get(i);
							strSpecs += specsKeyItem.key;
							strSpecs += ":";
							strSpecs += specsKeyItem.val;
							specsList.add(strSpecs);
						}
						intent.putExtra("selected_specs", specsList);
						startActivity(intent);
						break;
					}
					case M13_WareHouseSendOutListAdapter.MSG_WAREHOUSE_SENDOUT_LIST_UPDATE_PRICE://商品选中状态改变
					{
						// arg1 carries the record id, and arg2 is 1 for selected and anything else
						// for not selected.
						int recid = msg.arg1;
						int nChecked = msg.arg2;
						setGoodsSelectState(recid, nChecked == 1);
						break;
					}
					case M13_WareHouseSendOutListAdapter.MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY://商品数量更新成功
					{
						int goods_id = msg.arg1;
						int new_number = msg.arg2;
						if(wareHouseSendOutModel != null)
						{
							// The new quantity goes to the model; this case does not touch any
							// views.
							wareHouseSendOutModel.updateGoods(goods_id,new_number);
						}
						break;
					}
					case M13_WareHouseSendOutListAdapter.MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY_EDIT://商品数量更新开始
					{
						int goods_id = msg.arg1;
						int new_number = msg.arg2;
						//弹出对话框
						NumberEditDialog editDialog = new NumberEditDialog(M13_WareHouseSendOutListActivity.this,goods_id,new_number,Integer.MAX_VALUE,null,messageHandler);
						editDialog.show();
						break;
					}
					case NumberEditDialog.MSG_CHANGE_MODIFY_EDIT_COMPLETED://编辑状态，对话框成功选择数字
					{
						int goods_id = msg.arg1;
						int new_number = msg.arg2;
						if(wareHouseSendOutModel != null)
						{
							wareHouseSendOutModel.updateGoods(goods_id,new_number);
						}
						break;
					}
				}
			}
		};
	}

	//加载发货列表
	private void LoadSendOutListData(boolean bRefresh)
	{
		// The model is created lazily and its listener is registered only once, so repeated loads
		// do not stack duplicate listeners.
		if (this.wareHouseSendOutModel == null)
		{
		    this.wareHouseSendOutModel = new WareHouseSendOutModel(this);
			this.wareHouseSendOutModel.addResponseListener(this);
		}
		// Without a session no request is sent: the empty view is shown and btnEdit stays
		// disabled.
		if(SESSIONv2.getInstance(this).isLogon())
		{
			this.wareHouseSendOutModel.getSendOutList(bRefresh);
		}
		else
		{
			sendout_list_null.setVisibility(View.VISIBLE);
			sendout_list_isnot.setVisibility(View.GONE);
		}
	}
	//提交选中状态
	private void SubmitSelectedStateData(String recids,boolean is_select)
	{
		if (this.wareHouseSendOutModel != null)
			this.wareHouseSendOutModel.setGoodsSelectedState(recids,is_select);
	}
	//处于编辑模式
	private boolean IsEditMode()
	{
		// If no adapter exists yet, because no non-empty list has been shown, the screen counts as
		// being in normal mode.
		return sendOutListAdapter == null?false:sendOutListAdapter.IsEditMode();
	}

	@SuppressLint("NewApi")
	public void setShopCart()
	{
		// Only called from the list response, after LoadSendOutListData has created the model.
		if (this.wareHouseSendOutModel.goods_list.size() == 0)
		{
			sendout_list_null.setVisibility(View.VISIBLE);
			sendout_list_isnot.setVisibility(View.GONE);
			//如果为编辑模式则没有了可编辑数据，切换到非编辑模式
			if(IsEditMode())
			{
				// When the last item is gone, edit mode is left, because there is nothing left to
				// edit.
				switchMode();
			}
		}
		else
		{
			sendout_list_isnot.setVisibility(View.VISIBLE);
			sendout_list_null.setVisibility(View.GONE);
			// The adapter is built once around the list reference it is given; later reloads only
			// call notifyDataSetChanged.
			if (sendOutListAdapter == null)
			{
				sendOutListAdapter = new M13_WareHouseSendOutListAdapter(this, messageHandler, this.wareHouseSendOutModel.goods_list);
				xlistView.setAdapter(sendOutListAdapter);
			}
			sendOutListAdapter.notifyDataSetChanged();
			refreshSelectAllCheckBoxState();//改变全选框状态
			setTotalPrice();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{
		// Replies are told apart by URL prefix under the V2 service host. Each of the three action
		// branches below ends by reloading the list, either always or on success.
		if(url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderWaresList"))
		{
			//停止刷新
			xlistView.stopRefresh();
			// 设置更新时间
			xlistView.setRefreshTime();
			//加载完毕
			btnEdit.setEnabled(true);
			//消息回复以后来设置变化，否则在编辑模式里点删除的时候，
			//响应后列表内容会被重新加载，从而vs编辑模式变换需要先响应再变换
			setShopCart();
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderDeleteWares"))
		{
			// A parse failure is only printed, and status is then checked on whatever fromJson
			// managed to fill in.
			cartdeleteResponse response = new cartdeleteResponse();
			try
			{
				response.fromJson(jo);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if(response.status.succeed != 1)
			{
				ToastView toast = new ToastView(this,response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// The list is reloaded even after a failed delete, so the screen matches the server
			// again.
			LoadSendOutListData(false);
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/ModifyDeliveryOrderWaresNumber"))
		{
			cartupdateResponse response = new cartupdateResponse();
			try
			{
				response.fromJson(jo);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Unlike delete, the list is reloaded only on success; a failure only shows the error.
			if(response.status.succeed != 1)
			{
				ToastView toast = new ToastView(this,response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else
			{
				LoadSendOutListData(false);
			}
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderSelectWares"))
		{
			// After the server confirms a selection change, the list is reloaded so the flags and
			// totals follow the server.
			LoadSendOutListData(false);
		}
	}

	@Override
	public void onRefresh(int id)
	{
		LoadSendOutListData(true);
	}
	@Override
	public void onLoadMore(int id)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads every time the screen comes back, including after returning from checkout.
		LoadSendOutListData(true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void OnEdit()
	{
		super.OnEdit();
		switchMode();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.m13_warehouse_sendout_list_footer_deletegoods://尾部删除按钮
		    {
				delteSeletedGoods();
				break;
		    }
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
	//结算
	private void CheckOrder()
	{
		Intent intent = new Intent(this, M14_WareHouseSendOutCheckOutActivity.class);
		intent.putExtra("goods_ids",getSelectedGoodsRecIds());
		// The ids string starts with a comma, for example ",12,15" for records 12 and 15.
		startActivityForResult(intent, 1);
	}
	//删除选中商品
	private void delteSeletedGoods()
	{
		if(this.wareHouseSendOutModel != null)
		{
			String ids = getSelectedGoodsRecIds();
			// An empty string means nothing is selected, since every selected id adds at least a
			// comma.
			if(ids.length() == 0)
			{
				ToastView toast = new ToastView(this,getString(R.string.shopcart_page_warning_noneseleted));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else
			{
				wareHouseSendOutModel.deleteGoods(ids);
			}
		}
	}

	//切换编辑模式
	private void switchMode()
	{
		if (sendOutListAdapter != null)
		{
			// Leaving edit mode: the footer goes back to subtotal and checkout, and the list is
			// reloaded to pick up deletions made while editing.
			if (IsEditMode())
			{
				btnEdit.setText(R.string.shopcart_page_edit);//"编辑"
				footer_total_layout.setVisibility(View.VISIBLE);//非编辑模式下显示小计
				footer_deletegoods.setVisibility(View.GONE);
				footer_balance.setVisibility(View.VISIBLE);
				if (sendOutListAdapter != null)
				{
					sendOutListAdapter.SwitchMode();
				}
				//如果在编辑模式下进行了删除，则数据刷新
				this.LoadSendOutListData(false);
			}
			else
			{
				// Entering edit mode: the delete button is shown and no reload happens; only the
				// select-all box is redrawn.
				btnEdit.setText(R.string.top_view_complete);//编辑状态"完成"
				footer_total_layout.setVisibility(View.INVISIBLE);//屏蔽编辑模式下的小计显示
				footer_deletegoods.setVisibility(View.VISIBLE);
				footer_balance.setVisibility(View.GONE);
				if (sendOutListAdapter != null)
				{
					sendOutListAdapter.SwitchMode();
				}
				//编辑模式下不做数据刷新，只刷新全选框的状态
				refreshSelectAllCheckBoxState();
			}
		}
	}
	//设置某个商品的选中状态
	private void setGoodsSelectState(int goods_rec_id,boolean bSelected)
	{
		// In edit mode the adapter keeps the selection itself, so only the select-all box needs
		// updating.
		if(IsEditMode())
		{
			//refresh-selectall-checkbox
			refreshSelectAllCheckBoxState();
		}
		else
		{
			//非编辑模式下的选中状态是基于服务器端的状态作出的改变
			//客户端在改变了状态之后，同时更新域数据
			ArrayList<SendOutGoodsItem> goods_list = wareHouseSendOutModel.goods_list;
			for (int i = 0; i < goods_list.size(); i++)
			{
				SendOutGoodsItem goodsItem = goods_list.get(i);
				// The string recid is parsed and compared with the message's arg1. Every matching
				// entry is updated, not just the first.
				if (Integer.parseInt(goodsItem.recid) == goods_rec_id)
				{
					if(bSelected)
					{
						goodsItem.select = 1;
					}
					else
					{
						goodsItem.select = 0;
					}
				}
			}
			// Only the one record id is sent, for example "12", with no leading comma.
			SubmitSelectedStateData(String.valueOf(goods_rec_id),bSelected);
		}
	}
	//设置全选状态
	private void setAllSeleteState(boolean bSelected)
	{
		//编辑模式下只改变本地的选中状态
		if(IsEditMode())
		{
			if(sendOutListAdapter != null)
				sendOutListAdapter.setAllSelected(bSelected);
		}
		else
		{
			//非编辑模式下rec_id 多个以","分() 全部
			String strAllIds = "";
			ArrayList<SendOutGoodsItem> goods_list = wareHouseSendOutModel.goods_list;
			for(int i=0;i<goods_list.size();i++)
			{
				SendOutGoodsItem goodsItem = goods_list.get(i);
				if(bSelected)
				{
					goodsItem.select = 1;
				}
				else
				{
					goodsItem.select = 0;
				}

				strAllIds += ",";
				strAllIds += goodsItem.recid;
			}
			SubmitSelectedStateData(strAllIds,bSelected);
		}
	}
	//得到选中的商品
	private String getSelectedGoodsRecIds()
	{
		String strAllIds = "";
		if(IsEditMode())
		{
			if(sendOutListAdapter != null)
			{
				// In edit mode the ids come from the adapter's local selection rather than the
				// model's flags.
				strAllIds = sendOutListAdapter.getEditModeSelectedGoodsRecIds();
			}
		}
		else
		{
			ArrayList<SendOutGoodsItem> goods_list = wareHouseSendOutModel.goods_list;
			for(int i=0;i<goods_list.size();i++)
			{
				SendOutGoodsItem goodsItem = goods_list.get(i);
				if(goodsItem.select == 1)
				{
					strAllIds += ",";
					strAllIds += goodsItem.recid;
				}
			}
		}
		return strAllIds;
	}

	//得到选中的商品数量
	private int getSelectedCount()
	{
		int count = 0;
		ArrayList<SendOutGoodsItem> goods_list = wareHouseSendOutModel.goods_list;
		for(int i=0;i<goods_list.size();i++)
		{
			SendOutGoodsItem sendOutGoodsItem = goods_list.get(i);
			if(sendOutGoodsItem.select == 1)
			{
				count++;
			}
		}
		return count;
	}

	//刷新全选框状态
	private void refreshSelectAllCheckBoxState()
	{
		if(wareHouseSendOutModel == null || wareHouseSendOutModel.goods_list == null)
			return ;

		// An empty list leaves this true, so the select-all box ends up checked.
		boolean isAllChecked= true;
		ArrayList<SendOutGoodsItem> goods_list = wareHouseSendOutModel.goods_list;
		for(int i = 0; i < goods_list.size(); i++)
		{
			SendOutGoodsItem sendOutGoodsItem = goods_list.get(i);
			if(sendOutGoodsItem.select == 0)
			{
				isAllChecked = false;
				break;
			}
		}
		if(isAllChecked)
		{
			selectAll.setChecked(true);
		}
		else
		{
			selectAll.setChecked(false);
		}
	}

	//计算总合
	private void setTotalPrice()
	{
		int nTotalGoodsNumber = 0;
		double dTotalPrice = 0.00;
		ArrayList<SendOutGoodsItem> goods_list = wareHouseSendOutModel.goods_list;
		for(int i=0;i<goods_list.size();i++)
		{
			SendOutGoodsItem sendOutGoodsItem = goods_list.get(i);
			if(sendOutGoodsItem.select == 1)
			{
				nTotalGoodsNumber += sendOutGoodsItem.goods_number;
				// The price string is parsed per item; price "2.50" with goods_number 4 adds 10.0
				// to the total and 4 to the count.
				dTotalPrice += (Double.parseDouble(sendOutGoodsItem.price) * sendOutGoodsItem.goods_number);
			}
		}
		// The format string gets the item count as a string and the total as a double.
		String strText = String.format(getString(R.string.warehouse_sendout_list_page_item_total),String.valueOf(nTotalGoodsNumber),dTotalPrice);
		footer_total.setText(strText);
		// Appends the count in brackets to the checkout label, for example "(4)".
		strText = getString(R.string.shopcarfooter_settleaccounts)+ String.format("(%d)", nTotalGoodsNumber);
		footer_balance_text.setText(strText);
	}

	@Override
	public String getTitleText(){
		return getString(R.string.warehouse_sendout_list_page_title);
	}

}
