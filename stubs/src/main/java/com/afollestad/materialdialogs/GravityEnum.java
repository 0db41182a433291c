/*
 * Replacement for material-dialogs' GravityEnum (the served artifact needs the old support library).
 */
package com.afollestad.materialdialogs;

import android.view.Gravity;

/**
 * Only CENTER here; the library also has START and END.
 */
public enum GravityEnum {
    CENTER(Gravity.CENTER);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
