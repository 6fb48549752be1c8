/*
 * Tracks, per logged-on user, which steps of an ordered new-user guide are done, each step tied to
 * the class name of the screen that shows it. A shared instance builds the list with every step
 * incomplete, then loads saved flags from a SharedPreferences file named after the user id, keyed
 * "step" plus the list index. A screen calls NeedShowGuide with its class name to get its first
 * pending step, and later calls setGuideCompleted, which also marks every earlier step done and
 * writes all flags back.
 */
package com.ralneza.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.ecmobile.fragment.W1_MajorBusinessIndexFragment;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.ralneza.app.B9_ProductAdvertListActivity;
import com.ralneza.app.T0_TaskIndexActivity;
import com.ralneza.app.W2_MajorBusinessGoodsSelectorActivity;

import java.util.ArrayList;

public class NewUserGuideManager {
    /**
     * Created lazily and kept for the life of the process; the Context given on first creation
     * decides which user's file is read.
     */
    private static NewUserGuideManager instance = null;
    private static final String FILE_NAME = "NewUserGuide";
    private static final String KEY_NAME_STEP = "step";
    private static final String KEY_NAME_COMPLETED = "isCompleted";
    /**
     * Each value is a list position: initGuideList inserts at that index, and the same index forms
     * the stored key, so STEP_3_2 is saved as "step4". Renumbering moves which stored flag a step
     * reads.
     */
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3_1 = 3;
    public static final int STEP_3_2 = 4;
    public static final int STEP_4_1 = 5;
    public static final int STEP_4_2 = 6;
    public static final int STEP_4_3 = 7;
    public static final int STEP_5 = 8;
    public static final int STEP_6 = 9;
    public static final int STEP_7 = 10;
    public static final int STEP_8 = 11;

    private static final boolean NEW_USER_GUIDE_DISABLED = false;

    private ArrayList<GuideItem> mGuideList = new ArrayList<GuideItem>();

    /**
     * Loads stored state at once, so the user session must be readable when this runs.
     */
    public NewUserGuideManager(Context context) {
        initGuideList(context);
    }

    public static synchronized NewUserGuideManager getInstance(Context context) {
        if(instance == null) {
            instance = new NewUserGuideManager(context);
        }
        return instance;
    }

