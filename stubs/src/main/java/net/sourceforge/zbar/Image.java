/*
 * Replacement for ZBar's Image (the ZBar Android library is native and not served by any registry):
 * a camera frame, width x height, whose first width*height bytes are the luminance plane ("Y800").
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    byte[] data;

    /**
     * The format argument is dropped, where ZBar records it.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
