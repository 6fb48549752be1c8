/*
 * Wraps DataManager as a RecordCache for MainMoreData pages, writing through putData and reading
 * back with a type check; MainMoreDataRecord creates one for each load configuration.
 */
package com.braneza.ecmobile.data.cache;

import android.content.Context;

import com.fanpics.opensource.android.modelrecord.RecordCache;
import com.braneza.ecmobile.data.model.MainMoreData;
import com.braneza.ecmobile.data.service.DataManager;

import java.util.List;

public class MainMoreDataCache  implements RecordCache<MainMoreData> {
    private final Context context;

    public MainMoreDataCache(Context context) {
        this.context = context;
    }

    @Override
    public void store(Object cacheId, MainMoreData Data) {
        // Guarding the id avoids LruCache's NullPointerException on null keys; storing again under
        // an existing key replaces the earlier page.
        if (cacheId != null) {
            DataManager.instance.putData(cacheId, Data);

        }
    }

    @Override
    public void store(Object cacheId, List<MainMoreData> Data) {

    }

    @Override
    public MainMoreData load(Object cacheId) {
        if (cacheId != null) {
            Object cachedObject = DataManager.instance.getData(cacheId);
            // Null means a miss: an absent key, a null id, or an entry of another model type.
            if (cachedObject instanceof MainMoreData) {
                return (MainMoreData) cachedObject;
            }
        }
        return null;
    }

    @Override
    public List<MainMoreData> loadList(Object cacheId) {
        return null;
    }

    @Override
    public void delete(MainMoreData object) {

    }

    @Override
    public void clear() {

    }


}
