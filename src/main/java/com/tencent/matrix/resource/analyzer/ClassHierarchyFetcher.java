/*
 * Caches, for each class id, the hierarchy elements found at chosen distances from the end of a
 * class hierarchy sequence. initGenerations sets those distances on a lazily created singleton.
 * computeGenerations walks a hierarchy once per class id and stores ClassGeneration entries.
 * getClassIdAtGeneration reads them back. The static methods share that single instance through
 * getInstance, and an object built with the public constructor is not the one they use.
 */
package com.tencent.matrix.resource.analyzer;

import com.tencent.matrix.util.MatrixLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.sequences.Sequence;

import kshark.l;

class ClassHierarchyFetcher {

    private static ClassHierarchyFetcher instance;
    // main key : class id
    private Map<Long, List<ClassGeneration>> generationsByClass = new HashMap<>();
    /**
     * Null until initGenerations runs. computeGenerations iterates it directly for every element
     * of a non-empty hierarchy.
     */
    private Set<Integer> generationLevels;

    public ClassHierarchyFetcher() {
    }

    private static ClassHierarchyFetcher getInstance() {
        if (instance == null) {
            instance = new ClassHierarchyFetcher();
        }
        return instance;
    }

    private static Map<Long, List<ClassGeneration>> getGenerationMap() {
        return getInstance().generationsByClass;
    }

    public static void initGenerations(Set<Integer> generations) {
        MatrixLog.i("Matrix.ClassHierarchyFetcher", "initComputeGenerations " + joinIntegers(generations));
        getInstance().generationLevels = generations;
    }

    /**
     * For the set {1, 2}, this gives "1,2," with a trailing comma, in the set's iteration order.
     */
    private static String joinIntegers(Set<Integer> generations) {
        String out = "";
        for (Integer i : generations) {
            out += i + ",";
        }
        return out;
    }

    private static Set<Integer> getGenerationLevels() {
        return getInstance().generationLevels;
    }


    /**
     * The first result for a class id is kept for good. Later calls for that id return early even
     * if the levels have changed since.
     */
    public static void computeGenerations(long classId, Sequence<l.b> classHierarchy) {
        List<ClassGeneration> gens = getGenerationMap().get(classId);
        if (gens != null) {
            return;
        }
        gens = new ArrayList<>();
        int total = 0;
        // This first pass only counts elements, so the sequence must support being iterated twice.
        for (Iterator<l.b> countIterator = classHierarchy.iterator(); countIterator.hasNext(); ) {
            countIterator.next();
            total++;
        }
        int accumulated = 0;
        Iterator<l.b> iterator = classHierarchy.iterator();
        while (iterator.hasNext()) {
            l.b classObj = iterator.next();
            accumulated++;
            Set<Integer> generations = getGenerationLevels();
            for (Integer nGen : generations) {
                // accumulated is 1-based, so nGen is counted back from the last element. With 5
                // elements and nGen 1, the match is at accumulated 4, the second-to-last element.
                // With nGen 0 it is the last element. An nGen of 5 or more matches nothing.
                if (accumulated == total - nGen) {
                    ClassGeneration classGen = new ClassGeneration();
                    classGen.classId   = classObj.b();
                    classGen.generation = nGen;
                    gens.add(classGen);
                }
            }
        }
        getGenerationMap().put(classId, gens);
    }


    /**
     * Returns 0 when no class id is recorded for the given generation.
     */
    public static long getClassIdAtGeneration(long classId, int generation) {
        List<ClassGeneration> gens = getGenerationMap().get(classId);
        // A class id never passed to computeGenerations has no list here. It gives 0, the same as
        // a generation that matched no position.
        if (gens == null) {
            return 0;
        }
        for (ClassGeneration g : gens) {
            if (g.generation == generation) {
                return g.classId;
            }
        }
        return 0;
    }


    /**
     * One recorded level: generation is the nGen that matched, and classId is the b() of the
     * hierarchy element at that position.
     */
    static class ClassGeneration {
        int generation;
        long classId;
    }
}
