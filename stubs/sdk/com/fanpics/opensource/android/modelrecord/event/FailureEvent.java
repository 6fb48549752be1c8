// Small replacement of android-model-record (not served by any registry): posted when the call fails.
package com.fanpics.opensource.android.modelrecord.event;

public class FailureEvent {
    public void setError(Object error) {
    }
}
