/*
 * Base class for parsers that turn a JSON response into a T. A subclass implements parserJson and
 * calls checkResponse first. checkResponse records an error number, a message and an optional
 * username in instance fields, which callers read afterwards through the getters. As a result,
 * each parser instance holds the outcome of its most recent check.
 */
package com.norbetro.loock.jsonparser;

import android.text.TextUtils;

import com.norbetro.loock.constants.DingError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析基类
 *
 */
public abstract class BaseParser<T> {

    protected int mErrorNo;

    protected  String mErrorMsg;
    protected  String mUserName;

    public abstract T parserJson(String json);

    /**
     * Returns true only when ErrNo is 0. A missing ErrNo or ErrMsg, or malformed text, sets
     * ERROR_JSON. When username is absent, mUserName keeps its previous value.
     */
    protected boolean checkResponse(String json) {
        boolean result = false;
        try {
            if (TextUtils.isEmpty(json)) {
                mErrorNo = DingError.ERROR_EMPTY_RESPONSE;
                mErrorMsg = DingError.getErrorMsg(DingError.ERROR_EMPTY_RESPONSE);
                return false;
            }

            JSONObject jsonObject = new JSONObject(json);
            mErrorNo = jsonObject.getInt("ErrNo");
            mErrorMsg = jsonObject.getString("ErrMsg");
            if (jsonObject.has("username")) {
                mUserName = jsonObject.getString("username");
            }
            result = (mErrorNo == 0) ? true : false;
        } catch (JSONException e) {
            e.printStackTrace();
            mErrorNo = DingError.ERROR_JSON;
            mErrorMsg = DingError.getErrorMsg(DingError.ERROR_JSON);
        }
        return result;
    }

    public void setErrorNo(int errorNo){
        this.mErrorNo = errorNo;
    }

    public int getErrorNo() {
        return mErrorNo;
    }

    public void setErrorMsg(String errorMsg){
        this.mErrorMsg = errorMsg;
    }

    public String getErrorMsg(){
        return mErrorMsg;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
