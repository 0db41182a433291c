/*
 * Holds the scene being edited as one static object. getImgByModel picks the light icon only for a
 * model that starts with that exact lowercase prefix; null or any other model gets the lock icon.
 */
package com.norbetro.loock.common;

import com.norbetro.loock.R;
import com.norbetro.loock.model.linkageModel.Info;

/**
 * 联动编辑中的场景（各编辑页共用）与按设备型号取图标
 */
public class LinkageStatic {
    /**
     * One shared instance, so every edit page reads and changes the same scene until this field is
     * replaced.
     */
    public static Info linkage = new Info();

    public static int getImgByModel(String model) {
        if (model != null && model.startsWith("yeelight")) {
            return R.mipmap.linkage_yeelight;
        }
        return R.mipmap.icon_lock;
    }
}
