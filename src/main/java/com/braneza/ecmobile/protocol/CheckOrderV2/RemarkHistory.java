package com.braneza.ecmobile.protocol.CheckOrderV2;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recent remarks in the database, at most MAX_RECORDS_LIMIT of them, newest first.
 */
public class RemarkHistory {

	public static final int MAX_RECORDS_LIMIT = 3;

	private ArrayList<REMARK_DATA> mList;
	private boolean bLoaded;

	public RemarkHistory() {
		mList = new ArrayList<REMARK_DATA>();
		bLoaded = false;
	}

	/**
	 * Save an item as cache
	 * 
	 * @param data
	 *            The prepared data item to save
	 * @return Whether it is successfully saved
	 */
	public boolean Save(REMARK_DATA data) {
		// Assumes saved contents are non-null, because getContent().contentEquals throws on null,
		// on either the stored or the new content.
		REMARK_DATA processItem = data;
		List<REMARK_DATA> list = Load();

		// check for duplication based on "content" field
		for (int k = 0; k < list.size(); ++k) {
			REMARK_DATA item = list.get(k);
			// A duplicate reuses the stored row, so only its time is refreshed and no second row
			// is made.
			if (item.getContent().contentEquals(processItem.getContent())) {
				processItem = item;
				break;
			}
		}

		// save
		processItem.time = System.currentTimeMillis();
		processItem.save();

		// clear up if record count exceeds the limit
		list = Load();
		if (list.size() > MAX_RECORDS_LIMIT) {
			for (int i = list.size() - 1; i >= MAX_RECORDS_LIMIT; --i) {
				REMARK_DATA item = list.get(i);
				item.delete();
			}
		}
		// Always returns true. A failure in save or delete would surface as an exception rather
		// than as false.
		return true;
	}

	/**
	 * Load a list loaded from DB
	 * 
	 * @return A list loaded from DB
	 */
	public ArrayList<REMARK_DATA> LoadList() {
		// Returns the same internal list every time, refilled on each call, so earlier results
		// change too.
		mList.clear();

		mList.addAll(Load());

		return mList;
	}

	/**
	 * Orders by time, newest first. Save depends on this order to trim the oldest rows.
	 */
	private List<REMARK_DATA> Load() {
		return new Select().from(REMARK_DATA.class)
				.orderBy("time DESC").execute();
	}
}
