package com.braneza.ecmobile.model;

/**
 * The quantity chosen on a goods page before it is added to the cart.
 */
public class GoodDetailDraft {

	private static GoodDetailDraft instance;

	public int goodQuantity = 1;

	public static GoodDetailDraft getInstance() {
		if (instance == null) {
			instance = new GoodDetailDraft();
		}
		return instance;
	}

}
