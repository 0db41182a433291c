/*
 * Stack whose push stores an item only while size is below maxSize; maxSize is 0 until set, and
 * push returns the item even when it is dropped.
 */
package com.norbetro.loock.model;

import java.util.Stack;

public class FixedStack <T> extends Stack<T>{
    int maxSize = 0;

    @Override
    public T push(T object) {
        return maxSize > size() ? super.push(object) : object;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
