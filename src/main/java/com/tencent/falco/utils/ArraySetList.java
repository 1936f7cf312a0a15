package com.tencent.falco.utils;

import java.util.ArrayList;
import java.util.Collection;

/** A list that keeps each element once, in insertion order. */
public class ArraySetList<E> extends ArrayList<E> {
    public ArraySetList() {
    }

    public ArraySetList(int capacity) {
        super(capacity);
    }

    @Override
    public boolean add(E e) {
        return !contains(e) && super.add(e);
    }

    @Override
    public void add(int index, E e) {
        if (!contains(e)) {
            super.add(index, e);
        }
    }

    /** Removes and returns the first element. */
    public E removeFirst() {
        return remove(0);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            changed |= add(e);
        }
        return changed;
    }
}
