/*
 * Declares a public class with no fields or methods.
 */
package com.lanvenex.aiagent.base.proxy;

public class DynamicProxyFactory {

}
