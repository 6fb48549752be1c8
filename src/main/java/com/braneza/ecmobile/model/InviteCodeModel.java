/*
 * Loads the user's invite codes from "/V2User/InviteCodeList" into inviteCode_list page by page,
 * and sends two one-shot requests: the invite-friends summary and an invite to a mobile number.
 * getInviteCodeList restarts at page "0" and replaces the list. getInviteCodeListMore computes the
 * next page from the items held and appends, so it relies on paginated from an earlier successful
 * load. Both list calls stamp each item with the caller's type. The one-shot calls keep no state
 * and pass the raw reply to listeners.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Secretary.InviteCode.InviteCodeItem;
import com.braneza.ecmobile.protocol.Secretary.InviteCode.InviteCodeListReponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteCodeModel extends BaseModel {
    /**
     * A refresh clears this list, but more-calls append items of whatever type they are given, so
     * switching type calls for a refresh in between.
     */
    public ArrayList<InviteCodeItem> inviteCode_list = new ArrayList<>();
    /**
     * Paging info from the latest successful list reply; count is the page size for the next-page
     * sum.
     */
    public PAGINATED paginated;

    public InviteCodeModel(Context context) {
        super(context);
    }

    public void getInviteCodeList(int inviteCodeType) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The type index is not sent as it is: 0 sends status "1", 1 sends "0" and 2 sends "2".
        // Any other value sends no status filter.
        switch (inviteCodeType) {
            case 0:
                params.put("invite_code_status", "1");
                break;
            case 1:
                params.put("invite_code_status", "0");
                break;
            case 2:
                params.put("invite_code_status", "2");
                break;
        }
        // Pages are zero-based, so a refresh always asks for the first page.
        params.put("page", "0");
        request.url("/V2User/InviteCodeList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                // Runs for every reply, null json included, before parsing.
                callback(url, json, status);
                if (json != null) {
                    try {
                        InviteCodeListReponse response = new InviteCodeListReponse();
                        response.fromJson(json);
                        if (response.status.succeed == 1) {
                            // Stored before the list is rebuilt, so the next more-call uses the
                            // new page size.
                            paginated = response.data.paginated;
                            inviteCode_list.clear();
                            ArrayList<InviteCodeItem> listTemp = response.data.list;
                            if (listTemp != null && listTemp.size() > 0) {
                                for (int i = 0; i < listTemp.size(); i++) {
                                    InviteCodeItem item = listTemp.get(i);
                                    // Overwrites the item's status with the caller's type index,
                                    // not the code that was sent. For example, a type of 1 stamps
                                    // 1 even though "0" went to the server.
                                    item.invitecode_status = inviteCodeType;
                                    inviteCode_list.add(item);
                                }
                            }
                            OnMessageResponse(url, json, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void getInviteCodeListMore(int inviteCodeType) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);

        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // Uses the same type-to-status mapping as getInviteCodeList; the two have to stay in step
        // so that appended pages share the refreshed filter.
        switch (inviteCodeType) {
            case 0:
                params.put("invite_code_status", "1");
                break;
            case 1:
                params.put("invite_code_status", "0");
                break;
            case 2:
                params.put("invite_code_status", "2");
                break;
        }
        // Next zero-based page from the items already held: 30 items at count 15 give ceil(2.0) =
        // 2, and 31 give 3. This needs paginated set by a successful getInviteCodeList.
        params.put("page", String.valueOf((int) Math.ceil(inviteCode_list.size() * 1.0 / paginated.count)));
        // Unlike the first page, no loading indicator is requested here.
        volleyRequest.url("/V2User/InviteCodeList").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        InviteCodeListReponse response = new InviteCodeListReponse();
                        response.fromJson(json);
                        if (response.status.succeed == 1) {
                            paginated = response.data.paginated;
                            ArrayList<InviteCodeItem> listTemp = response.data.list;
                            if (listTemp != null && listTemp.size() > 0) {
                                for (int i = 0; i < listTemp.size(); i++) {
                                    InviteCodeItem item = listTemp.get(i);
                                    // Stamped with the same type index as in the refresh, so
                                    // appended items match those already in the list.
                                    item.invitecode_status = inviteCodeType;
                                    inviteCode_list.add(item);
                                }
                            }
                            OnMessageResponse(url, json, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void getInviteCodeInfo() {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();

        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // Sends only the uid; the reply is not parsed here and goes straight to listeners.
        request.url("/V3User/InviteFriendsMain").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        // OnMessageResponse can throw JSONException, which is caught and printed
                        // so it does not escape the request callback.
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void inviteFriend(String mobile) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();

        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The mobile string is sent as given; this method does no checking of it.
        params.put("mobile", mobile);
        request.url("/V2User/InviteFriends").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);

                if (json != null) {
                    try {
                        // The outcome is in the raw JSON for listeners to read; no model state
                        // changes.
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
