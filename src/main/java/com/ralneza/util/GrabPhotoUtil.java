/*
 * Lets the user pick a photo from the gallery or take one with the camera, has the system crop it
 * to a fixed output size, and saves the result as a JPEG in app storage under a caller-supplied
 * key. ShowMenu stores the key and size and shows a popup, and onClick launches the chosen
 * activity. The host Activity must forward its onActivityResult to OnActivityResult, which chains
 * capture into crop and finally reports the saved path through GrabPhotoUtilCallback. Every crop
 * writes to, and every final decode reads from, the one public temp file from
 * getPublicTempImageFilePath. mKey, mOutputWidth and mOutputHeight set by ShowMenu must still hold
 * when the last result arrives.
 */
package com.ralneza.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralneza.app.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GrabPhotoUtil implements View.OnClickListener {

    /**
     * Type codes for ShowMenu: head images crop to 800x800 and ID cards to 800x600.
     */
    public static final int GRABPHOTO_TYPE_HEADIMAGE    = 0;
    public static final int GRABPHOTO_TYPE_IDCARD       = 1;

    /**
     * The name is fixed, so getPublicTempImageFilePath returns the same path on every call, and
     * the capture, crop and decode steps all meet on one file.
     */
    private final static String CAMERA_TEMP_FILE_NAME = "ralneza_temp.jpg";
    private final static String PICTURE_EXT_NAME = ".jpg";

    /**
     * API 19 and later pick through the document picker; earlier versions use GET_CONTENT with
     * crop extras.
     */
    final boolean mIsKitKat = Build.VERSION.SDK_INT  >= 19;
    final boolean mIsLollipop = Build.VERSION.SDK_INT  >= 21;

    private Activity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private String mKey = null;
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    private File file;
    private GrabPhotoUtilCallback mCallback = null;

    /**
     * The activity launches every intent and has its window dimmed. The callback may be null, in
     * which case the image is still saved but not reported.
     */
    public GrabPhotoUtil(final Activity activity, final GrabPhotoUtilCallback callback)
    {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * A type other than the two constants leaves the previous output size in place, which starts
     * out as 0 by 0.
     */
    private void ParseParam(int type, String key)
    {
        mKey = key;
        switch (type)
        {
            case GRABPHOTO_TYPE_HEADIMAGE:
            {
                mOutputWidth = 800;
                mOutputHeight = 800;
            }
            break;
            case GRABPHOTO_TYPE_IDCARD:
            {
                mOutputWidth = 800;
                mOutputHeight = 600;
            }
            break;
        }
    }

    /**
     * Must be called before any result arrives, because it sets the key and crop size that
     * OnActivityResult uses. The host window is dimmed to alpha 0.4 while the popup is open, and
     * the dismiss listener sets it back to 1.0. Any dismissal, including the one in onClick,
     * therefore undoes the dimming.
     */
    public void ShowMenu(int type, String key)
    {
        ParseParam(type, key);

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.util_grab_photo_image_popupmenu, null);
        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout menuGallery = (RelativeLayout) contentView.findViewById(R.id.image_popmenu_fromgallery);
        menuGallery.setOnClickListener(this);
        RelativeLayout menuCamera = (RelativeLayout) contentView.findViewById(R.id.image_popmenu_fromcamera);
        menuCamera.setOnClickListener(this);

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        // A background drawable is needed for touches outside the popup to dismiss it on older
        // platforms.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The result arrives under request code 16 and carries the picked document's URI.
     */
    @TargetApi(19)
    private void SelectImageUriAfterKikat()
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, 16);
    }

    /**
     * The camera writes the full photo to ImageUri. Its result arrives as code 11, which starts a
     * crop on that same file.
     */
    private void CaptureImage(Uri ImageUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        mActivity.startActivityForResult(intent, 11);
    }

    /**
     * On versions before API 19 one activity both picks and crops, writes the cropped JPEG to
     * imageFileName and reports code 13. Aspect and output both use mOutputWidth and
     * mOutputHeight, so 800x600 gives a 4:3 crop of 800 by 600 pixels. With return-data false the
     * bitmap stays out of the result Intent and is read back from the file instead.
     */
    private void cropImageUri(String imageFileName) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mOutputWidth);
        intent.putExtra("aspectY", mOutputHeight);
        intent.putExtra("outputX", mOutputWidth);
        intent.putExtra("outputY", mOutputHeight);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageFileName)));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mActivity.startActivityForResult(intent, 13);
    }

    /**
     * Crops the document picked under code 16, writes the output to the public temp file and
     * reports code 15.
     */
    private void cropImageUriAfterKikat(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mOutputWidth);
        intent.putExtra("aspectY", mOutputHeight);
        intent.putExtra("outputX", mOutputWidth);
        intent.putExtra("outputY", mOutputHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPublicTempImageFilePath(mActivity))));
        mActivity.startActivityForResult(intent, 15);
    }

    /**
     * Input and output are the same file, so the cropped image replaces the camera photo; the
     * result comes back as code 17.
     */
    private void cameraCropImageUri(String filePath) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/jpeg");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mOutputWidth);
        intent.putExtra("aspectY", mOutputHeight);
        intent.putExtra("outputX", mOutputWidth);
        intent.putExtra("outputY", mOutputHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mActivity.startActivityForResult(intent, 17);
    }

    /**
     * Takes the first non-null directory from this order: public DCIM when external storage is
     * mounted, then the download cache directory, then the data directory, then a path under
     * /data/data built from the package name. If reading the storage state throws, sdStatus stays
     * empty and DCIM is skipped. mkdir creates only the last path component.
     */
    private String getPublicTempImageFilePath(Context context)
    {
        File picturePath = null;

        String sdStatus = "";
        try {
            sdStatus = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {

        }

        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            picturePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
        }
        if (picturePath == null) {
            picturePath = Environment.getDownloadCacheDirectory();
        }

        if (picturePath == null) {
            picturePath = Environment.getDataDirectory();
        }

        if (picturePath == null) {
            String filepath = "/data/data/" + context.getPackageName() + "/";
            picturePath = new File(filepath);
        }

        if (!picturePath.exists()) {
            picturePath.mkdir();
        }

        File file = new File(picturePath, CAMERA_TEMP_FILE_NAME);
        return file.getAbsolutePath();
    }

    /**
     * Same fallback idea inside app storage: the external files directory if mounted, else the
     * internal files directory. The file name is the key plus .jpg, so reusing a key overwrites
     * the earlier image, and a null key gives null.jpg.
     */
    private String getPrivateTempImageFilePath(Context context, String key)
    {
        File picturePath = null;

        String sdStatus = "";
        try {
            sdStatus = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {

        }

        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            picturePath = context.getExternalFilesDir(null);
        }
        if (picturePath == null) {
            picturePath = context.getFilesDir();
        }

        if (picturePath == null) {
            String filepath = "/data/data/" + context.getPackageName() + "/";
            picturePath = new File(filepath);
        }

        if (!picturePath.exists()) {
            picturePath.mkdir();
        }

        File file = new File(picturePath, key + PICTURE_EXT_NAME);
        return file.getAbsolutePath();
    }

    /**
     * Code 11 starts a camera crop and code 16 starts a document crop. Codes 13, 15 and 17 all
     * finish the same way: decode the temp file, save it as a JPEG under the key, delete the temp
     * file, then call back. An OK result with any other request code does nothing. A non-OK result
     * deletes the temp file whatever its request code.
     */
    public void OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled or failed result only deletes the temp file.
        if(resultCode != Activity.RESULT_OK) {
            CleanTempFile(getPublicTempImageFilePath(mActivity));
            return;
        }

        Bitmap srcBitmap = null;
        String destFilePath = null;
        switch (requestCode) {
            case 11: {
                cameraCropImageUri(getPublicTempImageFilePath(mActivity));
            }
            break;
            case 16: //after kitkat
            {
                // Use this URI to retrieve the image's file path
                String selectImage = PictureHelper.getPath(mActivity, data.getData());
                // The picked path is turned back into a file URI for the crop intent.
                cropImageUriAfterKikat(Uri.fromFile(new File(selectImage)));
            }
            break;
            case 13: //before kitkat
            {
                // decodeFile returns null if the crop wrote nothing. The temp file is then deleted
                // and nothing is saved.
                srcBitmap = BitmapFactory.decodeFile(getPublicTempImageFilePath(mActivity));
                if (srcBitmap == null) {
                    CleanTempFile(getPublicTempImageFilePath(mActivity));
                    break;
                }
                // The decoded bitmap is re-encoded at JPEG quality 100 rather than copied. The
                // public temp file is deleted afterwards so it does not stay in the shared
                // directory.
                destFilePath = getPrivateTempImageFilePath(mActivity, mKey);
                saveBitmap2File(srcBitmap, destFilePath);
                CleanTempFile(getPublicTempImageFilePath(mActivity));
                if (mCallback != null) {
                    mCallback.onGrabPhotoUtilCallback(mKey, destFilePath);
                }
            }
            break;
            case 15: //after kitkat
            {
                srcBitmap = BitmapFactory.decodeFile(getPublicTempImageFilePath(mActivity));
                if (srcBitmap == null) {
                    CleanTempFile(getPublicTempImageFilePath(mActivity));
                    break;
                }
                destFilePath = getPrivateTempImageFilePath(mActivity, mKey);
                saveBitmap2File(srcBitmap, destFilePath);
                CleanTempFile(getPublicTempImageFilePath(mActivity));
                if (mCallback != null) {
                    mCallback.onGrabPhotoUtilCallback(mKey, destFilePath);
                }
            }
            break;
            case 17: //camera photo cropped
            {
                srcBitmap = BitmapFactory.decodeFile(getPublicTempImageFilePath(mActivity));
                if (srcBitmap == null) {
                    CleanTempFile(getPublicTempImageFilePath(mActivity));
                    break;
                }
                destFilePath = getPrivateTempImageFilePath(mActivity, mKey);
                saveBitmap2File(srcBitmap, destFilePath);
                CleanTempFile(getPublicTempImageFilePath(mActivity));
                if (mCallback != null) {
                    mCallback.onGrabPhotoUtilCallback(mKey, destFilePath);
                }
            }
            break;
        }
    }

    /**
     * Both choices launch first and then dismiss the popup, which restores the window alpha
     * through the dismiss listener. overridePendingTransition applies the slide animation to the
     * activity just started.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_popmenu_fromgallery: {
                if(mIsKitKat) {
                    SelectImageUriAfterKikat();
                } else {
                    // Before API 19 the picker crops by itself and writes straight to the public
                    // temp file.
                    cropImageUri(getPublicTempImageFilePath(mActivity));
                }
                mActivity.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                mPopupWindow.dismiss();
            }
            break;
            case R.id.image_popmenu_fromcamera:
                CaptureImage(Uri.fromFile(new File(getPublicTempImageFilePath(mActivity))));
                mActivity.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Writes bitmapSrc as JPEG at quality 100. A FileNotFoundException is only printed, and
     * OnActivityResult still reports destFilePath afterwards. flush and close run in finally
     * whenever the stream was opened.
     */
    private void saveBitmap2File(Bitmap bitmapSrc, String destFilePath)
    {
        FileOutputStream fbOut=null;
        try {
            fbOut = new FileOutputStream(destFilePath);
            bitmapSrc.compress(Bitmap.CompressFormat.JPEG, 100, fbOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fbOut != null) {
                try {
                    fbOut.flush();
                    fbOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing file is skipped, so this can follow any step, even one that never wrote the file.
     */
    private void CleanTempFile(String tempFilePath)
    {
        File tempFile = new File(tempFilePath);
        if(tempFile.exists())
            tempFile.delete();
    }

    /**
     * Receives the key given to ShowMenu and the absolute path of the saved JPEG.
     */
    public interface GrabPhotoUtilCallback{
        void onGrabPhotoUtilCallback(String key, String filePath);
    }
}
