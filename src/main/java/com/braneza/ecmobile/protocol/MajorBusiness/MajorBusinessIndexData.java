/*
 * Assembles the major-business index screen from one JSON response. The parts are a statistics
 * block, a task block, goods split into one daily item and a normal list, and lists of guide
 * articles and videos. fromJson hands each nested object or array element to that type's own
 * fromJson. toJson reverses this, merging the daily item and the normal list back into one
 * main_wares array. The three lists are never cleared, so each parse adds to whatever an earlier
 * parse left.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessIndexData {
	public MajorBusinessIndexStat stat;
	public MajorBusinessIndexTask task;
	public MajorBusinessIndexGoodsItem mb_day;
	public ArrayList<MajorBusinessIndexGoodsItem> mb_list = new ArrayList<MajorBusinessIndexGoodsItem>();
	public ArrayList<MajorBusinessIndexMicrobossGuideItem> mg_list = new ArrayList<MajorBusinessIndexMicrobossGuideItem>();
	public ArrayList<MajorBusinessIndexUserVideoItem> video_list = new ArrayList<MajorBusinessIndexUserVideoItem>();
	
    /**
     * stat and task are always replaced with new objects, even when their keys are absent, so both
     * are non-null after a parse with a non-null argument.
     */
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			MajorBusinessIndexStat dataItemBF = new MajorBusinessIndexStat();
			dataItemBF.fromJson(json.optJSONObject("main_wares_statistics"));
			stat = dataItemBF;
				
			MajorBusinessIndexTask dataItem = new MajorBusinessIndexTask();
			dataItem.fromJson(json.optJSONObject("task"));
			task = dataItem;
			
			JSONArray tmpJSONArray = json.optJSONArray("main_wares");
			if(null!=tmpJSONArray)
			{
				for (int j = 0; j < tmpJSONArray.length(); j++) 
				{
					// getJSONObject throws JSONException if an element is not an object. That
					// aborts the rest of the parse, leaving the earlier fields already set.
					JSONObject jsonArrayItem = tmpJSONArray.getJSONObject(j);
					MajorBusinessIndexGoodsItem		dataItemArrayItem = new MajorBusinessIndexGoodsItem();
					dataItemArrayItem.fromJson(jsonArrayItem);	

					// Items are sorted by type. An item with main_wares_type 10 becomes mb_day,
					// and one with 20 goes to mb_list. Any other value, including 0 from a missing
					// key, is dropped. If several items have type 10, the last one wins.
					if(dataItemArrayItem.main_wares_type==MajorBusinessIndexGoodsItem.MAIN_WARES_TYPE_DAY)
					{
						mb_day = dataItemArrayItem;
					}
					else if (dataItemArrayItem.main_wares_type==MajorBusinessIndexGoodsItem.MAIN_WARES_TYPE_NORMAL)
					{
						mb_list.add(dataItemArrayItem);
					}
				}
			}
			
			tmpJSONArray = json.optJSONArray("article_msr");
			if(null!=tmpJSONArray)
			{
				for (int j = 0; j < tmpJSONArray.length(); j++) 
				{
					JSONObject jsonArrayItem = tmpJSONArray.getJSONObject(j);
					MajorBusinessIndexMicrobossGuideItem		dataItemArrayItem = new MajorBusinessIndexMicrobossGuideItem();
					dataItemArrayItem.fromJson(jsonArrayItem);							
					mg_list.add(dataItemArrayItem);
				}
			}
			
			tmpJSONArray = json.optJSONArray("video");
			if(null!=tmpJSONArray)
			{
				for (int j = 0; j < tmpJSONArray.length(); j++) 
				{
					JSONObject jsonArrayItem = tmpJSONArray.getJSONObject(j);
					MajorBusinessIndexUserVideoItem		dataItemArrayItem = new MajorBusinessIndexUserVideoItem();
					dataItemArrayItem.fromJson(jsonArrayItem);							
					video_list.add(dataItemArrayItem);
				}
			}					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
	
		JSONArray tmpJSONArray;
		
		{
			if(null != stat)
			{
				json.put("main_wares_statistics", stat.toJson());
			}
		}
		
		{
			if(null != task)
			{
				json.put("task", task.toJson());
			}
		}

		{
			tmpJSONArray = new JSONArray();
			
			// Writing mb_day first and then mb_list produces one array that fromJson splits again
			// by type, so a round trip keeps the items whose type is 10 or 20.
			if (null != mb_day)
			{
				tmpJSONArray.put(mb_day.toJson());
			}
			
			for (int i = 0; i < mb_list.size(); i++) {
				MajorBusinessIndexGoodsItem			dataItem = mb_list.get(i);
				JSONObject jsonItem = dataItem.toJson();
				tmpJSONArray.put(jsonItem);
			}
			// Arrays are stored as JSON arrays, so fromJson's optJSONArray on this output reads the
			// lists back.
			json.put("main_wares", tmpJSONArray);
		}

		{
			// The guide and video lists are always written, as empty arrays when they hold
			// nothing.
			tmpJSONArray = new JSONArray();
			for (int i = 0; i < mg_list.size(); i++) {
				MajorBusinessIndexMicrobossGuideItem			dataItem = mg_list.get(i);
				JSONObject jsonItem = dataItem.toJson();
				tmpJSONArray.put(jsonItem);
			}
			json.put("article_msr", tmpJSONArray);
		}
		
		{
			tmpJSONArray = new JSONArray();
			for (int i = 0; i < video_list.size(); i++) {
				MajorBusinessIndexUserVideoItem			dataItem = video_list.get(i);
				JSONObject jsonItem = dataItem.toJson();
				tmpJSONArray.put(jsonItem);
			}
			json.put("video", tmpJSONArray);
		}					

		return json;
	}
}
