/*
 * Loads a bitmap file at reduced size. A bounds-only decode reads its dimensions, and the side
 * matching the larger requested dimension is compared with that request. calculateInSampleSize
 * turns that into a power-of-two divisor for the second decode, which uses RGB_565. A requested
 * size of 0 falls back to the image's own size.
 */
package com.ralneza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

    public static Bitmap ScaleImage(String ImageFile, int nRequireWidth, int nRequireHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImageFile, options);
        if (nRequireHeight == 0)
        {
            nRequireHeight = options.outHeight;
        }
        if (nRequireWidth == 0)
        {
            nRequireWidth = options.outWidth;
        }

        int nRealSize = nRequireWidth;
        int nSize = options.outWidth;
        if (nRequireWidth >= nRequireHeight)
        {
            nRealSize = nRequireWidth;
            nSize = options.outWidth;
        }
        else
        {
            nRealSize = nRequireHeight;
            nSize = options.outHeight;
        }

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calculateInSampleSize(nSize, nRealSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(ImageFile, options);
    }

    /**
     * For a 4000-pixel side and reqSize 800, halfSize is 2000. 2000/1 and 2000/2 exceed 800 but
     * 2000/4 does not, so 4 is returned and the decode is about 1000 pixels.
     */
    public static int calculateInSampleSize(int ImageSize, int reqSize)
    {
        int inSampleSize = 1;
        int halfSize = ImageSize / 2;
        while ((halfSize / inSampleSize) > reqSize)
        {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
