/*
 * Wraps each screen's layout in a shared frame that holds the header, and routes the header's back
 * button and the back key to one overridable OnBack. The title is read from getTitleText when the
 * header is built and again in onPostCreate, unless setTitleText has been called. Every screen
 * start slides in from the right, and finish slides the other way. The header fields are null
 * before setContentView and after setOverlayContentView, so each header method checks them first.
 */
package com.braneza.BeeFramework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralneza.app.R;
import com.ralneza.ui.UIMsgCenterButton;

/**
 * Base of the app's screens. setContentView puts the layout under the common header: a back
 * button (OnBack), the title (getTitleText, or setTitleText), an edit button that is hidden until
 * showEditButton (OnEdit) and the message button. setOverlayContentView shows a layout that
 * brings its own header, so the header methods then do nothing.
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements BaseActvityInterface {

	private View mHeader;
	private TextView mTitleView;
	private TextView mEditButton;
	private View mMsgButton;
	/**
	 * Once setTitleText has run, getTitleText is no longer applied, so onPostCreate cannot
	 * overwrite an explicit title.
	 */
	private boolean mTitleSet = false;

	/**
	 * Title shown in the header. Null leaves it empty.
	 */
	@Override
	public String getTitleText() {
		return null;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the layout root's own layout params are dropped, and it is
		// then sized to fill the container.
		View content = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(content);
	}

	@Override
	public void setContentView(View view) {
		View root = LayoutInflater.from(this).inflate(R.layout.base_activity, null);
		FrameLayout container = (FrameLayout) root.findViewById(R.id.base_activity_content);
		container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The header views are looked up only after the frame is installed, and initHeader expects
		// the base layout to hold every header id.
		super.setContentView(root);
		initHeader(root);
	}

	/**
	 * Full-screen layout without the common header.
	 */
	public void setOverlayContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Clears the header references, so setTitleText, hideNormalHeader, hideMsgButton and
		// showEditButton do nothing for this layout.
		mHeader = null;
		mTitleView = null;
		mEditButton = null;
		mMsgButton = null;
	}

	private void initHeader(View root) {
		mHeader = root.findViewById(R.id.base_header);
		mTitleView = (TextView) root.findViewById(R.id.base_header_title);
		mEditButton = (TextView) root.findViewById(R.id.base_header_edit);
		mMsgButton = root.findViewById(R.id.base_header_msg);

		root.findViewById(R.id.base_header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnBack();
			}
		});
		mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnEdit();
			}
		});
		// The message view in the base layout must be a UIMsgCenterButton, and the tap is handed
		// to it together with this activity.
		mMsgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((UIMsgCenterButton) v).OnClick(BaseActivity.this);
			}
		});

		// The explicit title from setTitleText wins over getTitleText here too.
		if (!mTitleSet) {
			String title = getTitleText();
			mTitleView.setText(title == null ? "" : title);
		}
	}

	/**
	 * getTitleText may read state set after setContentView in onCreate, so the title is read once
	 * more when creation is done.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mTitleView != null && !mTitleSet) {
			String title = getTitleText();
			mTitleView.setText(title == null ? "" : title);
		}
	}

	public void setTitleText(String title) {
		mTitleSet = true;
		if (mTitleView != null) {
			mTitleView.setText(title == null ? "" : title);
		}
	}

	public void hideNormalHeader() {
		if (mHeader != null) {
			mHeader.setVisibility(View.GONE);
		}
	}

	public void hideMsgButton() {
		if (mMsgButton != null) {
			mMsgButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the edit button and returns it, so the caller can set its text.
	 */
	public TextView showEditButton() {
		if (mEditButton != null) {
			mEditButton.setVisibility(View.VISIBLE);
		}
		// Returns null when no header is shown, so callers must check before setting the text.
		return mEditButton;
	}

	/**
	 * Header back button and the back key. Subclasses that override it call super to close.
	 */
	protected void OnBack() {
		finish();
	}

	/**
	 * Header edit button.
	 */
	protected void OnEdit() {
	}

	@Override
	public void onBackPressed() {
		// Because the key is routed here, a subclass whose OnBack skips super keeps the screen
		// open on back.
		OnBack();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Set after super so the slide replaces the default transition for every screen started
		// from a subclass.
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	@Override
	public void finish() {
		super.finish();
		// The reverse slide, used whenever the screen closes, including through OnBack.
		overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
	}

}
