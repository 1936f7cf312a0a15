/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lanvenex.aiagent.base.data;

public class ValueCast {
}
