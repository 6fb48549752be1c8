package com.braneza.ecmobile.protocol.Search;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索条件记录
 *
 */
@Table(name = "SearchHistoryItem")
public class SearchHistoryItem extends Model {
	/**
	 * 搜索类别 商品
	 */
	public static final int SEARCH_TYPE_GOODS = 0;
	/**
	 * 搜索类别 订单
	 */
	public static final int SEARCH_TYPE_ORDER = 1;
	/**
	 * 搜索类别 地址
	 */
	public static final int SEARCH_TYPE_ADDRESS = 2;
	/**
	 * 搜索类别 仓库
	 */
	public static final int SEARCH_TYPE_WAREHOUSE = 3;
	/**
	 * 关键字
	 */
	@Column(name = "keyword")
	public String keyword;
	/**
	 * 搜索添加类别
	 */
	@Column(name = "type")
	public int type;
	/**
	 * 添加时间
	 */
	@Column(name = "addtime")
	public double addtime;
}
