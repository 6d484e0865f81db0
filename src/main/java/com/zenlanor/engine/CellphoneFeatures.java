/*
 * Public class with no fields, methods or constructors of its own.
 */
package com.zenlanor.engine;

public class CellphoneFeatures {

}
