/*
 * Builds the request parameters for the comment calls and sends them with VolleyRequest; each
 * reply goes to callback first. The list path parses a CommentListResponse and updates
 * comment_list and paginated before notifying. The count and add paths pass the raw reply on
 * unchanged. Only addComment sends the session's uid; the list and the count are requested by
 * goods alone.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.CommentV2.Comment;
import com.braneza.ecmobile.protocol.CommentV2.CommentListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of one goods: the list by rank type (0 all, 1 good, 2 middle, 3 bad, 6 with pictures),
 * the count per type, and adding a comment with pictures. The list reaches listeners only when it
 * succeeds; the count and the add forward every reply with a body.
 */
public class CommentModel extends BaseModel {

	/**
	 * A first-page reply replaces it, a next-page reply appends to it, and a failed reply leaves
	 * it alone.
	 */
	public ArrayList<Comment> comment_list = new ArrayList<Comment>();
	/**
	 * Paging of the last list reply; null until the first one.
	 */
	public PAGINATED paginated;

	public CommentModel(Context context) {
		super(context);
	}

	public void getCommentList(int goods_id, int type) {
		Map<String, Object> param = createParam();
		param.put("goods_id", String.valueOf(goods_id));
		param.put("type", String.valueOf(type));
		param.put("page", "0");
		// Page 0 with bMore false, so a successful reply replaces comment_list.
		requestCommentList(param, false);
	}

	/**
	 * The next page: the loaded count divided by the page size, rounded up.
	 */
	public void getCommentsMore(int goods_id, int type) {
		Map<String, Object> param = createParam();
		param.put("goods_id", String.valueOf(goods_id));
		param.put("type", String.valueOf(type));
		// The divisor falls back to 1 before any reply or on a zero count. Example: 30 comments
		// with a count of 10 asks for page 3.
		int count = (paginated != null && paginated.count > 0) ? paginated.count : 1;
		param.put("page", (int) Math.ceil(comment_list.size() * 1.0 / count) + "");
		requestCommentList(param, true);
	}

	/**
	 * Unlike the other requests in these models, this one never calls showLoading. bMore true
	 * appends; false clears first, but only once the status is succeed 1.
	 */
	private void requestCommentList(Map<String, Object> param, final boolean bMore) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url("/V2Comment/CommentList").param(param).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				CommentModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						CommentListResponse response = new CommentListResponse();
						response.fromJson(jo);
						if (response.status.succeed == 1) {
							if (!bMore) {
								comment_list.clear();
							}
							// Here the comments and paging sit under data, not at the top level as
							// in the address list reply.
							comment_list.addAll(response.data.comment);
							paginated = response.data.paginated != null ? response.data.paginated : new PAGINATED();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The number of comments per rank type; data holds rank_all, rank_1, rank_2, rank_3 and
	 * rank_6.
	 */
	public void getCommentStatData(int goods_id) {
		Map<String, Object> param = createParam();
		param.put("goods_id", String.valueOf(goods_id));
		// No loading dialog and no uid for the count.
		send("/V2Comment/CommentCount", param, false);
	}

	/**
	 * Adds the user's comment: score 1-5 and text, with the pictures as files image0, image1...
	 */
	public void addComment(int goods_id, int specs_config_id, int score, String content, File[] files) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("goods_id", String.valueOf(goods_id));
		param.put("specs_config_id", String.valueOf(specs_config_id));
		param.put("score", String.valueOf(score));
		param.put("content", content == null ? "" : content);
		// A null array sends no images. Keys follow array order, so three files give image0,
		// image1 and image2.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				param.put("image" + i, files[i]);
			}
		}
		send("/V2Comment/AddComment", param, true);
	}

	/**
	 * showLoading is chosen per call: false for the count, true for adding.
	 */
	private void send(String path, Map<String, Object> param, boolean showLoading) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url(path).param(param).showLoading(showLoading).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				CommentModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
