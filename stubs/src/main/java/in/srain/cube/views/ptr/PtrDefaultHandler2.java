/*
 * Replacement for the load-more fork of ultra-ptr's PtrDefaultHandler2 (the served in.srain.cube:ultra-ptr
 * has no load-more): told when a pull down asks for a refresh and a pull up for more.
 */
package in.srain.cube.views.ptr;

/**
 * Has no checkCanDoRefresh or checkCanDoLoadMore; PtrFrameLayout decides from whether the content
 * can still scroll.
 */
public abstract class PtrDefaultHandler2 {
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
