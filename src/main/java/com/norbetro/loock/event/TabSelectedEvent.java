/*
 * A plain event holding one public, mutable index set at construction.
 */
package com.norbetro.loock.event;

/**
 * 底部标签被（重复）选中，position 为标签序号
 */
public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
