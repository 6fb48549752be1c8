/*
 * A base activity for a chain of guide screens passed through intent extras. The incoming bundle
 * carries an ordered list of fully qualified class names. Each screen removes its own name from
 * the head of that list in onCreate. goNext then finishes the current screen and starts the class
 * now at the head, forwarding the whole extras bundle with the shortened list. The entry type,
 * warehouse flag and security-code flag are read once at creation and exposed to subclasses, and
 * every setContentView overload also calls hideMsgButton.
 */
package com.ralneza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.ArrayList;

abstract public class  CheckBaseActivity  extends BaseActivity {

    public static final String KEY_NAME_GUIDE = "check_guide";

    public static final String KEY_NAME_TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The whole bundle is kept so that every incoming extra, not just the ones read here,
            // reaches the next screen in goNext.
            mData = intent.getExtras();
            if (mData != null) {
                mGuideActivityList = mData.getStringArrayList(KEY_NAME_GUIDE); // 引导页
                // If the extra is absent, the type falls back to TYPE_UNKNOWN, so getType returns
                // 0.
                mType = mData.getInt(KEY_NAME_TYPE, TYPE_UNKNOWN); // 进入页面类型
                mIsWareHouse = mData.getBoolean(KEY_NAME_IS_WAREHOUSE, false);
                mIsSetSecruityCode = mData.getBoolean(KEY_NAME_IS_SETSECRUITYCODE, false);
                // The list is changed in place, and the same list object is later put back into
                // mData for the next screen.
                RemoveThisActivityFromGuide(mGuideActivityList);

            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both overloads call hideMsgButton after the base layout is set, so subclasses get it
        // whichever overload they use.
        super.setContentView(layoutResID);
        hideMsgButton();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        hideMsgButton();
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void RemoveThisActivityFromGuide(ArrayList<String> guideActivityList) {

        // Only the head entry is compared, case-insensitively. For example, with [A, B] in
        // activity A the list becomes [B]. If the head names another class, the list is left
        // unchanged.
        if (guideActivityList != null && guideActivityList.size() > 0) {
            String className = guideActivityList.get(0);
            if (this.getClass().getName().equalsIgnoreCase(className)) {
                guideActivityList.remove(0);
            }
        }
    }

    private Class<?> getNextActivityClassName() {
        Class<?> c = null;
        // An unresolvable class name is logged and yields null, so goNext just finishes without
        // starting anything.
        if (mGuideActivityList != null && mGuideActivityList.size() > 0) {
            String className = mGuideActivityList.get(0);
            try {
                c = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return c;
    }

    protected void goNext() {
        Class<?> nextActivityClassName = getNextActivityClassName();
        if (nextActivityClassName != null) {
            // The current screen is finished before the next one starts, so it does not remain on
            // the back stack.
            finish();

            Intent intent = new Intent(this, nextActivityClassName);

            // mData is non-null here, because a non-null guide list can only have come from it.
            mData.putStringArrayList(KEY_NAME_GUIDE, mGuideActivityList);
            intent.putExtras(mData);
            startActivity(intent);
        } else {
            finish();
        }
    }

    protected int getType() {
        return mType;
    }

    protected boolean isWareHouse() {
        return mIsWareHouse;
    }

    protected boolean isSetSecruityCode() {
        return mIsSetSecruityCode;
    }

    /**
     * Entry type codes read from KEY_NAME_TYPE; 0 is also the fallback when the extra is missing.
     */
    public final static int TYPE_UNKNOWN = 0;
    public final static int TYPE_CHANGE_SECURITYCODE = 1;
    public final static int TYPE_CHANGE_SECURITYACCOUNT = 2;
    public final static int TYPE_CASHOUT = 3;

    public final static String KEY_NAME_IS_WAREHOUSE = "is_warehouse";
    public final static String KEY_NAME_IS_SETSECRUITYCODE = "is_set_secruitycode";
    private Bundle mData; // 将Intent里面传过来的数据放到这里，方便继续传到下一个页面
    private ArrayList<String> mGuideActivityList; // 引导页面的类名，需使用全路径类名，以便通过Class.forName找到
    private int mType;
    private boolean mIsWareHouse;

    private boolean mIsSetSecruityCode;


}
