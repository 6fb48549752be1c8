/*
 * Holds five integer counts as a persisted model row; fromJson fills them from a JSON object and
 * toJson writes them back under the same five keys, so a round trip keeps each value.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CommentTypeCount" )
public class CommentTypeCount extends Model {

    @Column(name = "rank_all" )
    public int rank_all;
    @Column(name = "rank_1" )
    public int rank_1;
    @Column(name = "rank_2" )
    public int rank_2;
    @Column(name = "rank_3" )
    public int rank_3;
    @Column(name = "rank_6" )
    public int rank_6;

    public CommentTypeCount() {
        super();
    }

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// optInt yields 0 for a missing or non-numeric key, so absent counts read as zero,
			// while a null object leaves every field as it was.
			rank_all = jsonObject.optInt("rank_all");
			rank_1 = jsonObject.optInt("rank_1");
			rank_2 = jsonObject.optInt("rank_2");
			rank_3 = jsonObject.optInt("rank_3");
			rank_6 = jsonObject.optInt("rank_6");
		}
	}

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("rank_all", rank_all);
		localItemObject.put("rank_1", rank_1);
		localItemObject.put("rank_2", rank_2);
		localItemObject.put("rank_3", rank_3);
		localItemObject.put("rank_6", rank_6);
        return localItemObject;
    }

}
