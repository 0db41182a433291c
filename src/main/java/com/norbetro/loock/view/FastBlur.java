/*
 * Blurs a bitmap by averaging each channel over a window of 2*radius+1 pixels, along rows into a
 * scratch array and then along columns back, three times over. It works on an int copy of the
 * pixels and writes the result into the given bitmap when reuse is allowed and it is mutable, else
 * into a new ARGB_8888 copy.
 */
package com.norbetro.loock.view;

import android.graphics.Bitmap;

/** Box blur of a bitmap (MoreWindow's blurred background), three passes each way. */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 skips blurring but still returns the chosen bitmap, which may be a
        // copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            blurLine(pix, tmp, w, h, radius, 1, w);
            blurLine(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each run of len pixels (step apart) over 2*radius+1 neighbours; lines are lineStep apart. */
    private static void blurLine(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // At an edge the window is cut short rather than padded: with radius 2, pixel 0
                // averages pixels 0..2, so n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel average.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
