package com.lanvenex.aiagent.base.thread;

/**
 * T is declared, but no member of this class uses it.
 */
public class ResultWaitLock<T> {


}
