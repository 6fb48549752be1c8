/*
 * Fluent request wrapper that is also its own Volley success and error listener. Callers set url,
 * param, the loading flag and listener, then call start. start validates, signs, picks a multipart
 * or plain request and queues it on the MyVolley singleton. Both outcomes dismiss the progress
 * dialog and forward to the one VolleyRequestListener with a new AjaxStatus.
 */
package com.ralneza.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.MsMultiPartRequest;
import com.android.volley.request.MsRequest;
import com.android.volley.toolbox.MsListener;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.Constants;
import com.ralneza.app.R;
import com.ralneza.util.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest implements
        MsListener,
        Response.ErrorListener {

    private Context mContext;
    private String mUrl;
    private Map<String, Object> mParam;
    private VolleyRequestListener mListener;
    private MyProgressDialog mProgressDialog;
    private Object mTag;
    private boolean mShowLoading;

    public VolleyRequest(Context context) {
        mContext = context;
        mShowLoading = false;
        // Requests are tagged with the context, so MyVolley.CancelRequest(context) cancels
        // everything started from it.
        mTag = mContext;
    }

    private VolleyRequest self() {
        return this;
    }


    /**
     * Only the path is passed; the host from Constants is prepended on each call, so calling twice
     * replaces the URL rather than appending.
     */
    public VolleyRequest url(String url) {
        String domain = Constants.getServiceHostForV2();
        mUrl = domain + url;
        return self();
    }

    /**
     * The map is kept by reference; start adds post_fields and sign to it, so the caller's map
     * changes.
     */
    public VolleyRequest param(Map<String , Object> param) {
        mParam = param;
        return self();
    }

    public VolleyRequest showLoading(boolean showLoading) {
        mShowLoading = showLoading;
        return self();
    }

    /**
     * Validation runs before signing, so an invalid map is left untouched and nothing is queued;
     * the listener is then never called. Signing runs before the multipart check and the copy, so
     * post_fields and sign are sent.
     */
    public void start() {
        // step1  检查参数是否有效 (文件是否存在)
        if (!checkParam(mParam)) {
            Log.e("VolleyRequest", "param invalid");
            return;
        }

        // setp2 签名
        signParam(mParam);

        // setp3 构建请求,如果是文件的话使用MultiPartRequest
        if (isMultiPart(mParam)) {
            MsMultiPartRequest myRequest = new MsMultiPartRequest(mUrl, this, this);
            // The whole signed map, including File values, goes to the multipart request.
            myRequest.setMultiParetParams(mParam);
            myRequest.setFixedStreamingMode(true);
            if(mTag != null){
                myRequest.setTag(mTag);
            }

            if(mShowLoading) {
                if(mContext != null) {
                    // The dialog is created once and reused by later starts of this instance.
                    if (mProgressDialog == null) {
                        mProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
                    }
                    mProgressDialog.show();
                }
            }
            MyVolley.getInstance().addRequest(myRequest);
        } else {
            // Plain branch: only String values are copied, so non-null values that are neither
            // String nor File, such as numbers, are dropped.
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, Object> entry : mParam.entrySet()) {
                Object o = entry.getValue();
                if (o instanceof String) {
                    params.put(entry.getKey(), (String) o);
                }
            }
            MsRequest myRequest = new MsRequest(mUrl, this, this);
            myRequest.setParams(params);
            if(mTag != null){
                myRequest.setTag(mTag);
            }
            if(mShowLoading) {
                if (mProgressDialog == null) {
                    mProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
                }
                mProgressDialog.show();
            }
            MyVolley.getInstance().addRequest(myRequest);
        }
    }

    public VolleyRequest setRequestListener(VolleyRequestListener listener) {
        mListener = listener;
        return self();
    }

    /**
     * Rejects a null map, any null value, and any File that does not exist on disk; an empty map
     * passes.
     */
    private boolean checkParam(Map<String , Object> param) {
        // 参数为null时无效
        boolean result = param != null;
        if(param != null) {
            for (Map.Entry<String, Object> entryItem : param.entrySet()) {
                Object o = entryItem.getValue();
                // 1.所有value都必须不为null
                if (o == null) {
                    result = false;
                    break;
                }

                // 2.File 对象的话需要验证文件是否存在
                if(o instanceof File) {
                    if(!((File) o).exists()) {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * @param param 添加post_fields和签名的参数
     */
    private void signParam(Map<String , Object> param) {
        // An empty map is sent without post_fields or sign.
        if (param.isEmpty()) {
            return ;
        }

        StringBuilder encodedParams = new StringBuilder();
        String name = "post_fields";
        String postField = "";
        String key;
        // Same scheme as MyVolley.processParam: only non-empty String values enter the signed
        // text, while File values are skipped but still sent. Example: {id:"7", img:File} signs
        // "id=7&post_fields=id|post_fields".
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object obj = entry.getValue();
            if (obj == null || !(obj instanceof String)) {
                continue;
            }

            String value = (String)obj;
            if(value.isEmpty()) {
                continue;
            }

            key = entry.getKey();
            encodedParams.append(key);
            encodedParams.append('=');
            encodedParams.append(value);
            encodedParams.append('&');

            postField += key;
            postField += "|";
        }

        postField += name;
        param.put(name, postField);

        encodedParams.append(name);
        encodedParams.append('=');
        encodedParams.append(postField);

        String urlParam = encodedParams.toString();
        String sign = MD5Util.getParamSign(urlParam, false);
        param.put("sign", sign);
    }

    /**
     * @param params 是否包含File对象
     * @return 是否包含File的标识
     */
    private static boolean isMultiPart(Map<String, Object> params) {
        // One File value anywhere makes the request multipart.
        for (Object param : params.values()) {
            if (param instanceof File)
                return true;
        }

        return false;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(mShowLoading) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        AjaxStatus status = new AjaxStatus();
        status.code(404);
        if (mListener != null) {
            mListener.onReponse(mUrl, null, status);
        }
    }

    @Override
    public void onResponse(String url, JSONObject responseObj) {
        if(mShowLoading) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
        AjaxStatus status = new AjaxStatus();
        if (mListener != null) {
            mListener.onReponse(url, responseObj, status);
        }
    }

}
