/*
 * Shows one task group: a bold group name, an optional tip in parentheses, and one UITaskItemView
 * per task, added to an inner container. setData appends rows without removing earlier ones, so
 * calling it again adds the new tasks after the existing rows.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Task.TaskGroupInfo;
import com.braneza.ecmobile.protocol.Task.TaskItem;
import com.ralneza.app.R;

public class UITaskGroupView extends UILinearLayoutWithGridlineBg {
    private Context mContext;
    private TextView name;
    private TextView tips;
    private LinearLayout mContainer;
    private String mTaskType;
    public UITaskGroupView(Context context) {
        this(context, null);
    }

    public UITaskGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITaskGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        // InitView must run in the constructor, because setData writes into the views it looks up.
        InitView(context);
    }

    private void InitView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_task_group_view, this);
        name = (TextView) view.findViewById(R.id.ui_task_group_view_name);
        name.getPaint().setFakeBoldText(true);
        tips = (TextView) view.findViewById(R.id.ui_task_group_view_tips);
        mContainer = (LinearLayout) view.findViewById(R.id.ui_task_group_view_container);
    }

    public void setData(TaskGroupInfo data, UITaskItemView.TaskActionButtonClickListener listener) {
        // Stored only so getGroupTaskType can report it later.
        mTaskType = data.task_group_type;
        name.setText(data.task_group_name);
        // A null or empty tip hides the tip view with GONE, so it takes no space in the header.
        if(data.task_group_tips != null && !data.task_group_tips.isEmpty()) {
            tips.setVisibility(VISIBLE);
            tips.setText("(" + data.task_group_tips + ")");
        }else {
            tips.setVisibility(GONE);
        }
        for(int i = 0; i < data.task_list.size(); i++) {
            TaskItem taskItem = data.task_list.get(i);
            UITaskItemView taskItemView = new UITaskItemView(mContext);
            // Each row is attached before it is filled, and every row in the group shares the same
            // listener.
            mContainer.addView(taskItemView);
            taskItemView.setData(taskItem, listener);
        }
        invalidate();
    }

    public String getGroupTaskType() {
        return mTaskType;
    }
}
