/*
 * An empty serializable type with no fields, so its instances carry no data.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

public class BleKeyBufInfo implements Serializable {
}
