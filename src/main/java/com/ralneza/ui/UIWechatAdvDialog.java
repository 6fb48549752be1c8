/*
 * Shows a custom-styled dialog of five image buttons and reports each tap to a caller-supplied
 * listener as one of the integer codes below. The constructor applies the dialog style, inflates
 * the layout and routes every button to this object's onClick. That method maps the tapped view's
 * id to a code and forwards it through the listener when one was given. No button dismisses the
 * dialog here; the dialog only passes on the code.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralneza.app.R;

/**
 * 微信广告弹窗
 */
public class UIWechatAdvDialog extends Dialog
	implements View.OnClickListener {
	/**
	 * Codes passed to OnWechatAdvDialogCallback; each one matches a single button in the layout.
	 */
	public final static int BUTTON_CLOSE = 0;
	public final static int BUTTON_HELP = 1;
	public final static int BUTTON_WECHAT_MOMENTS = 2;
	public final static int BUTTON_WECHAT_FRIENDS = 3;
	public final static int BUTTON_WECHAT_DOWNLOAD = 4;
	private ImageView help;
	private ImageView moments;
	private ImageView friends;
	private ImageView download;
	private ImageView close;

	private Context mContext;
	/**
	 * May be null; every go* method checks it first, so taps then do nothing.
	 */
	private MyWechatAdvDialogCallbackListener mListener;

	// 自定义dialog 回调接口
	public interface MyWechatAdvDialogCallbackListener {
		void OnWechatAdvDialogCallback(int button);
	}

	public UIWechatAdvDialog(Context context, MyWechatAdvDialogCallbackListener listener) {
		super(context, R.style.dialog);
		mContext = context;
		mListener = listener;
		// The views are built in the constructor, so the buttons are wired before show() is ever
		// called.
		setCustomDialog();
	}

	/**
	 * 自定义一个dialog layout
	 */
	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wechat_adv_layout, null);
		setContentView(mView);

		help = (ImageView)mView.findViewById(R.id.dialog_wechat_adv_help);
		moments = (ImageView)mView.findViewById(R.id.dialog_wechat_adv_moments);
		friends = (ImageView)mView.findViewById(R.id.dialog_wechat_adv_friends);
		download = (ImageView)mView.findViewById(R.id.dialog_wechat_adv_download);
		close = (ImageView)mView.findViewById(R.id.dialog_wechat_adv_close);

		help.setOnClickListener(this);
		moments.setOnClickListener(this);
		friends.setOnClickListener(this);
		download.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids other than the five buttons fall to default and are ignored.
		switch (v.getId()) {
			case R.id.dialog_wechat_adv_help:
				goHelp();
				break;
			case R.id.dialog_wechat_adv_moments:
				goMoments();
				break;
			case R.id.dialog_wechat_adv_friends:
				goFriends();
				break;
			case R.id.dialog_wechat_adv_download:
				goDownload();
				break;
			case R.id.dialog_wechat_adv_close:
				goClose();
				break;
			default:
				break;
		}
	}

    /**
     * 回调帮助按钮
     */
    private void goHelp() {
		if (mListener!=null) {
			mListener.OnWechatAdvDialogCallback(BUTTON_HELP);
		}
    }

	/**
	 * 回调微信朋友圈按钮
	 */
	private void goMoments() {
		if (mListener!=null) {
			mListener.OnWechatAdvDialogCallback(BUTTON_WECHAT_MOMENTS);
		}
	}

	/**
	 * 回调微信朋友按钮
	 */
	private void goFriends() {
		if (mListener!=null) {
			mListener.OnWechatAdvDialogCallback(BUTTON_WECHAT_FRIENDS);
		}
	}

	/**
	 * 回调下载按钮
	 */
	private void goDownload() {
		if (mListener!=null) {
			mListener.OnWechatAdvDialogCallback(BUTTON_WECHAT_DOWNLOAD);
		}
	}

	/**
	 * 回调关闭按钮
	 */
	private void goClose() {
		if (mListener!=null) {
			mListener.OnWechatAdvDialogCallback(BUTTON_CLOSE);
		}
	}
}
