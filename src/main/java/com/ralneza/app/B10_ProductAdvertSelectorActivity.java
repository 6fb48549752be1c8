/*
 * A bottom sheet that answers its caller with one send option in "result_type", using the
 * constants below. A tap on the blank area, cancel or any other unmatched view ends it with
 * RESULT_CANCELED and no data. Every close runs through the overridden finish so the sheet
 * animation plays.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 微信广告发送方式选择: a bottom panel over B9. It answers RESULT_OK with "result_type"
 * 1 (WeChat moments), 2 (WeChat friends), 3 (save the images to the phone) or 4 (the advert rule
 * page); cancelling answers RESULT_CANCELED. In task mode only sharing to moments counts for the
 * task, so friends and save are hidden.
 */
public class B10_ProductAdvertSelectorActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra the caller sets to true to turn on task mode; it is false when missing.
     */
    public static final String KEY_NAME_MODE_TASK = "is_task_mode";
    /**
     * Key of the int result sent back with RESULT_OK.
     */
    public static final String KEY_NAME_RESULT_TYPE = "result_type";

    public static final int RESULT_TYPE_WECHAT_MOMENTS = 1;
    public static final int RESULT_TYPE_WECHAT_FRIENDS = 2;
    public static final int RESULT_TYPE_SAVE_IMAGES = 3;
    public static final int RESULT_TYPE_RULE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b10_product_advert_selector_activity);

        boolean isTaskMode = getIntent().getBooleanExtra(KEY_NAME_MODE_TASK, false);
        if (isTaskMode) {
            // Task mode shows the hint and hides the friends and save rows, leaving moments and
            // rule as the visible choices.
            findViewById(R.id.b10_product_advert_selector_task_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.b10_product_advert_selector_friends).setVisibility(View.GONE);
            findViewById(R.id.b10_product_advert_selector_save).setVisibility(View.GONE);
        }

        findViewById(R.id.b10_product_advert_selector_blank).setOnClickListener(this);
        findViewById(R.id.b10_product_advert_selector_moments).setOnClickListener(this);
        findViewById(R.id.b10_product_advert_selector_friends).setOnClickListener(this);
        findViewById(R.id.b10_product_advert_selector_save).setOnClickListener(this);
        findViewById(R.id.b10_product_advert_selector_rule).setOnClickListener(this);
        findViewById(R.id.b10_product_advert_selector_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b10_product_advert_selector_moments:
                Select(RESULT_TYPE_WECHAT_MOMENTS);
                break;
            case R.id.b10_product_advert_selector_friends:
                Select(RESULT_TYPE_WECHAT_FRIENDS);
                break;
            case R.id.b10_product_advert_selector_save:
                Select(RESULT_TYPE_SAVE_IMAGES);
                break;
            case R.id.b10_product_advert_selector_rule:
                Select(RESULT_TYPE_RULE);
                break;
            // The blank area and the cancel button both land here, since neither has its own case.
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Puts the chosen type into a new Intent and finishes with RESULT_OK; for example, tapping
     * rule sends result_type 4.
     */
    private void Select(int resultType) {
        Intent intent = new Intent();
        intent.putExtra(KEY_NAME_RESULT_TYPE, resultType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every close, whether chosen or cancelled, goes through here, so the same transition always
     * follows super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
    }
}
