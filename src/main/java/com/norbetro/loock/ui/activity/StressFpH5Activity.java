/*
 * Empty activity that adds nothing to what BaseActivity provides.
 */
package com.norbetro.loock.ui.activity;

public class StressFpH5Activity extends BaseActivity {
}