    /**
     * Rebuilds from scratch; calling it again reloads the flags of whoever is logged on now.
     * add(index, item) needs the items added in rising index order, or it throws
     * IndexOutOfBoundsException.
     */
    public void initGuideList(Context context) {
        mGuideList.clear();

        GuideItem step0 = new GuideItem();
        step0.setClassName(W1_MajorBusinessIndexFragment.class.getName());
        step0.setCompleted(false);
        mGuideList.add(STEP_0, step0);

        GuideItem step1 = new GuideItem();
        step1.setClassName(W2_MajorBusinessGoodsSelectorActivity.class.getName());
        step1.setCompleted(false);
        mGuideList.add(STEP_1, step1);

        GuideItem step2 = new GuideItem();
        step2.setClassName(B9_ProductAdvertListActivity.class.getName());
        step2.setCompleted(false);
        mGuideList.add(STEP_2, step2);

        // Steps 0, 3, 4 and 8 share a class name, so NeedShowGuide tells them apart only by which
        // one is the first not yet done.
        GuideItem step3_1 = new GuideItem();
        step3_1.setClassName(W1_MajorBusinessIndexFragment.class.getName());
        step3_1.setCompleted(false);
        mGuideList.add(STEP_3_1, step3_1);

        GuideItem step3_2 = new GuideItem();
        step3_2.setClassName(W1_MajorBusinessIndexFragment.class.getName());
        step3_2.setCompleted(false);
        mGuideList.add(STEP_3_2, step3_2);

        GuideItem step4_1 = new GuideItem();
        step4_1.setClassName(T0_TaskIndexActivity.class.getName());
        step4_1.setCompleted(false);
        mGuideList.add(STEP_4_1, step4_1);

        GuideItem step4_2 = new GuideItem();
        step4_2.setClassName(B9_ProductAdvertListActivity.class.getName());
        step4_2.setCompleted(false);
        mGuideList.add(STEP_4_2, step4_2);

        GuideItem step4_3 = new GuideItem();
        step4_3.setClassName(T0_TaskIndexActivity.class.getName());
        step4_3.setCompleted(false);
        mGuideList.add(STEP_4_3, step4_3);

        GuideItem step5 = new GuideItem();
        step5.setClassName(T0_TaskIndexActivity.class.getName());
        step5.setCompleted(false);
        mGuideList.add(STEP_5, step5);

        GuideItem step6 = new GuideItem();
        step6.setClassName(T0_TaskIndexActivity.class.getName());
        step6.setCompleted(false);
        mGuideList.add(STEP_6, step6);

        GuideItem step7 = new GuideItem();
        step7.setClassName(T0_TaskIndexActivity.class.getName());
        step7.setCompleted(false);
        mGuideList.add(STEP_7, step7);

        GuideItem step8 = new GuideItem();
        step8.setClassName(W1_MajorBusinessIndexFragment.class.getName());
        step8.setCompleted(false);
        mGuideList.add(STEP_8, step8);

        // One file per user id; a key missing from the file reads as false, so a new user starts
        // with every step pending.
        String fileName = FILE_NAME + "_" + SESSIONv2.getInstance(context).getLogonUserId();
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            for(int i = 0; i < mGuideList.size(); i++) {
                GuideItem stepData = mGuideList.get(i);
                String keyName = KEY_NAME_STEP + String.valueOf(i);
                boolean isCompleted = sharedPreferences.getBoolean(keyName, false);
                stepData.setCompleted(isCompleted);
            }
        }

    }

    /**
     * All flags are written in one edit; apply() updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    private void saveToSharePreferences(Context context) {
        String fileName = FILE_NAME + "_" + SESSIONv2.getInstance(context).getLogonUserId();
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(editor != null) {
                for(int i = 0; i < mGuideList.size(); i++) {
                    GuideItem stepData = mGuideList.get(i);
                    String keyName = KEY_NAME_STEP + String.valueOf(i);
                    boolean isCompleted = stepData.isCompleted();
                    editor.putBoolean(keyName,isCompleted);
                }
                editor.apply();
            }
        }
    }

    /**
     * An out-of-range step counts as completed, so callers show nothing for an unknown step.
     */
    public boolean IsGuideCompleted(int step) {
        boolean completed = true;
        if(step >= 0 && step < mGuideList.size()) {
            GuideItem curItem = mGuideList.get(step);
            completed = curItem.isCompleted();
        }
        return completed;
    }

    /**
     * Marks the step and every lower step done, for example step 5 marks 0 to 5; higher steps are
     * unchanged. An out-of-range step changes and saves nothing.
     */
    public void setGuideCompleted(Context context, int step) {
        if(step >= 0 && step < mGuideList.size()) {
            GuideItem curItem = mGuideList.get(step);
            curItem.setCompleted(true);

            for(int i = 0; i < step; i++) {
                GuideItem item = mGuideList.get(i);
                item.setCompleted(true);
            }

            saveToSharePreferences(context);
        }
    }

    /**
     * Returns the index of the first incomplete step for this class, or -1. With steps 0, 3 and 4
     * on the same screen and only 0 done, it returns 3. className must not be null, since
     * contentEquals would throw.
     */
    public int NeedShowGuide(String className) {
        int retStep = -1;

        for(int i = 0; i < mGuideList.size(); i++) {
            GuideItem item = mGuideList.get(i);
            if(item.getClassName().contentEquals(className)) {
                if(!item.isCompleted()) {
                    retStep = i;
                    break;
                }
            }
        }

        return retStep;
    }

    /**
     * 定义每个step的对象类，记录该步骤对应的类名及是否已完成
     */
    private class GuideItem {
        private String className;
        private boolean isCompleted;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public boolean isCompleted() {
            return isCompleted;
        }

        public void setCompleted(boolean completed) {
            isCompleted = completed;
        }
    }


}
