// Small replacement of android-model-record (not served by any registry): the cache a record reads
// before it calls the network and fills after a successful answer.
package com.fanpics.opensource.android.modelrecord;

import java.util.List;

public interface RecordCache<T> {
    void store(Object cacheId, T object);

    void store(Object cacheId, List<T> objects);

    T load(Object cacheId);

    List<T> loadList(Object cacheId);

    void delete(T object);

    void clear();
}
