/*
 * Sends the logged-on user's profile, account and coupon requests to the server. Each request
 * method builds its map from createParam plus the user id, starts a VolleyRequest, and passes the
 * reply to the inherited callback and then, for non-null JSON, to OnMessageResponse.
 * getUserCenterInfo notifies only when the reply reports success, while the private coupon loader
 * notifies on every parsed reply after updating bonus_list and paginated. The two public paging
 * wrappers share that state: the first page clears the list, and each later page index is worked
 * out from the list's size and the last paging count.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.Bonus.TicketsListResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.UserInfo.UserCenterResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends BaseModel
{

    public static final int RANK_LEVEL_NORMAL = 0;//普通会员
    public static final int RANK_LEVEL_VIP = 1;//VIP会员

    public UserInfoModel(Context context)
    {
        super(context);
    }

    // 个人中心资料
    public void getUserCenterInfo(boolean bRefresh)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest
                .url("/V3User/UserCenter")
                .param(param)
                .showLoading((!bRefresh))
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // The reply is parsed only to read its success flag; none of its
                                // fields are kept in this model.
                                UserCenterResponse response = new UserCenterResponse();
                                response.fromJson(jo);
                                // Failed replies, and those that fail to parse, reach only the
                                // inherited callback.
                                if (response.status.succeed == 1) {
                                    OnMessageResponse(url, jo, status);
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 更改用户昵称
    public void ModifyNickName(String username)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The new nickname is sent under uname as given.
        param.put("uname", username);
        volleyRequest
                .url("/V2User/EditUserName")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 修改用户性别
    public void ModifyGender(int gender)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // gender goes out as its decimal text; what each value means is up to the server.
        param.put("gender", String.valueOf(gender));
        volleyRequest
                .url("/V2User/EditUserGender")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 更改登录密码
    public void setLoginPass(String oldpwd, String password)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("old_password", oldpwd);
        param.put("password", password);
        volleyRequest
                .url("/V2User/EditUserLoginPassword")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 获取用户优惠券
    public void getUserTickets(boolean bRefresh, int bonusType, int page)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // Only 0, 1 and 2 are sent, each as the same digit; any other bonusType omits bonus_status
        // entirely.
        switch (bonusType) {
            case 0:
                param.put("bonus_status", "0");
                break;
            case 1:
                param.put("bonus_status", "1");
                break;
            case 2:
                param.put("bonus_status", "2");
                break;
        }
        // This overload sends the caller's page unchanged and stores nothing in bonus_list or
        // paginated, unlike the private loader below.
        param.put("page", String.valueOf(page));
        volleyRequest
                .url("/V2User/UserTicketList")
                .param(param)
                .showLoading((!bRefresh))
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 上传头像
    public void ModifyHeadImage(File headImage)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The File object itself goes into the map, where other calls put strings; how it is
        // transmitted is left to VolleyRequest.
        param.put("headimg", headImage);
        volleyRequest
                .url("/V2User/EditUserAvatars")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 登出
    public void UserLogout()
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest
                .url("/V2User/UserLogout")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // The reply is only passed on; no session state is changed in this
                                // method.
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 添加用户实名信息
    public void AddUserInfo(String name, String idcardno)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The name and ID number are sent exactly as passed.
        param.put("real_name", name);
        param.put("id_card_no", idcardno);
        volleyRequest
                .url("/V2User/AddUserCardNo")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // The older coupon page (E10_BonusFragment) reads the coupons and paging of the last answer here.
    public ArrayList<BONUS> bonus_list = new ArrayList<BONUS>();
    /**
     * Starts as an empty PAGINATED rather than null, so the later-page calculation can read its
     * count before any reply arrives.
     */
    public PAGINATED paginated = new PAGINATED();

    public void getUserTickets(int bonusType)
    {
        // Resolves to the private (int, boolean) overload, not the public (boolean, int, int) one,
        // and loads the first page.
        getUserTickets(bonusType, false);
    }

    public void getUserTicketsMore(int bonusType)
    {
        // Loads the next page and appends it to bonus_list.
        getUserTickets(bonusType, true);
    }

    // 优惠券列表（旧页面）
    private void getUserTickets(int bonusType, final boolean more)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // bonusType is sent as its decimal text whatever its value, unlike the switch in the
        // public overload.
        param.put("bonus_status", String.valueOf(bonusType));
        // A first load asks for page 0; a later load divides the coupons held by paginated.count
        // and rounds up, so 20 coupons with a count of 10 ask for page 2, and 21 coupons ask for
        // page 3.
        param.put("page", String.valueOf(more ? (int) Math.ceil(bonus_list.size() * 1.0 / paginated.count) : 0));
        volleyRequest
                .url("/User/UserTicketList")
                .param(param)
                .showLoading((!more))
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // The URL check limits parsing to replies from the ticket list
                                // endpoint.
                                if (url.endsWith("/User/UserTicketList")) {
                                    TicketsListResponse response = new TicketsListResponse();
                                    response.fromJson(jo);
                                    if (response.status.succeed == 1) {
                                        // The first page replaces the list; later pages append to
                                        // it.
                                        if (!more) {
                                            bonus_list.clear();
                                        }
                                        bonus_list.addAll(response.data.bound);
                                        // When a reply has no paging block, the previous paginated
                                        // is kept, along with the count used for the next page.
                                        if (response.data.paginated != null) {
                                            paginated = response.data.paginated;
                                        }
                                    }
                                }
                                // Unlike getUserCenterInfo, listeners hear of every parsed reply,
                                // failed ones included, and only after bonus_list and paginated
                                // are updated.
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                // When fromJson throws, bonus_list and paginated stay as they were
                                // and no listener is told.
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 邀请链接（旧邀请页）
    public void getUserInvaiteLink()
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The invite link reply is passed on unparsed; nothing is stored in this model.
        volleyRequest
                .url("/User/InviteLink")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }
}
