/*
 * Dialog that shows checkout error messages in a list, one row per string, with a single OK button
 * that dismisses it. The constructor copies the given messages into its own list before building
 * the view. The anonymous adapter reads only from that copy.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * 结算：商品错误提示对话框
 *
 */
public class UICheckOutGoodsErrorDialog extends Dialog
{
    private Context mContext;
    private Button ok;
	/**
	 * A private copy filled once in the constructor, so later changes to the caller's list do not
	 * reach the adapter.
	 */
	private ArrayList<String> mErrorList = new ArrayList<String>();
	private ListView mListView;
	private LayoutInflater mInflater;

    public UICheckOutGoodsErrorDialog(Context context, ArrayList<String> errorList)
    {
        super(context, R.style.dialog);
        
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Copying must happen before setCustomDialog because the adapter it installs reads this
        // list. A null errorList makes addAll throw NullPointerException.
        mErrorList.addAll(errorList);
        setCustomDialog();
    }

    private void setCustomDialog()
    {
    	View mView = mInflater.inflate(R.layout.ui_checkout_goodserror_dialog, null);
        setContentView(mView);
        
        mListView = (ListView) mView.findViewById(R.id.ui_checkout_goodserror_dialog_listview);
        ok = (Button) mView.findViewById(R.id.ui_checkout_goodserror_dialog_ok);

        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        
        // Items are plain strings, and each item id is just the row position.
        mListView.setAdapter(new BaseAdapter() {
			
			@Override
			public int getCount() {
				return mErrorList.size();
			}
	
			@Override
			public Object getItem(int position) {
				return mErrorList.get(position);
			}
	
			@Override
			public long getItemId(int position) {
				return position;
			}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				
				// Rows are recycled: a new cell is inflated only when no convertView is supplied.
				// The ViewHolder stored as its tag avoids repeating findViewById on reuse.
				if (convertView == null)
				{
					// Inflating with the parent but attachToRoot set to false keeps the cell's
					// layout parameters and leaves attaching the cell to the ListView.
					convertView = mInflater.inflate(R.layout.ui_checkout_goodserror_list_cell, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.goodsName = (TextView) convertView.findViewById(R.id.ui_checkout_goodserror_dialog_list_cell_goodsname);
					
					convertView.setTag(viewHolder);
				}
				else
				{
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				String strError = mErrorList.get(position);
				viewHolder.goodsName.setText(strError);
				
				return convertView;
			}
		});
        
    }
    
    /**
     * Holds the cell's text view, and is static so it keeps no reference to the dialog.
     */
    private static class ViewHolder
	{
    	  public TextView goodsName;
	}

}
