/*
 * Parses one goods entry of a purchase list, with its specs, gift and quantity-based promotion
 * tiers, and derives prices and totals from them. fromJson fills the fields and then calls
 * applyPromotionPricesAndTotals. That method rewrites each spec's price from the tiers, sets the
 * gift quantity, and sums the selected specs into goodsTotal and goodsAmount. toJson writes the
 * parsed fields back but not the two totals.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseList;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseListGoodsItem {
	public String goods_id;
	public String goods_name;
	public String image;
	public ArrayList<String> goods_tag = new ArrayList<>();
	public String units_number;
	public PurchaseListGift gift;
	public int is_mixture_sell;   //是否可混选  0不可混选 1可混选
	public int is_presell; //0正常，1预售
	public ArrayList<PurchaseListSpecsItem> specs = new ArrayList<>();
	public ArrayList<PurchaseListPromotionNumber> promotion_number = new ArrayList<>();
	/**
	 * Sum of goods_number over the specs with select == 1, set only by
	 * applyPromotionPricesAndTotals.
	 */
	public int  goodsTotal;
	/**
	 * Sum of price times number over the selected specs, using the prices after the promotion
	 * tiers are applied.
	 */
	public float goodsAmount;

	/**
	 * The lists are appended to and never cleared, so a second call on the same instance adds to
	 * the entries of the first. A spec or tier element that is not an object makes getJSONObject
	 * throw JSONException.
	 */
	public void fromJson(JSONObject json) throws JSONException {
		if (json != null) {
			this.goods_id = json.optString("goods_id");
			this.goods_name = json.optString("goods_name");
			this.image = json.optString("image");
			JSONArray itemsJson = json.optJSONArray("goods_tag");
			if (itemsJson != null) {
				for (int index = 0; index < itemsJson.length(); index++) {
					this.goods_tag.add(itemsJson.optString(index));
				}
			}
			this.units_number = json.optString("units_number");
			this.is_mixture_sell = json.optInt("is_mixture_sell");
			this.is_presell = json.optInt("is_presell");
			// A gift object is created even when the key gift is absent; its fields then stay
			// null, so later code recognizes a real gift by a non-empty goods_id.
			PurchaseListGift gift = new PurchaseListGift();
			gift.fromJson(json.optJSONObject("gift"));
			this.gift = gift;
			JSONArray specslist = json.optJSONArray("specs");
			if (specslist != null) {
				for (int i = 0; i < specslist.length(); i++) {
					JSONObject itemObject = specslist.getJSONObject(i);
					PurchaseListSpecsItem item = new PurchaseListSpecsItem();
					item.fromJson(itemObject);
					this.specs.add(item);
				}
			}

			JSONArray list = json.optJSONArray("promotion_number");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject itemObject = list.getJSONObject(i);
					PurchaseListPromotionNumber item = new PurchaseListPromotionNumber();
					item.fromJson(itemObject);
					this.promotion_number.add(item);
				}
			}

			// Must run after specs, tiers and gift are parsed, since it reads and rewrites all
			// three.
			applyPromotionPricesAndTotals();
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("goods_id", goods_id);
		localItemObject.put("goods_name", goods_name);
		localItemObject.put("image", image);

		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < goods_tag.size(); i++) {
			itemJSONArray.put(goods_tag.get(i));
		}
		localItemObject.put("goods_tag", itemJSONArray);
		localItemObject.put("units_number", units_number);
		localItemObject.put("is_mixture_sell",is_mixture_sell);
		localItemObject.put("is_presell",is_presell);
		// After fromJson gift is never null, so a gift object is written even when none was
		// received.
		if (gift != null){
			localItemObject.put("gift",gift.toJson());
		}
		JSONArray specsListJSONArray = new JSONArray();
		for (int i = 0; i < specs.size(); i++) {
			PurchaseListSpecsItem itemData = specs.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			specsListJSONArray.put(itemJSONObject);
		}
		localItemObject.put("specs", specsListJSONArray);

		JSONArray promotionNumberJSONArray = new JSONArray();
		for (int i = 0; i < promotion_number.size(); i++) {
			PurchaseListPromotionNumber itemData = promotion_number.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			promotionNumberJSONArray.put(itemJSONObject);
		}
		localItemObject.put("promotion_number", promotionNumberJSONArray);
		return localItemObject;
	}

	// Applies tiered promotion prices to the specs and computes selected totals
	private void applyPromotionPricesAndTotals(){
		// A tier matches when the count is at least promotion_number_min and either
		// promotion_number_max is 0, meaning no upper limit, or the count is at most
		// promotion_number_max; the first match in list order wins.
		int total = 0;
        float amount = 0;

		if (promotion_number !=null && promotion_number.size() > 0 ){
			// Mixed selling chooses one tier from the combined number of all selected specs and
			// gives its price to every spec, selected or not. Example: with tiers 1–9 at 5.5 and
			// 10–0 at 4.0, selected numbers 6 and 7 give 13, so every price becomes 4.00,
			// goodsTotal 13 and goodsAmount 52.0.
			if (is_mixture_sell == 1){
				String price = "";
				for (int i = 0; i < specs.size(); i++) {
					PurchaseListSpecsItem item = specs.get(i);
					if (item.select == 1){
						total += item.goods_number;
					}
				}

				// The gift quantity follows the total of the selected specs.
				if (gift != null && gift.goods_id !=null && gift.goods_id.length() > 0){
					gift.goods_number = total;
				}

				// With nothing selected, no tier is looked up and the server prices stay.
				if (total > 0) {
					for (int i = 0; i < promotion_number.size(); i++) {
						PurchaseListPromotionNumber promotionNumber = promotion_number.get(i);
						if (total >= promotionNumber.promotion_number_min) {
							if (promotionNumber.promotion_number_max == 0) {
								// Locale.US keeps a dot as the decimal separator, so
								// Float.parseFloat below can read the string back.
								price = String.format(Locale.US, "%.2f", promotionNumber.promotion_number_price);
								break;
							} else if (total <= promotionNumber.promotion_number_max) {
								price = String.format(Locale.US, "%.2f", promotionNumber.promotion_number_price);
								break;
							}
						}
					}
				}

				if (price.length() >0){
					for (int i = 0; i < specs.size(); i++) {
						PurchaseListSpecsItem item = specs.get(i);
						item.price = price;
					}
				}

			}else {
				// Separate selling gives each spec the tier for its own number, whether or not it
				// is selected. With the same tiers, a spec of 6 gets 5.50 and one of 12 gets 4.00.
				// A spec that matches no tier keeps its server price.
				for (int i = 0; i < specs.size(); i++) {
					PurchaseListSpecsItem item = specs.get(i);
					if (item.select == 1) {
						total += item.goods_number;
					}
				}
				if (gift != null && gift.goods_id !=null && gift.goods_id.length() > 0){
					gift.goods_number = total;
				}
				for (int i = 0; i < specs.size(); i++) {
					String price = "";
					PurchaseListSpecsItem item = specs.get(i);
					int number = item.goods_number;
					for (int j = 0; j < promotion_number.size(); j++) {
						PurchaseListPromotionNumber promotionNumber = promotion_number.get(j);
						if (number >= promotionNumber.promotion_number_min) {
							if (promotionNumber.promotion_number_max == 0) {
								price = String.format(Locale.US, "%.2f", promotionNumber.promotion_number_price);
								break;
							} else if (number <= promotionNumber.promotion_number_max) {
								price = String.format(Locale.US, "%.2f", promotionNumber.promotion_number_price);
								break;
							}
						}
					}
					if (price.length() >0){
						item.price = price;
					}
				}
			}

		}
		// The branches above already summed the selected numbers, so total is reset here to avoid
		// counting them twice when the totals are recomputed.
		total = 0;
        amount = 0;
		for (int i = 0; i < specs.size(); i++) {
			PurchaseListSpecsItem item = specs.get(i);
			if (item.select == 1){
				total += item.goods_number;
				// A selected spec's price must parse as a float, otherwise Float.parseFloat throws
				// NumberFormatException out of fromJson.
				amount += (Float.parseFloat(item.price)*item.goods_number);
			}
		}

		this.goodsTotal = total;
        this.goodsAmount = amount;

	}

}
