/*
 * A Serializable holder for a user id and an integer role, with no accessors.
 */
package com.norbetro.loock.model.centerModel;

import java.io.Serializable;

/**
 * 旧版网关记录中当前用户在该网关上的信息
 */
public class CenterUserdeviceinfo implements Serializable {
    private String userid;
    private int role;
}
