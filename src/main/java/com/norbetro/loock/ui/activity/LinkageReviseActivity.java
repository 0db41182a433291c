/*
 * Edits an existing scene on the same page used for a new one. Only saving differs: the shared
 * scene is sent as JSON by PUT to the scenarios path, and the parent's mSaveHandler handles the
 * response.
 */
package com.norbetro.loock.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.common.LinkageStatic;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.httpmanager.LinkageURL;

/**
 * 修改已有场景（fromWhere 108）：同新建场景页，保存时以 PUT 提交
 */
public class LinkageReviseActivity extends LinkageNewBulidActivity {

    @Override
    protected void saveScene() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.LINKAGE_SCENARIOS);
        JsonObject json = new Gson().toJsonTree(LinkageStatic.linkage).getAsJsonObject();
        // The params are built for the same scenarios path that the URL uses.
        LinkageURL.put(this, LinkageURL.getURL(HttpUrl.LINKAGE_LOOCK_YEELIGHT + HttpUrl.LINKAGE_SCENARIOS, 2, params), json, params, mSaveHandler);
    }
}
