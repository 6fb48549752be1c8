/*
 * Holds three counters in one process-wide instance: the cart goods count, the purchase-list total
 * and the send-out-list total. Each starts at 0; set replaces a count and add adds a delta to it.
 */
package com.braneza.ecmobile.model;

public class CartInfoSingleton {

	private int mGoodsNumber;
	private int mPurchaseListGoodsNumber;//采购清单商品总数
	private int mSendOutListGoodsNumber;//发货清单商品总数
	
	private CartInfoSingleton() { 
	} 
	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance returns this
	 * same object each time.
	 */
	private static final CartInfoSingleton single = new CartInfoSingleton(); 
	public static CartInfoSingleton getInstance() 
	{ 
		return single; 
	}
	
	public int getCartGoodsNumber() {
		return mGoodsNumber;
	}
	public void setCartGoodsNumber(int GoodsNumber) {
		mGoodsNumber = GoodsNumber;
	}
	public void addGoodsNumber(int GoodsNumber) {
		mGoodsNumber = mGoodsNumber + GoodsNumber;
	}
	public int getPurchaseListGoodsNumber() {
		return mPurchaseListGoodsNumber;
	}
	public void setPurchaseListGoodsNumber(int GoodsNumber) {
		mPurchaseListGoodsNumber = GoodsNumber;
	}

	public void addPurchaseListGoodsNumber(int GoodsNumber) {
		mPurchaseListGoodsNumber += GoodsNumber;
	}
	public int getSendOutListGoodsNumber() {
		return mSendOutListGoodsNumber;
	}
	public void setSendOutListGoodsNumber(int GoodsNumber) {
		mSendOutListGoodsNumber = GoodsNumber;
	}

	public void addSendOutListGoodsNumber(int GoodsNumber) {
		mSendOutListGoodsNumber += GoodsNumber;
	}
}
