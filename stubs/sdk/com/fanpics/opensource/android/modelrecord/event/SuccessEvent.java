// Small replacement of android-model-record (not served by any registry): posted with the loaded object.
package com.fanpics.opensource.android.modelrecord.event;

public class SuccessEvent {
    private Object result;

    public void setResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
