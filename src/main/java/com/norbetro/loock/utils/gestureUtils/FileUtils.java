/*
 * Small file and image helpers for the gallery. They strip a file extension, classify a file as
 * video or picture by its extension, and make rounded-corner drawables from a picture file or a
 * video frame. They also scale a bitmap and register a downloaded video with the media store.
 * Failures of the media retriever and the content resolver are logged rather than thrown.
 */
package com.norbetro.loock.utils.gestureUtils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.norbetro.loock.utils.MyLogger;

import java.io.File;
import java.io.IOException;

/**
 * 文件与图片工具：相册缩略图、视频入相册
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /** 文件名去掉扩展名 */
    public static String getFileNameNoEx(String fileName) {
        // Only a dot after the first character counts. For example, 'a.b.mp4' gives 'a.b';
        // '.nomedia' and names without a dot come back unchanged; null gives null.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** 1 视频，2 图片，0 其它 */
    public static int judgePicOrVideo(File file) {
        // Lower-casing first lets 'CLIP.MP4' match the same way as 'clip.mp4'.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".mov")) {
            return 1;
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".bmp")) {
            return 2;
        }
        return 0;
    }

    /** 读本地图片做成圆角图，图片不存在时为 null */
    public static RoundedBitmapDrawable getBitmap(Context context, String path, int radius) {
        // decodeFile gives null when the file is missing or is not a decodable image, and that
        // null is passed on to the caller.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** 取视频第一帧做圆角缩略图 */
    public static void setLocalVideoSur(Context context, String videoPath, ImageView imageView, int radius) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time given, the retriever picks the frame itself. A null frame leaves the
            // ImageView untouched.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame != null) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), frame);
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
            }
        } catch (RuntimeException e) {
            MyLogger.ddLog(TAG).e("video frame of " + videoPath + " failed: " + e.getMessage());
        } finally {
            // release runs in every case, and its own errors are swallowed so that they cannot
            // replace the failure already logged.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public static Bitmap compressImg(Bitmap bitmap, int width, int height) {
        // Sizes are clamped to at least 1 because createScaledBitmap rejects zero or negative
        // sizes; for example, 0 x 50 becomes 1 x 50.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /** 下载好的视频登记到系统相册，time 为拍摄时间（毫秒） */
    public static void updateVideoToAlbum(String path, Context context, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(path).getName());
        // The MIME type is always video/mp4, whatever the file's extension.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        try {
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            MyLogger.ddLog(TAG).e("add video to album failed: " + e.getMessage());
        }
    }
}
