/*
 * Empty serializable type reached through HardwareInfo; it holds no version fields.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable {
}
