/*
 * Plays a GIF decoded from a raw resource with Movie. The view sizes itself to the movie, then
 * redraws every frame, choosing the frame from the time elapsed since the first draw, looped over
 * the movie's duration. Without a usable movie it behaves as a plain ImageView.
 */
package com.norbetro.loock.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/** An ImageView that plays a GIF from res/raw in a loop (setMovieResource). */
public class GifImageView extends ImageView {

    private Movie mMovie;
    private long mStart;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        mMovie = Movie.decodeStream(is);
        // Resetting to 0 restarts the loop from the first frame on the next draw.
        mStart = 0;
        // The measured size depends on the movie, so layout must run again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null || mMovie.width() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the movie's size unless the parent's spec limits or fixes it.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 means not started; the first draw fixes the start time.
        if (mStart == 0) {
            mStart = now;
        }
        // A duration of 0 falls back to 1000, so the modulo never divides by zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mStart) % duration));
        // The scale fits the whole movie inside the view. Example: a 200x100 view and a 100x100
        // movie give min(2, 1) = 1, with the x offset (200 - 100) / 2 = 50.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        // The offsets are in scaled coordinates, hence the view size divided by scale.
        mMovie.draw(canvas, (getWidth() / scale - mMovie.width()) / 2, (getHeight() / scale - mMovie.height()) / 2);
        canvas.restore();
        // Asks for the next frame at once, so drawing continues for as long as the view draws.
        invalidate();
    }
}
