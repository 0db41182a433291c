/*
 * Declares an empty public class with no fields, no methods and only the default constructor.
 */
package com.norbetro.loock.model.linkageModel;

public class Inits {
}
