/*
 * Collects listeners for the source given at construction; notifyListeners calls each one with
 * that source and then empties the collection, so a listener hears one notification and must be
 * added again.
 */
package com.pspdfkit.framework;

import o.Shape;

public class ListenerRegistry<T extends Shape> {

    private final ai<T> source;
    private final cg<ai.a<T>> listeners = new cg<>();

    public ListenerRegistry(ai<T> source) {
        this.source = source;
    }

    public void addListener(ai.a<T> listener) {
        listeners.add(listener);
    }

    public void notifyListeners() {
        for (ai.a<T> l : listeners) {
            l.a(source);
        }
        listeners.clear();
    }

    public void clearListeners() {
        listeners.clear();
    }
}
