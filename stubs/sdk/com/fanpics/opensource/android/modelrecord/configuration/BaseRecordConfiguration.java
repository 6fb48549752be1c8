// Small replacement of android-model-record (not served by any registry): what a record is set up with.
package com.fanpics.opensource.android.modelrecord.configuration;

import com.fanpics.opensource.android.modelrecord.RecordCache;
import com.fanpics.opensource.android.modelrecord.event.FailureEvent;
import com.fanpics.opensource.android.modelrecord.event.SuccessEvent;

import retrofit.Callback;

/**
 * Holds a load's set-up: success and failure events start as new instances; the cache and network
 * call stay null until set.
 */
public class BaseRecordConfiguration {

    public interface AsyncNetworkCall {
        void call(Object loadId, Callback callback);
    }

    private SuccessEvent successEvent = new SuccessEvent();
    private FailureEvent failureEvent = new FailureEvent();
    private RecordCache cache;
    private AsyncNetworkCall asyncNetworkCall;

    public void setSuccessEvent(SuccessEvent successEvent) {
        this.successEvent = successEvent;
    }

    public SuccessEvent getSuccessEvent() {
        return successEvent;
    }

    public void setFailureEvent(FailureEvent failureEvent) {
        this.failureEvent = failureEvent;
    }

    public FailureEvent getFailureEvent() {
        return failureEvent;
    }

    public void setCache(RecordCache cache) {
        this.cache = cache;
    }

    public RecordCache getCache() {
        return cache;
    }

    public void setAsynchronousNetworkCall(AsyncNetworkCall asyncNetworkCall) {
        this.asyncNetworkCall = asyncNetworkCall;
    }

    public AsyncNetworkCall getAsynchronousNetworkCall() {
        return asyncNetworkCall;
    }
}
