/*
 * Groups two callback interfaces that report a tapped or long-pressed item view and its position.
 */
package com.ralneza.ui;

import android.view.View;

public class RecyclerViewUtil {
	public interface RecyclerViewItemClickListener {
		public void onItemClick(View view, int postion);
	}
	public interface RecyclerViewItemLongClickListener {
		public void onItemLongClick(View view, int postion);
	}
}
