/*
 * A request built in one chain: url, type and params2 each store a value and return the same
 * object, and the result is handed to BeeQuery.ajax2, which reads it through the getters.
 */
package com.braneza.BeeFramework.model;

import com.external.androidquery.callback.AjaxStatus;

import java.util.Map;

/**
 * One request for BeeQuery.ajax2: a path under the service address, the reply type and the form
 * fields. Subclasses override callback, which runs on the main thread with a null object when the
 * request failed.
 */
public class BeeCallback<T> {

	private String url;
	private Class<T> type;
	private Map<String, String> params;

	public BeeCallback<T> url(String url) {
		this.url = url;
		return this;
	}

	public BeeCallback<T> type(Class<T> type) {
		this.type = type;
		return this;
	}

	public BeeCallback<T> params2(Map<String, String> params) {
		this.params = params;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public Class<T> getType() {
		return type;
	}

	public Map<String, String> getParams2() {
		return params;
	}

	/**
	 * Does nothing by default; only an override sees the reply.
	 */
	public void callback(String url, T object, AjaxStatus status) {
	}

}
