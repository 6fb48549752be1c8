/*
 * Builds a dialog that lists the rules in an InviteFriendRule. The title goes into a header view,
 * and each content string becomes one row of a grid adapter. The close button dismisses the
 * dialog. The rows come from mInfoList, which is filled once in the constructor, so later changes
 * to the rule's list do not reach the dialog.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.InviteFriend.InviteFriendRule;
import com.ralneza.app.R;

import java.util.ArrayList;

public class UIInviteRuleDialog extends Dialog {

    /**
     * Copy of the rule's content lines that backs the adapter; it stays empty when rule.content is
     * null.
     */
    private ArrayList<String> mInfoList = new ArrayList<>();

    private TextView title;
    private ImageView btnClose;
    private ExpandableHeightGridView mListView;
    private Context mContext;

    public UIInviteRuleDialog(Context context,@NonNull InviteFriendRule rule){
        super(context, R.style.dialog);
        mContext = context;
        setCustomDialog(context,rule);
    }

    private void setCustomDialog(Context context,InviteFriendRule rule) {
        View mView = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.ui_invite_rule_dialog,
                        null);
        setContentView(mView);

        mListView = mView.findViewById(R.id.ui_invite_rule_dialog_rule_list);
        btnClose = mView.findViewById(R.id.ui_invite_rule_dialog_close_button);
        title = mView.findViewById(R.id.ui_invite_rule_dialog_title);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty title leaves the title view with whatever text the layout gives it.
        if (rule.title!=null && !rule.title.isEmpty())
            title.setText(rule.title);
        if (rule.content!=null)
            mInfoList.addAll(rule.content);

        // Anonymous adapter over mInfoList; item ids are simply positions.
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mInfoList.size();
            }

            @Override
            public Object getItem(int position) {
                return mInfoList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles rows: a row is inflated only when convertView is null, and its text
                // view is cached in a ViewHolder tag so reused rows skip findViewById.
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    // Inflating against parent with attachToRoot false keeps the cell's layout
                    // params without adding it, since the grid adds rows itself.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_invite_rule_list_cell,parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.info = convertView.findViewById(R.id.ui_invite_rule_list_cell_info);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                String strInfo = mInfoList.get(position);
                viewHolder.info.setText(strInfo);
                return convertView;
            }
        });
    }

    /**
     * Static, so it holds no reference to the dialog; there is one per inflated row.
     */
    private static class ViewHolder {
        public TextView info;
    }
}
