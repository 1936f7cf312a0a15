/*
 * Supplies key-value Properties, given an existing Properties object to start from.
 */
package com.tencent.qqsports.servicepojo;

import java.util.Properties;

public interface IPropertiesSupplier {

    Properties obtainProperties(Properties properties);
}
