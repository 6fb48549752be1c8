/*
 * Prepares images and text for sharing a WeChat ad. Init stores the ad item and reports whether it
 * has images, getNeedDownloadImageList lists URLs among the first nine images that are missing
 * from Universal Image Loader's disk cache so the caller can fetch them, and prepare clears the
 * temp directory and copies each cached image into it. The URI getters read the paths prepare
 * collected, so prepare must run after the downloads and before getFinalImageUriList.
 */
package com.ralneza.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

//准备微信广告分享所需的图片文件和文案
public class WechatAdvMgrUtil {
	/**
	 * Caps both the download list and the copy loop at the first nine images.
	 */
	private static final int MAX_IMAGE_COUNT = 9;
	private Context mContext;	
	private WechatAdvItem mData;
    private ArrayList<String> mDestFileList = new ArrayList<String>();   
    private String mWechatAdvContent;
	
	public WechatAdvMgrUtil(Context context) {
		mContext = context;		
	}
	
	public boolean Init(WechatAdvItem data) {
		mData = data;
		mWechatAdvContent = data.wechat_ad_content;
		// False for a null or empty image list; the other methods read image_list without checking
		// it.
		return data.image_list != null && !data.image_list.isEmpty();
	}
	
	//返回所有需要下载的图片列表，返回结果外部需要自行进行图片的下载
	public ArrayList<String> getNeedDownloadImageList() {
		ArrayList<String> needDownloadImageList = new ArrayList<String>();
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		int count = mData.image_list.size();
		if(count > MAX_IMAGE_COUNT) {
			count = MAX_IMAGE_COUNT;
		}
		for(int i = 0; i < count; ++i) {
			String imageUrl = mData.image_list.get(i).image;
			// Empty URLs are skipped; only URLs with no disk cache file are returned.
			if(!imageUrl.isEmpty()) {
		        File SrcFile = DiskCacheUtils.findInCache(imageUrl, diskCache);
		        if(SrcFile == null) {
		        	needDownloadImageList.add(imageUrl);
		        }
			}        
		}
		return needDownloadImageList;
	}
	
	public void prepare() {
		//清空上次留下的文件
		File wechatTempCacheDir = new File(WechatImageFileUtil.getWechatTempDirPath(mContext, 1));
		WechatImageFileUtil.CleanFiles(wechatTempCacheDir);
		
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		int count = mData.image_list.size();
		if(count > MAX_IMAGE_COUNT) {
			count = MAX_IMAGE_COUNT;
		}		
		for(int i = 0; i < count; ++i) {
	        String imageUrl = mData.image_list.get(i).image;
	        File SrcFile = DiskCacheUtils.findInCache(imageUrl, diskCache);
	        // Images still missing from the cache are left out, so the list can be shorter than
	        // the ad's image count.
	        if(SrcFile != null) {
	        	String dest = WechatImageFileUtil.getWechatAdvPictureFilePath(mContext, SrcFile.getName(), 1);
		        File DestFile = new File(dest);
	        	WechatImageFileUtil.CopyFile(SrcFile, DestFile);
	        	// Absolute paths are appended to mDestFileList, which the URI getters read.
	        	mDestFileList.add(DestFile.getAbsolutePath());
	        }
		}
	}
	
	public ArrayList<Uri> getFinalImageUriList() {
		ArrayList<Uri> imageUriList = new ArrayList<Uri>();
		for (String filePath : mDestFileList) {
			// Builds file URIs directly from the copied paths.
			imageUriList.add(Uri.fromFile(new File(filePath)));
		}
		return imageUriList;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	private ArrayList<Uri> getFinalImageFileProviderUriList() {
		ArrayList<Uri> imageUriList = new ArrayList<Uri>();
		for (String filePath : mDestFileList) {
			File sharedFile = new File(filePath);	
    	    Uri fileUri = FileProvider.getUriForFile(mContext, "com.ralneza.app.fileprovider", sharedFile);
    	    imageUriList.add(fileUri);
		}
		return imageUriList;
	}
	
	public String getFinalAdvContent() {
		return mWechatAdvContent;
	}
	
}
