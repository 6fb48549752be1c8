/*
 * Converts one major-business goods entry between JSON and fields, and declares the status and
 * type codes that entry carries. MajorBusinessIndexData compares main_wares_type against the type
 * constants to decide whether an entry becomes the daily item, joins the normal list, or is
 * dropped.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status constants and the type constants share the values 10 and 20, so a code only has
 * meaning next to the field it came from.
 */
public class MajorBusinessIndexGoodsItem {
	//商品状态：有效
	public static final int MAIN_WARES_STATUS_VALID = 10;
	//商品状态：到期
	public static final int MAIN_WARES_STATUS_EXPIRED = 20;
	//主力商品类型：1天
	public static final int MAIN_WARES_TYPE_DAY  = 10;
	//主力商品类型：普通
	public static final int MAIN_WARES_TYPE_NORMAL  = 20;
	
	/** 主力工品id*/
	public String main_wares_code;  
	/** 主力工品类型*/
	public int main_wares_type; 
	
	/** 商品id*/
	public String goods_id; 
	/** 商品名称*/
	public String goods_name; 
	/** 商品缩略名称*/
	public String goods_name_abbr; 
	/** 商品封面*/
	public String goods_image; 
	
	/** 商品返现金额*/
	public String cash_back; 
	
	/** 商品有效期*/
	public int main_wares_valid_period; 
	/** 商品状态*/
	public int main_wares_status; 
	
	
	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			main_wares_code = json.optString("main_wares_code");
			
			// A missing key leaves main_wares_type at 0, which matches neither type constant.
			main_wares_type = json.optInt("main_wares_type");
			
			goods_id = json.optString("goods_id");
			goods_name = json.optString("goods_name");
			goods_name_abbr = json.optString("goods_name_abbr");
			// The JSON key image maps to goods_image, and toJson writes it back under image.
			// Renaming either side means changing both fromJson and toJson together.
			goods_image = json.optString("image");
			
			cash_back = json.optString("cash_back");
			
			// optInt truncates a fractional value; for example, 2.7 becomes 2.
			main_wares_valid_period = json.optInt("main_wares_valid_period");
			
			main_wares_status = json.optInt("main_wares_status");
					
		}
    	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		{
			json.put("main_wares_code", main_wares_code);
		}
		
		{
			json.put("main_wares_type", main_wares_type);
		}
		
		{
			json.put("goods_id", goods_id);
		}

		{
			json.put("goods_name", goods_name);
		}

		{
			json.put("goods_name_abbr", goods_name_abbr);
		}

		{
			json.put("image", goods_image);
		}
		
		{
			json.put("cash_back", cash_back);
		}

		{
			json.put("main_wares_valid_period", main_wares_valid_period);
		}
		
		{
			json.put("main_wares_status", main_wares_status);
		}
		
		return json;
	}
}
