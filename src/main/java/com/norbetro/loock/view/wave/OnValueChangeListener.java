/*
 * Callback that receives the view's value rounded to one decimal place.
 */
package com.norbetro.loock.view.wave;

public interface OnValueChangeListener {

    void onValueChanged(float currentValue);
}
