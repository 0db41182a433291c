/*
 * Wires the views of LoginActivity to its fields and click handlers, looking each one up by id
 * under a root view that defaults to the window's decor view. Each of the seven views gets a
 * DebouncingOnClickListener that calls one activity method. Six of them are also cast into
 * activity fields, while iv_close gets only a listener. unbind reverses this once: it clears the
 * activity's fields, removes the listeners and drops its own view references.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.loock.R;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;
import net.qiujuer.genius.ui.widget.TextView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, and that null is what makes a second unbind fail.
     */
    private LoginActivity target;

    /**
     * Kept only so that unbind can detach the listeners from these views.
     */
    private View etPhoneNumView;
    private View etPasswordView;
    private View tvShowPwdView;
    private View tvClearPhoneView;
    private View btnLoginView;
    private View tvFpwdView;
    private View ivCloseView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the decor view as the root, so the activity's content view must already be set for
        // the lookups to find anything.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception that includes this description when the id is
        // missing under source.
        view = Utils.findRequiredView(source, R.id.et_phone_num, "field 'et_phone_num' and method 'onPhoneFocus'");
        // castView checks the found view against EditText and fails with the field description if
        // the type differs.
        target.et_phone_num = Utils.castView(view, R.id.et_phone_num, "field 'et_phone_num'", EditText.class);
        etPhoneNumView = view;
        // The debouncing listener keeps a rapid double tap from calling the handler twice in a
        // row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneFocus();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_password, "field 'et_password' and method 'onPasswordFocus'");
        target.et_password = Utils.castView(view, R.id.et_password, "field 'et_password'", EditText.class);
        etPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordFocus();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_show_pwd, "field 'tv_show_pwd' and method 'onShowPwdClicked'");
        target.tv_show_pwd = Utils.castView(view, R.id.tv_show_pwd, "field 'tv_show_pwd'", ImageView.class);
        tvShowPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowPwdClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear_phone, "field 'tv_clear_phone' and method 'onClearClicked'");
        target.tv_clear_phone = Utils.castView(view, R.id.tv_clear_phone, "field 'tv_clear_phone'", ImageView.class);
        tvClearPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onLoginClicked'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClicked();
            }
        });
        // The layout id and the field name differ here: the view with id tv_login_fpwd fills the
        // field tv_fpwd.
        view = Utils.findRequiredView(source, R.id.tv_login_fpwd, "field 'tv_fpwd' and method 'onFpwdClicked'");
        target.tv_fpwd = Utils.castView(view, R.id.tv_login_fpwd, "field 'tv_fpwd'", TextView.class);
        tvFpwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFpwdClicked();
            }
        });
        // Bound for its click only. LoginActivity has no field for this view, so unbind has no
        // activity field to clear for it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClicked'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws instead of passing silently, because target is set to null just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references into the layout.
        target.et_phone_num = null;
        target.et_password = null;
        target.tv_show_pwd = null;
        target.tv_clear_phone = null;
        target.btn_login = null;
        target.tv_fpwd = null;

        // Each listener is removed while its view reference is still held, and only then is the
        // reference dropped, so the views no longer keep the listeners that point at target.
        etPhoneNumView.setOnClickListener(null);
        etPhoneNumView = null;
        etPasswordView.setOnClickListener(null);
        etPasswordView = null;
        tvShowPwdView.setOnClickListener(null);
        tvShowPwdView = null;
        tvClearPhoneView.setOnClickListener(null);
        tvClearPhoneView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvFpwdView.setOnClickListener(null);
        tvFpwdView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
