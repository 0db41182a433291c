/*
 * Replacement for the LoopView wheel picker's listener (com.weigan:loopview, not served by any registry).
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
