/*
 * Wraps a single read-only list of strings in a field called data.
 */
package com.norbetro.loock.model;

import java.util.List;

/**
 * 服务器地址列表
 */
public class StringArr {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
