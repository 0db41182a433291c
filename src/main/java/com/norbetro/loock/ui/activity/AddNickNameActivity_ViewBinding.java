/*
 * Connects AddNickNameActivity's title bar and nickname field to its layout views, and clears them
 * again in unbind. There are no click bindings, so unbind only resets the two fields.
 */
package com.norbetro.loock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;

import net.qiujuer.genius.ui.widget.EditText;

public class AddNickNameActivity_ViewBinding implements Unbinder {
    private AddNickNameActivity target;

    public AddNickNameActivity_ViewBinding(AddNickNameActivity target) {
        // With no root view given, the search for ids starts from the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public AddNickNameActivity_ViewBinding(AddNickNameActivity target, View source) {
        this.target = target;

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", CustomTitlebar.class);
        target.et_niciname = Utils.findRequiredViewAsType(source, R.id.et_niciname, "field 'et_niciname'", EditText.class);
    }

    @Override
    public void unbind() {
        AddNickNameActivity target = this.target;
        // unbind may run once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.et_niciname = null;
    }
}
