/*
 * Holds one timed special (id, name, start and end dates) and its list of Boutique goods, and
 * converts it to and from JSON. The four strings carry @Column annotations for the Model table,
 * while goods does not. fromJson fills the strings and appends one parsed Boutique per element of
 * the "goods" array. toJson writes the same keys back and always includes a "goods" array, which
 * is empty when the list is empty.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name="Time_Special")
public class Time_Special extends Model
{
	@Column(name = "special_id")
	public String special_id;
	@Column(name = "special_name")
	public String special_name;
	@Column(name = "start_date")
	public String start_date;
	@Column(name = "end_date")
	public String end_date;
	/**
	 * Filled only by fromJson, which appends without clearing, so parsing twice into one object
	 * keeps the earlier entries.
	 */
	public ArrayList<Boutique> goods = new ArrayList<Boutique>();
	
	public void fromJson(JSONObject jsonObject) throws JSONException
	{
		if ( jsonObject != null )
		{
			// optString returns an empty string instead of throwing when a key is absent, so
			// missing fields become "" rather than null.
			special_id = jsonObject.optString("special_id");
			special_name = jsonObject.optString("special_name");
			start_date = jsonObject.optString("start_date");
			end_date = jsonObject.optString("end_date");
			
			// A missing or non-array "goods" value yields null here and leaves the list as it was.
			JSONArray subItemArray = jsonObject.optJSONArray("goods");
			if (subItemArray != null)
			{
				for (int i =0; i < subItemArray.length(); ++i)
				{
					// getJSONObject throws if an element is not an object; the parse then stops,
					// keeping the items already added.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					Boutique be_subitem = new Boutique();
					be_subitem.fromJson(subItemObject);
					goods.add(be_subitem);
				}
			}

		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("special_id", special_id);
		localItemObject.put("special_name", special_name);
		localItemObject.put("start_date", start_date);
		localItemObject.put("end_date", end_date);
		
		JSONArray be_itemJSONArray = new JSONArray();
		for (int i = 0; i < goods.size(); ++i)
		{
			Boutique be_subitem = goods.get(i);
			JSONObject itemJSONObject = be_subitem.toJson();
			be_itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("goods", be_itemJSONArray);
	
		return localItemObject;
	}
}
