/*
 * Connects the activity's annotated view fields to views in a layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, while the two-argument one
 * accepts any root view. Every lookup is required and typed, and unbind may run only once per
 * binding.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.Button;

public class ServiceScoreActivity_ViewBinding implements Unbinder{
    private ServiceScoreActivity target;

    public ServiceScoreActivity_ViewBinding(ServiceScoreActivity target) {
        // Delegates with the decor view, so the content view must already be set; onCreate does
        // this by calling setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    public ServiceScoreActivity_ViewBinding(ServiceScoreActivity target, View source) {
        this.target = target;
        // Each lookup fails if the id is missing or the view is not of the given class, and the
        // quoted text names the field in that error.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.ivGoods = Utils.findRequiredViewAsType(source, R.id.iv_goods, "field 'ivGoods'", ImageView.class);
        target.ratingBar1 = Utils.findRequiredViewAsType(source, R.id.ratingBar1, "field 'ratingBar1'", RatingBar.class);
        target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
        target.ratingBar2 = Utils.findRequiredViewAsType(source, R.id.ratingBar2, "field 'ratingBar2'", RatingBar.class);
        target.ratingBar3 = Utils.findRequiredViewAsType(source, R.id.ratingBar3, "field 'ratingBar3'", RatingBar.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.btn_confirm_service_score = Utils.findRequiredViewAsType(source, R.id.btn_confirm_service_score, "field 'btn_confirm_service_score'", Button.class);
    }

    @Override
    public void unbind() {
        ServiceScoreActivity target = this.target;
        // A second unbind finds target already null and throws, rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer holds references to its views.
        target.titlebar = null;
        target.ivGoods = null;
        target.ratingBar1 = null;
        target.textView7 = null;
        target.ratingBar2 = null;
        target.ratingBar3 = null;
        target.tv_right = null;
        target.btn_confirm_service_score = null;
    }
}
