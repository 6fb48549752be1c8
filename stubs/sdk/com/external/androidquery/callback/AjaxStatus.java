// Stand-in for android-query's AjaxStatus (repackaged as com.external.androidquery; the served jar
// needs Apache HttpClient): only the result code, 200 unless set.
package com.external.androidquery.callback;

public class AjaxStatus {
    private int code = 200;

    public AjaxStatus() {
    }

    public AjaxStatus code(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }
}
