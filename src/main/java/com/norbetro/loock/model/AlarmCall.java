/*
 * Declares an empty class with no fields or behaviour.
 */
package com.norbetro.loock.model;

public class AlarmCall {
}
