package com.tencent.featuretoggle.models;

import java.util.HashMap;
import java.util.Map;

/**
 * One feature toggle as the SDK holds it: its value and the key/value data set that comes with it.
 */
public class FeatureTriggered {
    private final String name;
    private final String value;
    private final Map<String, String> dataSet;

    public FeatureTriggered(String name, String value, Map<String, String> dataSet) {
        this.name = name;
        this.value = value;
        this.dataSet = dataSet != null ? dataSet : new HashMap<>();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Map<String, String> getDataSet() {
        return dataSet;
    }
}
