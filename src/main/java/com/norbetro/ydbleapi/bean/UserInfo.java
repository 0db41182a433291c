/*
 * An empty serializable type with no fields or behaviour.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
}
