/*
 * Runs an ad-sharing job off the main thread. onPreExecute copies the ad text to the clipboard and
 * opens a progress dialog. doInBackground then initialises a WechatAdvMgrUtil with the ad item,
 * fetches any images it reports as missing, and either opens WeChat's share screen for moments or
 * friends or copies the images into the save folder. The outcome comes back as one integer, which
 * onPostExecute splits into type and failure to dismiss the dialog and pick a toast.
 * WechatImageFileUtil supplies the folder paths and the file copy, and a listener receives the
 * save folder path after a complete gallery save.
 */
package com.ralneza.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;

import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class WechatAdvTask extends AsyncTask<Integer, Integer, Integer>{
    /**
     * Values for params[0] of execute. doInBackground and onPostExecute both switch on them, so
     * they must stay below 10 to fit in the ones digit of the result.
     */
    public static final int TYPE_WECHAT_MOMENTS = 0;
    public static final int TYPE_WECHAT_FRIENDS = 1;
    public static final int TYPE_GALLERY_DOWNLOAD = 2;

    /**
     * RESULT_FAILED is added to the type, not or-ed in as a flag, so any result of 10 or more
     * means failure; RESULT_SUCCESS adds nothing.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 10;

    /**
     * Request codes passed to startActivityForResult, so the host Activity's onActivityResult can
     * tell a moments share from a friends share.
     */
    public static final int REQUEST_WECHAT_MOMENTS = 2000;
    public static final int REQUEST_WECHAT_FRIENDS = 2001;

    /**
     * Built from the Activity in the constructor and given the ad item by Init at the start of
     * doInBackground; it supplies the missing image URLs, the final image URIs and the final text.
     */
    private WechatAdvMgrUtil mAdvMgr;
    private WechatAdvItem mData;
    private Activity mContext;
    private ScanSaveImagesListener mListener;

    /**
     * Created in onPreExecute, so it already exists when onPostExecute or either onCancelled
     * overload dismisses it.
     */
    private MyProgressDialog mProgressDialog;

    /**
     * listener may be null; SaveImageToPhotoAlbum checks for that before calling it.
     */
    public WechatAdvTask(Activity context, WechatAdvItem data, ScanSaveImagesListener listener) {
        mContext = context;
        mData = data;
        mAdvMgr = new WechatAdvMgrUtil(mContext);
        mListener = listener;
    }

    /**
     * Called on the background thread only after every gallery copy succeeded, with the directory
     * the images were copied into.
     */
    public interface ScanSaveImagesListener {
        void OnScanSaveImageListener(String SaveImagePath);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The text is copied before the job starts, whatever its outcome; null or empty text
        // leaves the clipboard untouched.
        CopyTextToClipBoard(mContext, mData.wechat_ad_content);
        mProgressDialog = new MyProgressDialog(mContext, "");
        mProgressDialog.show();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Example: a failed friends share returns 1 + 10 = 11, so 11 % 10 picks the friends case
        // and 11 / 10 == 1 shows the failure toast. A successful gallery save returns 2, and 2 /
        // 10 == 0 shows the completed toast. Only the gallery case shows a toast on success.
        switch (integer%10){
            case TYPE_WECHAT_MOMENTS:
                mProgressDialog.dismiss();
                if (integer/10 == 1) {
                    ToastView toast = new ToastView(mContext, R.string.product_advert_page_wechat_moments_sendfailed);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(0);
                    toast.show();
                }
                break;
            case TYPE_WECHAT_FRIENDS:
                mProgressDialog.dismiss();
                if (integer/10 == 1) {
                    ToastView toast = new ToastView(mContext, R.string.product_advert_page_wechat_friends_sendfailed);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(0);
                    toast.show();
                }
                break;
            case TYPE_GALLERY_DOWNLOAD:
                mProgressDialog.dismiss();
                if (integer/10 == 1) {
                    ToastView toast = new ToastView(mContext, R.string.product_advert_page_saveuncompleted_info);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(0);
                    toast.show();
                } else {
                    ToastView toast = new ToastView(mContext, R.string.product_advert_page_savecompleted_info);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(0);
                    toast.show();
                }
                break;
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
    @Override
    protected void onCancelled(Integer integer) {
        super.onCancelled(integer);
        mProgressDialog.dismiss();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mProgressDialog.dismiss();
    }


    @Override
    protected Integer doInBackground(Integer... params) {
        // params must hold at least one value, a TYPE_* constant; only the first is read.
        Integer param = params[0];
        // the type is kept in the ones digit, a failure adds RESULT_FAILED
        Integer result = param;

        // cancel(true) does not stop this method by itself, so it returns right after. The
        // onPostExecute call is skipped and onCancelled dismisses the dialog instead.
        if (!mAdvMgr.Init(mData)) {
            cancel(true);
            return result;
        }

        // Images the manager reports as not yet local are fetched one by one, synchronously,
        // before prepare runs, so prepare and the URI list below come after every download
        // attempt.
        ArrayList<String> needDownloadImageList = mAdvMgr.getNeedDownloadImageList();
        if (!needDownloadImageList.isEmpty()) {
            DownloadImagesToLocal(needDownloadImageList);
        }
        mAdvMgr.prepare();

        ArrayList<Uri> image_list = mAdvMgr.getFinalImageUriList();
        String content = mAdvMgr.getFinalAdvContent();

        switch (param){
            case TYPE_WECHAT_MOMENTS:
                // A share counts as failed only when no activity handles the intent; what the user
                // then does in WeChat is not seen here.
                if (OpenWechatMoment(mContext, content, image_list) != true) {
                    result += RESULT_FAILED;
                }
                break;
            case TYPE_WECHAT_FRIENDS:
                if (OpenWechatFriends(mContext, content, image_list) != true) {
                    result += RESULT_FAILED;
                }
                break;
            case TYPE_GALLERY_DOWNLOAD:
                if (SaveImageToPhotoAlbum(mContext, image_list) != true) {
                    result += RESULT_FAILED;
                }
                break;
        }
        return result;
    }

    /**
     * Replaces the current primary clip with a plain-text clip under a fixed label.
     */
    private void CopyTextToClipBoard(Context context, String text) {
        if (text != null && !text.isEmpty()) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = ClipData.newPlainText("wechatmoment_text", text);
            clip.setPrimaryClip(clipdata);
        }
    }

    /**
     * Builds the same intent as OpenWechatFriends but without the per-URI grants.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private boolean OpenWechatFriendsEx(Activity context, String content, ArrayList<Uri> imageList) {
        boolean bRet = true;
        try{
            Intent shareIntent = new Intent();
            //com.tencent.mm.ui.tools.ShareImgUI 用来发图片；
            //com.tencent.mm.ui.tools.ShareToTimeLineUI 分享到朋友圈

            ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
            shareIntent.setComponent(comp);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
            shareIntent.setType("image/jpg");
            context.startActivityForResult(shareIntent, REQUEST_WECHAT_FRIENDS);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * Sends the images as an ACTION_SEND_MULTIPLE stream to WeChat's image share screen with read
     * permission on the URIs; content is not put into the intent. ActivityNotFoundException,
     * raised when no activity matches, turns into false.
     */
    private boolean OpenWechatFriends(Activity context, String content, ArrayList<Uri> imageList) {
        boolean bRet = true;
        try{
            Intent shareIntent = new Intent();
            //com.tencent.mm.ui.tools.ShareImgUI 用来发图片；
            //com.tencent.mm.ui.tools.ShareToTimeLineUI 分享到朋友圈

            ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
            shareIntent.setComponent(comp);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
            shareIntent.setType("image/jpg");
            // Each URI also gets an explicit read grant for the package named in the call before
            // the activity starts.
            for (Uri uri : imageList) {
                context.grantUriPermission("com.ralneza.app", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivityForResult(shareIntent, REQUEST_WECHAT_FRIENDS);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * Same as OpenWechatMoment, plus an explicit read grant for each URI before starting.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private boolean OpenWechatMomentEx(Activity context, String content, ArrayList<Uri> imageList) {
        boolean bRet = true;
        try{
            Intent shareIntent = new Intent();
            //com.tencent.mm.ui.tools.ShareImgUI 用来发图片；
            //com.tencent.mm.ui.tools.ShareToTimeLineUI 分享到朋友圈

            ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setComponent(comp);

            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            if (content != null && content.length() > 0 ) {
                shareIntent.putExtra("Kdescription", content);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
            shareIntent.setType("image/jpg");
            for (Uri uri : imageList) {
                context.grantUriPermission("com.ralneza.app", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivityForResult(shareIntent, REQUEST_WECHAT_MOMENTS);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            bRet = false;
        }


        return bRet;
    }

    /**
     * Targets WeChat's timeline share screen. The ad text goes under the "Kdescription" extra only
     * when it is non-empty, and the images go as EXTRA_STREAM. Returns false only if no activity
     * matches.
     */
    private boolean OpenWechatMoment(Activity context, String content, ArrayList<Uri> imageList) {
        boolean bRet = true;
        try{
            Intent shareIntent = new Intent();
            //com.tencent.mm.ui.tools.ShareImgUI 用来发图片；
            //com.tencent.mm.ui.tools.ShareToTimeLineUI 分享到朋友圈

            ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setComponent(comp);

            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            if (content != null && content.length() > 0 ) {
                shareIntent.putExtra("Kdescription", content);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
            shareIntent.setType("image/jpg");
            context.startActivityForResult(shareIntent, REQUEST_WECHAT_MOMENTS);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * Copies each file URI into the save directory and stops at the first missing source or failed
     * copy. The listener is notified and the cache directory emptied only when every image was
     * copied. An empty list counts as success. A URI that fails to parse is logged and skipped
     * without marking failure.
     */
    private boolean SaveImageToPhotoAlbum(Context context, ArrayList<Uri> imageList) {
        boolean bRet = true;

        for (int i = 0; i < imageList.size(); i++) {
            Uri imageUrl = imageList.get(i);


            try {
                File SrcFile = new File(new URI(imageUrl.toString()));
                if (!SrcFile.exists()) {
                    bRet = false;
                    break;
                }

                // The copy keeps the source name and gains ".jpg", so "b.jpg" lands as
                // "b.jpg.jpg". An existing file with that name is left as it is and counts as
                // copied.
                String dest = WechatImageFileUtil.getWechatAdvPictureFilePath(context, SrcFile.getName(), WechatImageFileUtil
                    .WECHAT_ADV_PICTURE_SAVE_LOCATION);
                File DestFile = new File(dest);

                if (!WechatImageFileUtil.CopyFile(SrcFile, DestFile)) {
                    bRet = false;
                    break;
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        if (bRet) {
            if (mListener != null) {
                mListener.OnScanSaveImageListener(WechatImageFileUtil.getWechatTempDirPath(mContext, WechatImageFileUtil
                    .WECHAT_ADV_PICTURE_SAVE_LOCATION));
            }
            // The cache directory is cleared only after a full save; after any failure its files
            // stay.
            WechatImageFileUtil.CleanFiles(new File(WechatImageFileUtil.getWechatTempDirPath(mContext, WechatImageFileUtil
                .WECHAT_ADV_PICTURE_CACHE_LOCATION)));
        }

        return bRet;
    }

    /**
     * loadImageSync blocks, which is acceptable because this runs inside doInBackground. Its
     * returned bitmap is ignored, so a failed load does not stop the task.
     */
    private void DownloadImagesToLocal(ArrayList<String> need_download_images) {
        for (String url : need_download_images) {
            DownloadImageToLocal(url);
        }
    }

    private void DownloadImageToLocal(String url) {
        ImageLoader.getInstance().loadImageSync(url, MeishiApp.options_adv);
    }

}
