/*
 * Defines a saved remark row for ActiveAndroid, with its text and a time column. Extending Model
 * gives the row save, delete and query support.
 */
package com.braneza.ecmobile.protocol.CheckOrderV2;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "REMARK_DATA")
public class REMARK_DATA extends Model {
	@Column(name = "content")
	public String content;

	@Column(name = "time")
	public long time;	//save to DB for sorting via timestamp

	/**
	 * ActiveAndroid builds rows read from the database through this no-argument constructor.
	 */
	public REMARK_DATA() {
		super();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}
	
};
