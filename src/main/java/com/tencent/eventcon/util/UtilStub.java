/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.eventcon.util;

public class UtilStub {
}
