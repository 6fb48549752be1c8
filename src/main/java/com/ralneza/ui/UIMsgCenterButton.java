package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.braneza.ecmobile.Event;
import com.ralneza.app.N1_MessageIndexActivity;
import com.ralneza.app.R;
import com.ralneza.message.MsgCenterMgr;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message-center icon that shows the "new" drawable while either the Unicorn service or
 * MsgCenterMgr reports unread items; EventBus and the Unicorn listener are both tied to window
 * attachment.
 */
@SuppressLint("AppCompatCustomView")
public class UIMsgCenterButton extends ImageView implements View.OnAttachStateChangeListener {
	private int						mResNewMsg;				//有新消息
    private int						mResNoNewMsg;			//没有新消息
	/**
	 * Kept as a field so the same instance can be passed to Unicorn again with false on detach.
	 */
	private UnreadCountChangeListener listener;				// 保存监听回调，方便反注册
	private Context					mContext;
    public static final int TYPE_NORMAL=0;
    public static final int TYPE_WHITE=1;
    private int mType;

    public UIMsgCenterButton(Context context) {
        this(context, null);
    }

    public UIMsgCenterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIMsgCenterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		listener= new UnreadCountChangeListener() {
			@Override
			public void onUnreadCountChange(int count) {
				// The count argument is ignored; Unicorn is queried again, and only when it
				// reports zero does the push-message state from MsgCenterMgr decide the icon.
				if(Unicorn.getUnreadCount()>0)
				{
					UIMsgCenterButton.this.setImageResource(mResNewMsg);
				}
				else if(MsgCenterMgr.getInstance(UIMsgCenterButton.this.mContext).hasNewIncomeMsg())
				{
					UIMsgCenterButton.this.setImageResource(mResNewMsg);
				}
				else
				{
					UIMsgCenterButton.this.setImageResource(mResNoNewMsg);
				}
			}
		};

        // 初始化
        mContext=context;
        // mContext must be set before setButtonType runs, because DiaplayImage reads it through
        // MsgCenterMgr.
        mType=TYPE_NORMAL;
		setScaleType(ScaleType.CENTER_INSIDE);

        // 获取自定义属性
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs, R.styleable.UIMsgCenterButton, defStyle, 0);
        // Index 0 is the first attribute in R.styleable.UIMsgCenterButton; a missing attribute
        // falls back to TYPE_NORMAL.
        int button_type=typedArray.getInt(0, TYPE_NORMAL);
        typedArray.recycle();

		// Registering itself means onViewAttachedToWindow and onViewDetachedFromWindow fire
		// alongside the onAttachedToWindow and onDetachedFromWindow overrides.
		addOnAttachStateChangeListener(this);

        // 初始化各个控件的默认值
		setButtonType(button_type);
    }

    public int getButtonType()
    {
        return mType;
    }

	/**
	 * Picks the black or white drawable pair and repaints at once; any value other than TYPE_WHITE
	 * gives the black pair.
	 */
	public void setButtonType(int buttonType)
	{
        mType=buttonType;
        switch(mType)
        {
            case TYPE_NORMAL:
                mResNewMsg=R.drawable.msg_newmsg_black;
                mResNoNewMsg=R.drawable.msg_nonewmsg_black;
                break;
            case TYPE_WHITE:
                mResNewMsg=R.drawable.msg_newmsg_white;
                mResNoNewMsg=R.drawable.msg_nonewmsg_white;
                break;
            default:
                mResNewMsg=R.drawable.msg_newmsg_black;
                mResNoNewMsg=R.drawable.msg_nonewmsg_black;
                break;
        }

        DiaplayImage();
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
		// Register and unregister are paired with attachment so a detached view gets no events; a
		// second register without an unregister in between would make EventBus throw.
		EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
    }

    private void addUnreadCountChangeListener(boolean add) {
        Unicorn.addUnreadCountChangeListener(listener, add);
    }

	/**
	 * Looks only at MsgCenterMgr, not at Unicorn, so a push event can switch the icon to "no new"
	 * even while Unicorn still has unread items.
	 */
	private void DiaplayImage()
	{
		if(MsgCenterMgr.getInstance(UIMsgCenterButton.this.mContext).hasNewIncomeMsg())
		{
			setImageResource(mResNewMsg);
		}
		else
		{
			setImageResource(mResNoNewMsg);
		}
    }

	public void OnClick(Activity curActivity)
	{
		if(curActivity!=null)
		{
			Intent intent = new Intent(curActivity.getApplicationContext(), N1_MessageIndexActivity.class);
			curActivity.startActivity(intent);
		}
	}

	/**
	 * Same as the Activity overload, plus a slide-in transition.
	 */
	public void OnClick(FragmentActivity curActivity)
	{
		if(curActivity!=null)
		{
			Intent intent = new Intent(curActivity.getApplicationContext(), N1_MessageIndexActivity.class);
			curActivity.startActivity(intent);
			curActivity.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
		}
	}

    /**
     * Delivered on the main thread, so setting the drawable here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageChangeEvent(Event.PushMessageChangeEvent event)
    {
		DiaplayImage();
    }

	@Override
	public void onViewAttachedToWindow(View v) {
		addUnreadCountChangeListener(true); // 注册监听；
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		addUnreadCountChangeListener(false); // 反注册；
	}
}
