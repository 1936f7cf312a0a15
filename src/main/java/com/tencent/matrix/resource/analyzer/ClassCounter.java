/*
 * A mutable pair of tallies that a detector updates: the instances it examined and the instances
 * it reported.
 */
package com.tencent.matrix.resource.analyzer;

public class ClassCounter {
    public int instancesCount;
    public int leakInstancesCount;
}
