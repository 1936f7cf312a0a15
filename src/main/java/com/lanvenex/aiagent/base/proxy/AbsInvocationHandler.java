/*
 * Declares an abstract generic InvocationHandler base that adds no members.
 */
package com.lanvenex.aiagent.base.proxy;

import java.lang.reflect.InvocationHandler;

public abstract class AbsInvocationHandler<T> implements InvocationHandler {

}
