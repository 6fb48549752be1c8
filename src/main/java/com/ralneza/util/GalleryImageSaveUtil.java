/*
 * Copies an image that the Universal Image Loader has already cached on disk into a file named
 * after the cache file plus .jpg, at a path given by WechatImageFileUtil, and asks the media
 * scanner to index it so it shows up in the gallery. The scanner connection is opened with
 * MediaScannerConnect and closed with MediaScannerDisconnect; connecting is asynchronous, and a
 * copy made while it is not connected is saved but not scanned.
 */
package com.ralneza.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class GalleryImageSaveUtil {
	private static final String WECHAT_ADV_PICTURE_EXTNAME = ".jpg";
	
	private Context mContext;
	private MediaScannerConnection mMediaScannerConnection;
	public GalleryImageSaveUtil(Context context)
	{
		mContext = context;
		mMediaScannerConnection = new MediaScannerConnection(mContext, null);
	}
	
	public boolean SaveImageToSystemGallery(String ImageUrl)
	{
		boolean SavedOK = false;
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		// Only images already in the ImageLoader disk cache can be saved; false means the image
		// was not cached or could not be copied.
		File SrcFile = DiskCacheUtils.findInCache(ImageUrl, diskCache);
		if(SrcFile!=null)
		{
			String fileName =SrcFile.getName()+ WECHAT_ADV_PICTURE_EXTNAME;
			final String AbsoluteFilePath = WechatImageFileUtil.getWechatAdvPictureFilePath(mContext, fileName, 0);
			File DestFile = new File(AbsoluteFilePath);
			
			if(WechatImageFileUtil.CopyFile(SrcFile, DestFile))
			{
				if(this.mMediaScannerConnection!=null && this.mMediaScannerConnection.isConnected())
				{
					this.mMediaScannerConnection.scanFile(AbsoluteFilePath, null);
				}
				SavedOK = true;
			}
		}
		return SavedOK;
	}
	
	public void MediaScannerConnect()
	{
		// The connection checks avoid connecting a scanner that is already connected, and
		// MediaScannerDisconnect likewise skips one that is not connected.
		if(this.mMediaScannerConnection!=null && this.mMediaScannerConnection.isConnected()==false)
		{
			this.mMediaScannerConnection.connect();
		}
	}
	
	public void MediaScannerDisconnect()
	{
		if(this.mMediaScannerConnection!=null && this.mMediaScannerConnection.isConnected()==true)
		{
			this.mMediaScannerConnection.disconnect();
		}
	}
}
