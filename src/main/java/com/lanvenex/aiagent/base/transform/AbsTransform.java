/*
 * Declares an abstract generic Transform implementation that adds no members.
 */
package com.lanvenex.aiagent.base.transform;

public abstract class AbsTransform<I, O> implements Transform<I, O> {

}
