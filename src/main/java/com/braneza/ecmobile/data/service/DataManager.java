/*
 * Enum singleton holding one LruCache that every RecordCache here shares.
 */
package com.braneza.ecmobile.data.service;

import android.util.LruCache;

public enum DataManager {
    instance;

    /**
     * Each entry counts one toward the maxMemory/8 limit, so the limit is an entry count.
     */
    private LruCache<Object,Object> DataCacher = new LruCache<>((int) (Runtime.getRuntime().maxMemory() / 8));
    public Object getData(Object key) {
        return DataCacher.get(key);
    }

    public Object putData(Object key, Object data) {
        return DataCacher.put(key, data);
    }
}
