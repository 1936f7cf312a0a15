/*
 * Declares a public class with no fields or methods.
 */
package com.lanvenex.aiagent.base.time;

public class DateUtils {

}
