/*
 * Stores one image entry of a goods gallery as a persisted model row and converts it to and from
 * JSON; fromJson and toJson use the same key for each field, so data read in is written out under
 * the keys it came from.
 */
package com.braneza.ecmobile.protocol.Goods;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Gallery" )
public class Gallery extends Model {

    @Column(name = "imgId" )
    public String imgId;
    @Column(name = "imgUrl" )
    public String imgUrl;
    @Column(name = "thumbUrl" )
    public String thumbUrl;
    @Column(name = "imgDesc" )
    public String imgDesc;
	@Column(name = "imgOriginal")
	public String imgOriginal;
    @Column(name = "thumbSmallUrl" )
    public String thumbSmallUrl;

    public Gallery() {
        super();
    }

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// optString yields an empty string for any missing key, so after fromJson no field is
			// null.
			imgId = jsonObject.optString("imgId");
			// The JSON keys differ from the field names here: image, thumb and thumb_small map to
			// imgUrl, thumbUrl and thumbSmallUrl.
			imgUrl = jsonObject.optString("image");
			thumbUrl = jsonObject.optString("thumb");

			imgDesc = jsonObject.optString("imgDesc");
			imgOriginal = jsonObject.optString("imgOriginal");

			thumbSmallUrl = jsonObject.optString("thumb_small");
		}
	}

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("imgId", imgId);
        localItemObject.put("image", imgUrl);
        localItemObject.put("thumb", thumbUrl);

        localItemObject.put("imgDesc", imgDesc);
        localItemObject.put("imgOriginal", imgOriginal);

        localItemObject.put("thumb_small", thumbSmallUrl);
        return localItemObject;
    }
}
