package com.lanvenex.aiagent.base.transform;

public interface Transform<I, O> {

}
