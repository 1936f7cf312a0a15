/*
 * Declares a public class with no fields or methods.
 */
package com.lanvenex.aiagent.base.thread;

public class ThreadPool {

}
