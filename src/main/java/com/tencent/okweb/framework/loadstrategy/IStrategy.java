package com.tencent.okweb.framework.loadstrategy;

/**
 * How a page's web instance is obtained and loaded.
 */
public interface IStrategy {
}
