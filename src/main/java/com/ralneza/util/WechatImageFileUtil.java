/*
 * Provides the file helpers behind the ad image save. getWechatTempDirPath picks a base folder on
 * the device and returns a save or cache subfolder path ending in a slash, and
 * getWechatAdvPictureFilePath appends a name plus ".jpg" to that path. CopyFile copies one file
 * without overwriting, and CleanFiles empties a folder of its plain files. Callers build
 * destination paths with the path helpers, copy into them, and then clear the cache folder.
 */
package com.ralneza.util;

import android.content.Context;
import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class WechatImageFileUtil {

    /**
     * Selectors for getWechatTempDirPath; any other value falls back to the cache folder.
     */
    public static final int WECHAT_ADV_PICTURE_SAVE_LOCATION = 0;
    public static final int WECHAT_ADV_PICTURE_CACHE_LOCATION = 1;


    private static final String WECHAT_ADV_PICTURE_SAVE_PATH = "/ralneza/";
    private static final String WECHAT_ADV_PICTURE_CACHE_PATH = "/ralneza_cache/";
    private static final String WECHAT_ADV_PICTURE_EXTNAME= ".jpg";

    /**
     * Copies src to Dest through file channels only when Dest does not exist yet; an existing Dest
     * is left unchanged and true is returned. If createNewFile returns false, nothing is copied
     * and true is still returned. Errors while opening, transferring or closing give false.
     */
    public static boolean CopyFile(File src, File Dest) {
        boolean bRet = true;


        if (!Dest.exists()) {
            FileInputStream fi = null;
            FileOutputStream fo = null;
            FileChannel in = null;
            FileChannel out = null;

            try {
                if (Dest.createNewFile()) {
                    fi = new FileInputStream(src);
                    fo = new FileOutputStream(Dest);

                    in = fi.getChannel();//得到对应的文件通道
                    out = fo.getChannel();//得到对应的文件通道
                    in.transferTo(0, in.size(), out);//连接两个通道，并且从in通道读取，然后写入out通道
                }
            } catch (FileNotFoundException e) {
                bRet = false;
                e.printStackTrace();
            } catch (IOException e) {
                bRet = false;
                e.printStackTrace();
            } finally {
                // All four are closed even after a failure, and an error while closing also makes
                // the result false.
                try {
                    if (fi != null) {
                        fi.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (fo != null) {
                        fo.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    bRet = false;
                    e.printStackTrace();
                }
            }
        }

        return bRet;
    }

    /**
     * Deletes only regular files directly inside root; subfolders and their contents stay. A null
     * listing, as for a missing root, does nothing, and failed deletes are logged rather than
     * thrown.
     */
    public static void CleanFiles(File root) {
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.isDirectory() && f.exists()) {
                    try {
                        boolean result = f.delete();
                        if (!result) {
                            Logger.i(f.getAbsoluteFile() + " delete failed");
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }
    }

    /**
     * Returns the directory path followed by the name and ".jpg". For example, "a.png" becomes
     * ".../ralneza/a.png.jpg".
     */
    public static String getWechatAdvPictureFilePath(Context context, String filename, int location) {
        String fileName = getWechatTempDirPath(context, location);
        return fileName + filename + WECHAT_ADV_PICTURE_EXTNAME;
    }

    public static String getWechatTempDirPath(Context context, int location) {
        File WechatAdvPictureDir= null;


        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // treated the same as no media
        } catch (IncompatibleClassChangeError e) {
            // treated the same as no media
        }
        // Base folder order: the public Pictures folder when external storage is mounted, else the
        // download cache folder, else the data folder, else the app's own folder under /data/data.
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            //storage dir
            WechatAdvPictureDir = Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_PICTURES);
        }

        if (WechatAdvPictureDir == null) {
            WechatAdvPictureDir = Environment.getDownloadCacheDirectory();
        }
        if (WechatAdvPictureDir == null) {
            WechatAdvPictureDir = Environment.getDataDirectory();
        }

        if (WechatAdvPictureDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/";
            WechatAdvPictureDir = new File(cacheDirPath);
        }

        // mkdir creates only the last level, so the subfolder below is created only if its parent
        // exists.
        if (! WechatAdvPictureDir.exists()) {
            WechatAdvPictureDir.mkdir();
        }

        String TempDir = null;
        // Both subpaths start and end with '/', so the result ends in '/' and a file name can be
        // appended directly: the Pictures path plus "/ralneza/" plus the name.
        switch (location) {
            case WECHAT_ADV_PICTURE_SAVE_LOCATION:
                TempDir = WechatAdvPictureDir.getAbsolutePath() + WECHAT_ADV_PICTURE_SAVE_PATH;
                break;
            case WECHAT_ADV_PICTURE_CACHE_LOCATION:
            default:
                TempDir = WechatAdvPictureDir.getAbsolutePath() + WECHAT_ADV_PICTURE_CACHE_PATH;
                break;
        }

        File subDir = new File(TempDir);
        if (! subDir.exists()) {
            subDir.mkdir();
        }
        return TempDir;
    }
}
