/*
 * Creates QR-code bitmaps from text and reads QR codes back from bitmaps with ZXing, using UTF-8
 * in both directions. Encoding turns ZXing's bit matrix into opaque black and white ARGB pixels.
 * Decoding passes the bitmap's pixels through a luminance source and a hybrid binarizer to the QR
 * reader. Both methods log a failure and return null.
 */
package com.norbetro.loock.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码的生成与识别
 */
public class ZXingUtils {

    /** 生成黑白二维码图片，失败时为 null */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel, row after row: pixel (x, y) sits at y * width + x, so a 200 x 200
            // code needs 40,000 ints.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and all other pixels opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            MyLogger.ddLog("ZXingUtils").e("encode failed: " + e.getMessage());
            return null;
        }
    }

    /** 识别图片中的二维码，识别不出为 null */
    public static Result parseBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Reads every pixel row by row with a stride equal to the width, which is the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<com.google.zxing.DecodeHintType, Object> hints = new HashMap<>();
        hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new QRCodeReader().decode(binaryBitmap, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            MyLogger.ddLog("ZXingUtils").e("decode failed: " + e);
            return null;
        }
    }
}
