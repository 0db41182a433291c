/*
 * Holds one boolean flag, which is false until setAuthur is called.
 */
package com.norbetro.loock.model;

public class Author {
    private boolean isAuthur;

    public boolean isAuthur() {
        return isAuthur;
    }

    public void setAuthur(boolean authur) {
        isAuthur = authur;
    }
}
