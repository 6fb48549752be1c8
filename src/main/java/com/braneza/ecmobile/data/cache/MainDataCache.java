/*
 * Stores and fetches the MainData snapshot in the app-wide DataManager map, giving MainDataRecord
 * a RecordCache that outlives any one record instance until the entry is evicted or the process
 * ends.
 */
package com.braneza.ecmobile.data.cache;

import android.content.Context;

import com.fanpics.opensource.android.modelrecord.RecordCache;
import com.braneza.ecmobile.data.model.MainData;
import com.braneza.ecmobile.data.service.DataManager;

import java.util.List;

public class MainDataCache  implements RecordCache<MainData> {
    private final Context context;

    public MainDataCache(Context context) {
        this.context = context;
    }

    @Override
    public void store(Object cacheId, MainData Data) {
        // An id is required because LruCache throws on a null key; with no id nothing is written.
        if (cacheId != null) {
            DataManager.instance.putData(cacheId, Data);
        }
    }

    @Override
    public void store(Object cacheId, List<MainData> Data) {

    }

    @Override
    public MainData load(Object cacheId) {
        if (cacheId != null) {
            Object cachedObject = DataManager.instance.getData(cacheId);
            // The type check covers another cache having put a different model under the same key,
            // returning null rather than throwing ClassCastException.
            if (cachedObject instanceof MainData) {
                return (MainData) cachedObject;
            }
        }
        return null;
    }

    @Override
    public List<MainData> loadList(Object cacheId) {
        return null;
    }

    @Override
    public void delete(MainData object) {

    }

    @Override
    public void clear() {

    }


}
