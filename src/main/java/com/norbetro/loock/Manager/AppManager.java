/*
 * Keeps every registered Activity on one static stack so groups of screens can be closed together;
 * the singleton from getAppManager only gives access to it.
 */
package com.norbetro.loock.Manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 已打开页面的栈：BaseActivity 创建时入栈、销毁时出栈，退出登录等场景一次关闭
 */
public class AppManager {
    /**
     * Static, so it is shared by every caller regardless of the instance.
     */
    private static final Stack<Activity> sActivityStack = new Stack<>();
    private static AppManager sInstance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        sActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        sActivityStack.remove(activity);
    }

    /** 关闭某类页面 */
    public static void finishActivity(Class<?> cls) {
        // Iterates over an array copy, so removing from the stack inside the loop cannot disturb
        // the iteration. Only exact class matches are finished, not subclasses.
        for (Activity activity : sActivityStack.toArray(new Activity[0])) {
            if (activity.getClass().equals(cls)) {
                sActivityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : sActivityStack.toArray(new Activity[0])) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after finishing, so later removeActivity calls from the closing screens find
        // nothing to remove.
        sActivityStack.clear();
    }
}
