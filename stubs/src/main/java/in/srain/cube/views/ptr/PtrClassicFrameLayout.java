/*
 * Replacement for the load-more fork of ultra-ptr's PtrClassicFrameLayout (see PtrFrameLayout).
 * Its classic header with the last-update time is not rebuilt: the app puts in blank headers.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The last-update time is not shown, so the key object is not kept. */
    public void setLastUpdateTimeRelateObject(Object object) {
    }
}
