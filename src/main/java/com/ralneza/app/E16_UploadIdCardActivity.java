/*
 * Collects an ID number and front and back photos, prefilled from the launching intent, and checks
 * them on save. Each photo tap opens a content picker; the picked image is copied to a cache file,
 * whose path replaces the stored one and is shown. On save, the number and both paths are either
 * handed straight back as the result or, in upload mode, sent with address_id through AddressModel
 * and returned only after a success reply. The two path fields hold either local file paths or
 * http addresses, and showImage picks how to display each by that prefix.
 */
package com.ralneza.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.AddressModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralneza.contant.MeishiApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ID number and the two ID-card photos of a receiver. Callers passing request_mode as the int 1
 * (the address forms, the warehouse application) get the number and the two photo paths back and
 * send them themselves. Callers passing request_mode as the boolean true (checkout, order edit)
 * give an address_id, and this screen uploads the photos to that address before returning.
 */
public class E16_UploadIdCardActivity extends BaseActivity implements BusinessResponse {
    /**
     * These request codes tell onActivityResult which side was picked.
     */
    private static final int REQUEST_PICK_FRONT = 1;
    private static final int REQUEST_PICK_REVERSE = 2;

    private EditText idcard_number;
    private ImageView idcard_front;
    private ImageView idcard_reverse;
    private RelativeLayout btn_save;

    private AddressModel addressModel;

    /**
     * Fixed in onCreate, this decides whether save uploads first or returns at once.
     */
    private boolean bUploadMode = false;
    /**
     * Stays 0 when the caller sent none, and is passed to uploadIdCard unchanged.
     */
    private int address_id;

    /**
     * Local file paths, or the server's image addresses when the caller said the photos are
     * already uploaded ("idcaard_network").
     */
    private String mFrontFileImagePath;
    private String mReverseFileImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e16_upload_idcard);
        hideMsgButton();

        Intent intent = getIntent();
        // request_mode comes as an int from some callers and as a boolean from others; only the
        // boolean form asks for the upload.
        Object mode = intent.getExtras() == null ? null : intent.getExtras().get("request_mode");
        bUploadMode = mode instanceof Boolean && (Boolean) mode;
        address_id = intent.getIntExtra("address_id", 0);
        // Prefilled paths may be http addresses; they are shown through ImageLoader and returned
        // or uploaded as the same strings.
        mFrontFileImagePath = intent.getStringExtra("idcard_front");
        mReverseFileImagePath = intent.getStringExtra("idcard_reverse");

        idcard_number = (EditText) findViewById(R.id.e16_upload_idcard_number);
        idcard_front = (ImageView) findViewById(R.id.e16_upload_idcard_front);
        idcard_reverse = (ImageView) findViewById(R.id.e16_upload_idcard_reverse);
        btn_save = (RelativeLayout) findViewById(R.id.e16_upload_idcard_save);

        String number = intent.getStringExtra("idcard_number");
        if (number != null) {
            idcard_number.setText(number);
        }
        // A missing or empty path leaves the view as the layout set it.
        showImage(idcard_front, mFrontFileImagePath);
        showImage(idcard_reverse, mReverseFileImagePath);

        idcard_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(REQUEST_PICK_FRONT);
            }
        });

        idcard_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(REQUEST_PICK_REVERSE);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonSave();
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.idcard_upload_title);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    private void showImage(ImageView view, String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        // Any path starting with http, https included, is loaded by ImageLoader, and everything
        // else is read as a local file.
        if (path.startsWith("http")) {
            ImageLoader.getInstance().displayImage(path, view, MeishiApp.options);
        } else {
            view.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content Uri change nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }

        // Every code except the front one names the file as reverse; the assignment below checks
        // both codes exactly.
        String name = requestCode == REQUEST_PICK_FRONT ? "idcard_front" : "idcard_reverse";
        String path = copyToCache(data.getData(), name);
        if (path == null) {
            ToastView toast = new ToastView(this, getString(R.string.idcard_upload_read_failed));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (requestCode == REQUEST_PICK_FRONT) {
            mFrontFileImagePath = path;
            showImage(idcard_front, path);
        } else if (requestCode == REQUEST_PICK_REVERSE) {
            mReverseFileImagePath = path;
            showImage(idcard_reverse, path);
        }
    }

    /**
     * The picked image is copied into the cache, so the photo has a file path the upload can send.
     * Returns null when the image cannot be read.
     */
    private String copyToCache(Uri uri, String name) {
        // The millisecond time makes each copy a new file, for example idcard_front_1234.jpg, so a
        // later pick of the same side does not overwrite the file an earlier path points to. The
        // suffix is .jpg whatever format was picked.
        File file = new File(getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The finally block still closes both streams before the caller receives this path.
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    private void onButtonSave() {
        String number = idcard_number.getText().toString().trim();

        String warning = null;
        // Checks run in order and only the first failure is shown: empty number, a length other
        // than 18, missing front, then missing back. For example, a 17-character number with no
        // photos shows only the length warning.
        if (number.length() == 0) {
            warning = getString(R.string.idcard_upload_warning_number);
        } else if (number.length() != 18) {
            warning = getString(R.string.order_checkout_page_idcardnumber_error);
        } else if (mFrontFileImagePath == null || mFrontFileImagePath.length() == 0) {
            warning = getString(R.string.idcard_upload_warning_front);
        } else if (mReverseFileImagePath == null || mReverseFileImagePath.length() == 0) {
            warning = getString(R.string.idcard_upload_warning_reverse);
        }

        if (warning != null) {
            ToastView toast = new ToastView(this, warning);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if (bUploadMode) {
            // Created on the first upload only, so the direct-return mode never registers a
            // listener.
            if (addressModel == null) {
                addressModel = new AddressModel(this);
                addressModel.addResponseListener(this);
            }
            // The screen stays open until the reply, and each further save sends another upload.
            addressModel.uploadIdCard(address_id, number, mFrontFileImagePath, mReverseFileImagePath);
        } else {
            returnResult(number);
        }
    }

    /**
     * Both modes use this. In upload mode the number is read from the field again when the reply
     * arrives, so an edit made during the upload is what gets returned.
     */
    private void returnResult(String number) {
        Intent intent = new Intent();
        intent.putExtra("idcard_number", number);
        intent.putExtra("idcard_front", mFrontFileImagePath);
        intent.putExtra("idcard_reverse", mReverseFileImagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserAddressUploadIdCard")) {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            if (reStatus.succeed == 1) {
                // Built on the application context rather than on this activity, which
                // returnResult finishes right after.
                ToastView toast = new ToastView(getApplicationContext(), getString(R.string.successful_operation));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                returnResult(idcard_number.getText().toString().trim());
            } else {
                // On failure the inputs stay as they are, so saving again retries.
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
