/*
 * Turns a bitmap into PNG bytes for sharing and can free the bitmap afterwards.
 */
package com.norbetro.loock.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的图片转换
 */
public class Util {

    /** 位图压成 PNG 字节，needRecycle 为 true 时回收原图 */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written the pixels into output, so the returned
        // bytes are unaffected.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
