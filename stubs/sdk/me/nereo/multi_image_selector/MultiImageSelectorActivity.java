// Small replacement of MultiImageSelector's activity (me.nereo.multi_image_selector, not served by
// any registry), written from its caller: a list of the pictures on the device, newest first, to
// tick up to "max_select_count" of (one when "select_count_mode" is 0), with a first row that
// takes a new photo when "show_camera" is set. "完成" returns the chosen paths in
// "select_result"; going back returns RESULT_CANCELED.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ralneza.app.R;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> mPaths = new ArrayList<String>();
    private ListView mList;
    private int mMaxCount;
    private boolean mShowCamera;
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_selector_activity);
        Intent intent = getIntent();
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : intent.getIntExtra(EXTRA_SELECT_COUNT, 9);

        ArrayList<String> rows = new ArrayList<String>();
        if (mShowCamera) {
            rows.add(getString(R.string.multi_image_selector_camera));
        }
        loadImages();
        for (String path : mPaths) {
            rows.add(new File(path).getName());
        }
        if (mPaths.isEmpty()) {
            Toast.makeText(this, R.string.multi_image_selector_empty, Toast.LENGTH_SHORT).show();
        }
        mList = (ListView) findViewById(R.id.multi_image_selector_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows are file names in a plain checkable list, whereas the library's selector shows a
        // grid of thumbnails and lets the user switch between picture folders.
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mShowCamera && position == 0) {
                    mList.setItemChecked(0, false);
                    takePhoto();
                } else if (mList.isItemChecked(position) && selected().size() > mMaxCount) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this,
                            getString(R.string.multi_image_selector_over_max, mMaxCount), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.multi_image_selector_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected());
            }
        });
    }

    /** The paths of the pictures in the media store, newest first. */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    mPaths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // No readable media store (no permission): the list stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ArrayList<String> selected() {
        ArrayList<String> result = new ArrayList<String>();
        int offset = mShowCamera ? 1 : 0;
        for (int i = 0; i < mPaths.size(); i++) {
            if (mList.isItemChecked(i + offset)) {
                result.add(mPaths.get(i));
            }
        }
        return result;
    }

    private void takePhoto() {
        try {
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            mCameraUri = null;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mCameraUri == null || capture.resolveActivity(getPackageManager()) == null) {
            return;
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(mCameraUri, null, null);
            return;
        }
        String path = null;
        Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        ArrayList<String> result = new ArrayList<String>();
        if (path != null) {
            result.add(path);
        }
        finishWith(result);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }
}
