/*
 * Replacement for material-dialogs' DialogAction (the served artifact needs the old support library).
 */
package com.afollestad.materialdialogs;

/**
 * Only POSITIVE here; the library also defines NEUTRAL and NEGATIVE.
 */
public enum DialogAction {
    POSITIVE
}
