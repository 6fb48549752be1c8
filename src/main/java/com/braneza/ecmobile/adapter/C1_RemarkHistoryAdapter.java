/*
 * Keeps a private copy of the remarks passed in and a second list holding the rows now shown. The
 * filter builds its matches from the full copy. Its results replace the shown list, so getCount,
 * getItem and getView always read the narrowed list. Clearing the typed text builds the full list
 * again.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.REMARK_DATA;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * Drop-down of the remarks used before, for the remark field of the checkout pages. Typing
 * narrows the list to the remarks that contain the text.
 */
public class C1_RemarkHistoryAdapter extends BaseAdapter implements Filterable {

    /**
     * Full set of remarks, copied once in the constructor. The filter only reads it, so every
     * search starts from all remarks rather than from the previous matches.
     */
    private ArrayList<REMARK_DATA> mOriginalList;
    /**
     * Rows now shown. The filter's results replace this list, and every position-based method
     * reads from it.
     */
    private ArrayList<REMARK_DATA> mList;
    private LayoutInflater mInflater;
    private RemarkFilter mFilter;

    public C1_RemarkHistoryAdapter(Context context, ArrayList<REMARK_DATA> list) {
        // Copies the caller's list, so later changes to that list never reach the adapter. A null
        // list gives an empty adapter instead of an exception.
        mOriginalList = new ArrayList<REMARK_DATA>();
        if (list != null) {
            mOriginalList.addAll(list);
        }
        // Starts with all remarks shown, as a separate list from mOriginalList, so replacing it
        // never touches the full set.
        mList = new ArrayList<REMARK_DATA>(mOriginalList);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * The remark text, which the text field takes when a row is picked.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position).getContent();
    }

    /**
     * The saved remark shown at this position of the (narrowed) list.
     */
    public REMARK_DATA getOriginalItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a cell only when there is no recycled view. A reused cell just gets new text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.c1_remark_history_cell, parent, false);
        }
        TextView content = (TextView) convertView.findViewById(R.id.c1_remark_history_cell_content);
        content.setText(mList.get(position).getContent());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            // Created lazily and kept, so every caller gets the same filter instance.
            mFilter = new RemarkFilter();
        }
        return mFilter;
    }

    private class RemarkFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<REMARK_DATA> result = new ArrayList<REMARK_DATA>();
            for (REMARK_DATA item : mOriginalList) {
                String content = item.getContent();
                // Null or empty input keeps every remark. Otherwise matching is a case-sensitive
                // substring test: "wrap" matches "gift wrap" but not "Wrap". A remark with null
                // content never matches non-empty input.
                if (constraint == null || constraint.length() == 0
                        || (content != null && content.contains(constraint))) {
                    result.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with a new one built by performFiltering; mOriginalList is
            // never changed.
            mList = (ArrayList<REMARK_DATA>) results.values;
            // With matches, the list view redraws. With zero matches, the data set is reported as
            // invalid instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // A REMARK_DATA gives its content. Any other value, such as the String that getItem
            // returns, goes to the default conversion.
            if (resultValue instanceof REMARK_DATA) {
                return ((REMARK_DATA) resultValue).getContent();
            }
            return super.convertResultToString(resultValue);
        }
    }
}
