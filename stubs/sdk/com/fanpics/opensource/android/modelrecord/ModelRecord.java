// Small replacement of android-model-record (not served by any registry): load(id) answers from the
// configured cache when it holds the id, else makes the configured network call, stores its result
// and posts the success event (or the failure event) on the otto bus.
package com.fanpics.opensource.android.modelrecord;

import com.fanpics.opensource.android.modelrecord.configuration.SingleRecordConfiguration;
import com.squareup.otto.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ModelRecord<T> {
    private final Bus bus;

    protected ModelRecord(Bus bus) {
        this.bus = bus;
    }

    protected abstract SingleRecordConfiguration setupLoadConfiguration(SingleRecordConfiguration configuration, Object loadId);

    @SuppressWarnings("unchecked")
    public void load(final Object loadId) {
        final SingleRecordConfiguration configuration = setupLoadConfiguration(new SingleRecordConfiguration(), loadId);
        final RecordCache<T> cache = configuration.getCache();
        T cached = cache == null ? null : cache.load(loadId);
        if (cached != null) {
            configuration.getSuccessEvent().setResult(cached);
            bus.post(configuration.getSuccessEvent());
            return;
        }
        if (configuration.getAsynchronousNetworkCall() == null) {
            return;
        }
        configuration.getAsynchronousNetworkCall().call(loadId, new Callback<T>() {
            @Override
            public void success(T result, Response response) {
                if (cache != null) {
                    cache.store(loadId, result);
                }
                configuration.getSuccessEvent().setResult(result);
                bus.post(configuration.getSuccessEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                configuration.getFailureEvent().setError(error);
                bus.post(configuration.getFailureEvent());
            }
        });
    }
}
