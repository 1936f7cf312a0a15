/*
 * Declares a public interface with no methods.
 */
package com.lanvenex.aiagent.base.throttle;

public interface ThrottleAction {

}
