/*
 * Renders one task row and forwards taps on its help link and action button to a listener, passing
 * both this view and the task. setData fills in the text, caps the progress at the target, sets
 * the button state from the task status, and, for hot tasks, starts an endless bouncing animation
 * on the badge. The running animator is kept in the badge's tag, so stopAnim can cancel it when
 * the view is detached or its window becomes GONE.
 */
package com.ralneza.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Task.TaskItem;
import com.ralneza.app.R;

/**
 *
 * 每个Task Item显示
 */

public class UITaskItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView hot;
    private TextView name;
    private TextView progress;
    private TextView help;
    private TextView content;
    private TextView reward;
    private Button action_button;
    /**
     * Returned by getData and passed back to the listener on every click.
     */
    private TaskItem mTaskItemData;

    /**
     * Both callbacks receive the row view as well as the task, so the caller can update that
     * particular row.
     */
    public interface TaskActionButtonClickListener {
        void OnTaskActionButtonClick(UITaskItemView taskItemView, TaskItem taskItem);
        void OnTaskHelpClick(UITaskItemView taskItemView,TaskItem taskItem);
    }
    private TaskActionButtonClickListener mListener;

    public UITaskItemView(Context context) {
        this(context, null);
    }

    public UITaskItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UITaskItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        InitView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats without end, so it is cancelled here to stop it once the view
        // leaves the window.
        stopAnim();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the animation; INVISIBLE leaves it running, and only a later setData
        // restarts it.
        if (visibility == GONE) {
            stopAnim();
        }
    }

    private void InitView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_task_item_view, this);
        hot = (ImageView) view.findViewById(R.id.ui_task_item_hot);
        name = (TextView) view.findViewById(R.id.ui_task_item_show_name);
        name.getPaint().setFakeBoldText(true);
        progress = (TextView) view.findViewById(R.id.ui_task_item_show_progress);
        help = (TextView) view.findViewById(R.id.ui_task_item_show_help);
        content = (TextView) view.findViewById(R.id.ui_task_item_show_content);
        reward = (TextView) view.findViewById(R.id.ui_task_item_show_reward);
        action_button = (Button) view.findViewById(R.id.ui_task_item_action_button);
        // The action button is always wired, while the help link is wired in setData only when a
        // help URL exists.
        action_button.setOnClickListener(this);
    }

    public void setData(TaskItem data, TaskActionButtonClickListener listener) {
        mListener = listener;
        mTaskItemData = data;
        // Only task_hot equal to 1 shows the badge and starts its animation; any other value hides
        // it.
        if(data.task_hot == 1) {
            hot.setVisibility(VISIBLE);
            startAnim();
        }else {
            hot.setVisibility(GONE);
        }
        name.setText(data.task_name);
        // The cap is written into the passed TaskItem itself, so the caller's object changes too:
        // progress 7 with target 5 shows and stores 5.
        if(data.task_progress > data.task_target) { // 已完成，任务进度直接等同于任务目标
            data.task_progress = data.task_target;
        }
        // With progress 3 and target 5, this gives the progress label followed by 3/5, all inside
        // parentheses.
        String progress_msg = String.format("(%s%d/%d)", mContext.getString(R.string.task_list_page_progress), data.task_progress, data.task_target);
        progress.setText(progress_msg);
        if(data.task_help_url == null || data.task_help_url.isEmpty()) {
            help.setVisibility(GONE);
        }else {
            help.setVisibility(VISIBLE);
            help.setOnClickListener(this);
        }
        content.setText(data.task_desc);
        reward.setText(mContext.getString(R.string.task_list_page_reward) + data.task_reward_desc);
        action_button.setText(data.task_status_desc);
        // DOING is enabled and unselected, and COMPLETED is enabled and selected. REWARDGOTTEN
        // only disables the button and leaves the selected state as it was. Any other status
        // leaves the button's state unchanged.
        switch (data.task_status) {
            case TaskItem.TASK_STATUS_DOING: {
                action_button.setEnabled(true);
                action_button.setSelected(false);
            }
            break;
            case TaskItem.TASK_STATUS_COMPLETED: {
                action_button.setEnabled(true);
                action_button.setSelected(true);
            }
            break;
            case TaskItem.TASK_STATUS_REWARDGOTTEN: {
                action_button.setEnabled(false);
            }
            break;
        }
    }

    public TaskItem getData() {
        return mTaskItemData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_task_item_show_help: {
                if(mListener != null) {
                    mListener.OnTaskHelpClick(this, mTaskItemData);
                }
            }
            break;
            case R.id.ui_task_item_action_button: {
                if(mListener != null) {
                    mListener.OnTaskActionButtonClick(this, mTaskItemData);
                }
            }
            break;
        }
    }

    /**
     * Builds the animator without starting it: over 2 seconds, translationY swings between -delta
     * and +delta at keyframes 0.16 apart, starting and ending at 0.
     */
    public static ObjectAnimator nope(View view) {
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.task_item_hot_anim_distance);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0, 0), Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta), Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta), Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(2000);
        // For a ValueAnimator, the start delay applies only before the first run, not before each
        // repeat.
        animator.setStartDelay(2000);
        return animator;
    }
    private void startAnim() {
        // Nothing is started while the badge is hidden.
        if(hot.getVisibility() == VISIBLE) {
            ObjectAnimator animator = nope(hot); // 生成动画
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // The tag is where stopAnim later finds this animator to cancel it.
            hot.setTag(animator);
            animator.start();
        }
    }

    private void stopAnim() {
        if(hot.getVisibility() == VISIBLE) {
            // clearAnimation affects only view animations on this layout; the property animator on
            // the badge is cancelled separately below.
            clearAnimation();
            ObjectAnimator animator = (ObjectAnimator) hot.getTag();
            if (null != animator) {
                animator.cancel();
                hot.setTag(null);
            }
        }
    }
}
