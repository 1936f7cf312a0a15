package com.lanvenex.projection.wan;

import com.lanvenex.icsdk.common.NetHost;

/**
 * Adds no members to NetHost.
 */
public class NetConstant extends NetHost {
}
