/*
 * Stand-in for Sun's JDK 1.1 collections library, which no registry serves: only the types and
 * members the template wizard calls, handing on to java.util.
 */
package com.sun.java.util.collections;

/**
 * Lacks the library's addAll, removeAll and retainAll.
 */
public interface Collection {
    boolean add(Object o);
    boolean remove(Object o);
    boolean contains(Object o);
    boolean containsAll(Collection c);
    boolean isEmpty();
    void clear();
    int size();
    Iterator iterator();
    /** An array of a's component type (a itself when it is large enough). */
    Object[] toArray(Object[] a);
}
