/*
 * Declares a listener for clicks on views inside list items, reporting the view and its position.
 */
package com.ralneza.util;

import android.view.View;

public class UIViewUtil {
    public interface MyInnerItemClickListener{
    	public void OnInnerItemClick(View v,int position);
    }
}
