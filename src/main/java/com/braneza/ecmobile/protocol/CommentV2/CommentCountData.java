/*
 * Holds five integer counts that are read from and written to JSON under the keys rank_all,
 * rank_1, rank_2, rank_3 and rank_6.
 */
package com.braneza.ecmobile.protocol.CommentV2;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCountData{
    public int rank_all;
    public int rank_6;
    public int rank_3;
    public int rank_2;
    public int rank_1;
    public CommentCountData(){
        
    }
    
    public void fromJson(JSONObject jsonObject) throws JSONException{
        // A null object leaves every count at its previous value, while a missing key sets that
        // count to 0.
        if (jsonObject == null) return ;
        
            this.rank_all = jsonObject.optInt("rank_all");
            this.rank_1 = jsonObject.optInt("rank_1");
        this.rank_2 = jsonObject.optInt("rank_2");
        this.rank_3 = jsonObject.optInt("rank_3");
        this.rank_6 = jsonObject.optInt("rank_6");
    }
    
    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        
            // The keys match those fromJson reads, so this output parses back to equal counts.
            localItemObject.put("rank_all", this.rank_all);
            localItemObject.put("rank_1", this.rank_1);
            localItemObject.put("rank_2", this.rank_2);
        localItemObject.put("rank_3", this.rank_3);
        localItemObject.put("rank_6", this.rank_6);
        return localItemObject;
    }
}
