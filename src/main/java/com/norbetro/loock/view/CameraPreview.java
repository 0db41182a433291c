/*
 * Shows a camera's preview on a surface. Once the surface exists, it starts the preview with the
 * frame callback and one autofocus request. It does nothing until setPreviewing(true) has been
 * called, so the caller must set that before the surface is created. The caller must set it to
 * false before stopping or releasing the camera.
 */
package com.norbetro.loock.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norbetro.loock.utils.MyLogger;

/**
 * The camera picture of the QR-code scanner: starts the preview with the frame and autofocus
 * callbacks once its surface is ready. setPreviewing(false) tells it the camera is being let go,
 * so it no longer touches it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera mCamera;
    private final Camera.PreviewCallback mPreviewCallback;
    private final Camera.AutoFocusCallback mAutoFocusCallback;
    private boolean mPreviewing;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCb;
        mAutoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    /** true while the camera may be used (previewing), false once it is stopped or released. */
    public void setPreviewing(boolean usable) {
        mPreviewing = usable;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // On a size or format change, a running preview is stopped and then restarted on the same
        // holder.
        if (mCamera == null || !mPreviewing || holder.getSurface() == null) {
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // not started yet
        }
        startPreview(holder);
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null || !mPreviewing) {
            return;
        }
        try {
            // Rotation is fixed at 90 degrees, whatever the device orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // Autofocus is requested only after startPreview, because it needs a running preview.
            // A failure in any of these steps is only logged.
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            MyLogger.ddLog("CameraPreview").e("preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
