/*
 * Declares an abstract ThrottleAction implementation that adds no members.
 */
package com.lanvenex.aiagent.base.throttle;

public abstract class RequestThrottleAction implements ThrottleAction {

}
