/*
 * Holds one shared, reassignable UserInfo4C instance, created when the class first loads.
 */
package com.norbetro.ydbleapi.common;

import com.norbetro.ydbleapi.bean.UserInfo4C;

public class GlobalParam {
    // 全局变量
    public static UserInfo4C mUserInfo4C = new UserInfo4C();
}
