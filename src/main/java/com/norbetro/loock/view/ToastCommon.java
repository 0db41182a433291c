/*
 * A lazily created single instance that builds a new custom Toast for each message. ToastShow uses
 * a caller-chosen background drawable, an optional icon and a position near the top, while
 * ToastShowImage uses an image layout centred on screen. The toast field holds only the most
 * recently built Toast.
 */
package com.norbetro.loock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbetro.loock.R;
import com.norbetro.loock.utils.PxUtils;

/**
 * Toast 辅助类
 */

public class ToastCommon {
    private  Toast toast;
    private static ToastCommon toastCommom;
    private ToastCommon() {

    }
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ToastCommon createToastConfig() {
        if (toastCommom==null) {
            toastCommom =  new ToastCommon();
        }
        return toastCommom;
    }

     @SuppressLint("ResourceAsColor")
    public void ToastShow(Context mContext, int viewBg, int imageView, String message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_xml, null, false);
        // viewBg must be a drawable resource id; getDrawable throws Resources.NotFoundException
        // otherwise.
        view.setBackgroundDrawable(mContext.getResources().getDrawable(viewBg));
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        // Passing -1 for the icon hides the image view instead of setting a resource.
        if (imageView!=-1) {
            iv_toast.setImageResource(imageView);
        } else {
            iv_toast.setVisibility(View.GONE);
        }
        textView.setText(message);
        toast = new Toast(mContext);
        /**
         * （1）toast.CENTER(表示居中)
         * （2）toast.BOTTOM(表示居下)
         * (3) toast.TOP(表示居上)
         */
        toast.setGravity(Gravity.TOP, 0, PxUtils.dpToPx(32,mContext));
        //设置toast的显示时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //将view显示到toast中
        toast.setView(view);
        //显示toast
        toast.show();
    }

    /**
     * Unlike ToastShow, the icon is always set, so imageView must be a valid drawable resource id.
     */
    public void ToastShowImage(Context mContext, int imageView, String message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_image_xml, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_toast);
        ImageView iv_toast = (ImageView) view.findViewById(R.id.iv_toast);
        iv_toast.setImageResource(imageView);
        textView.setText(message);
        toast = new Toast(mContext);
        /**
         * （1）toast.CENTER(表示居中)
         * （2）toast.BOTTOM(表示居下)
         * (3) toast.TOP(表示居上)
         */
        toast.setGravity(Gravity.CENTER, 0,0);
        //设置toast的显示时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //将view显示到toast中
        toast.setView(view);
        //显示toast
        toast.show();
    }
}
