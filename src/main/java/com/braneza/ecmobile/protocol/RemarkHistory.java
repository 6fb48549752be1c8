/*
 * Keeps a short most-recent-first history of remark entries in the database; Save stores or
 * refreshes an entry and trims the table to the newest three, and LoadList reads them back ordered
 * by time.
 */
package com.braneza.ecmobile.protocol;

import com.braneza.ecmobile.protocol.CheckOrderV2.REMARK_DATA;
import com.external.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class RemarkHistory {
    public static final int MAX_RECORDS_LIMIT = 3;
    private boolean bLoaded = false;      
    
    private ArrayList<REMARK_DATA> mList = new ArrayList<REMARK_DATA>();

    public boolean Save(REMARK_DATA item) {
    	REMARK_DATA processItem = item;
        List<REMARK_DATA> list = Load();
        for(int k=0; k<list.size(); k++)
        {
        	REMARK_DATA _item = list.get(k);
        	// Matching content reuses the stored row, so saving a repeated remark only moves it to
        	// the top instead of adding a duplicate.
        	if(_item.getContent().contentEquals(processItem.getContent()))
        	{
        		processItem = _item;
        		break;
        	}
        }
        
        processItem.time = System.currentTimeMillis();
        processItem.save();
        
        list = Load();
        if(list.size() <= MAX_RECORDS_LIMIT)
        {
            return true;
        }
        
        // Rows come newest first, so with four rows only index 3, the oldest, is deleted.
        for (int i = list.size() - 1; i >= MAX_RECORDS_LIMIT; i--) {
            REMARK_DATA toDelItem = list.get(i);
            toDelItem.delete();
        }
        return true;
    } 

    public ArrayList<REMARK_DATA> LoadList() {
            // The same list object is cleared and refilled on each call.
            mList.clear();
            mList.addAll(Load());

        return mList;
    }
    

    private List<REMARK_DATA> Load() {
        return new Select().from(REMARK_DATA.class).orderBy("time DESC").execute();
    }


}
