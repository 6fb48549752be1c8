/*
 * Adapts the process-wide DataManager map to the RecordCache contract for single GoodsData
 * records, so GoodsDataRecord can read and write goods entries under a caller-supplied key.
 */
package com.braneza.ecmobile.data.cache;

import android.content.Context;

import com.fanpics.opensource.android.modelrecord.RecordCache;
import com.braneza.ecmobile.data.model.GoodsData;
import com.braneza.ecmobile.data.service.DataManager;

import java.util.List;

public class GoodsDataCache  implements RecordCache<GoodsData> {
    private final Context context;

    public GoodsDataCache(Context context) {
        this.context = context;
    }

    @Override
    public void store(Object cacheId, GoodsData Data) {
        // LruCache throws on a null key, so a null id is skipped and nothing is written.
        if (cacheId != null) {
            DataManager.instance.putData(cacheId, Data);
        }
    }

    @Override
    public void store(Object cacheId, List<GoodsData> Data) {

    }

    @Override
    public GoodsData load(Object cacheId) {
        if (cacheId != null) {
            Object cachedObject = DataManager.instance.getData(cacheId);
            // The map is shared with other record types, so an entry of another type under the
            // same key yields null, as does a miss or a null id.
            if (cachedObject instanceof GoodsData) {
                return (GoodsData) cachedObject;
            }
        }
        return null;
    }

    @Override
    public List<GoodsData> loadList(Object cacheId) {
        return null;
    }

    @Override
    public void delete(GoodsData object) {

    }

    @Override
    public void clear() {

    }


}
