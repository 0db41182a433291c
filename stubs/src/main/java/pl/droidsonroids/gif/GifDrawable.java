/*
 * Replacement for android-gif-drawable's GifDrawable (the served artifact needs its native library):
 * wraps the framework's animated image decoding (ImageDecoder), or the still first frame where that
 * decoding is not available.
 */
package pl.droidsonroids.gif;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class GifDrawable extends DrawableWrapper {

    /**
     * Built only from an already decoded Drawable; the library's GifDrawable has public
     * constructors taking resources, files and streams.
     */
    GifDrawable(Drawable frames) {
        super(frames);
    }

    static Drawable decode(android.content.res.Resources res, int resId) {
        try {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, resId));
        } catch (Exception | LinkageError e) {
            return res.getDrawable(resId, null);
        }
    }

    /** 0 plays the animation endlessly. */
    public void setLoopCount(int loopCount) {
        if (getDrawable() instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) getDrawable()).setRepeatCount(
                    loopCount == 0 ? AnimatedImageDrawable.REPEAT_INFINITE : loopCount - 1);
        }
    }

    public void start() {
        if (getDrawable() instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) getDrawable()).start();
        }
    }
}
