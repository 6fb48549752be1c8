/*
 * A row in the message index. SetData fills it in one call: the notification type picks its icon
 * and title, and the caller supplies the content, the time text and whether to show the
 * new-message marker. InitView looks up these views once after inflating the layout into the row.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;
import com.ralneza.message.MsgConstants;

public class UIMessageIndexItem extends LinearLayout {
    private Context mContext;
    private ImageView imageView;
    private ImageView hasNew;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    public UIMessageIndexItem(Context context)
    {
        this(context, null);
    }

    public UIMessageIndexItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UIMessageIndexItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;

        InitView();
    }

    private void InitView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View rootView = inflater.inflate(R.layout.ui_message_index_item, this);

        imageView = (ImageView)rootView.findViewById(R.id.ui_message_index_item_image);
        hasNew = (ImageView)rootView.findViewById(R.id.ui_message_index_item_hasnew);
        titleView = (TextView)rootView.findViewById(R.id.ui_message_index_item_title);
        timeView = (TextView)rootView.findViewById(R.id.ui_message_index_item_time);
        contentView = (TextView)rootView.findViewById(R.id.ui_message_index_item_content);
    }

    public void SetData(MsgConstants.NotificationType type, String content, String time, boolean bHasnew)
    {
        // Each known notification type sets its own icon and title. Any other type leaves the icon
        // and title as they were.
        switch (type) {
            case OnlineService:
                imageView.setImageResource(R.drawable.msg_onlineservice);
                titleView.setText(R.string.message_page_onlineservice_title);
                break;

            case Money:
                imageView.setImageResource(R.drawable.msg_money);
                titleView.setText(R.string.message_money_page_title);
                break;

            case Collection:
                imageView.setImageResource(R.drawable.msg_collection);
                titleView.setText(R.string.message_collection_page_title);
                break;

            case Notice:
                imageView.setImageResource(R.drawable.msg_notice);
                titleView.setText(R.string.message_notice_page_title);
                break;

            case Delivery:
                imageView.setImageResource(R.drawable.msg_delivery);
                titleView.setText(R.string.message_delivery_page_title);
                break;

            default:
                break;
        }

        // The new-message marker is shown only when the flag is set and is removed from the layout
        // otherwise.
        if (bHasnew)
            hasNew.setVisibility(View.VISIBLE);
        else
            hasNew.setVisibility(View.GONE);

        // Time and content are shown exactly as given, with no formatting here.
        timeView.setText(time);
        contentView.setText(content);
    }
}
