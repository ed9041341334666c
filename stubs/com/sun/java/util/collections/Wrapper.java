/*
 * Stand-in for Sun's JDK 1.1 collections library, which no registry serves: only the types and
 * members the template wizard calls, handing on to java.util.
 */
package com.sun.java.util.collections;

/** A Set (and so a Collection) over a java.util collection. */
class Wrapper implements Set {
    final java.util.Collection c;

    Wrapper(java.util.Collection c) {
        this.c = c;
    }

    // Orders by the com.sun Comparable that the elements implement.
    static final java.util.Comparator ORDER = new java.util.Comparator() {
        public int compare(Object a, Object b) { return ((Comparable) a).compareTo(b); }
    };

    public boolean add(Object o) { return c.add(o); }
    public boolean remove(Object o) { return c.remove(o); }
    public boolean contains(Object o) { return c.contains(o); }
    /**
     * Works only when other is a Wrapper; the library's takes any Collection.
     */
    public boolean containsAll(Collection other) { return c.containsAll(((Wrapper) other).c); }
    public boolean isEmpty() { return c.isEmpty(); }
    public void clear() { c.clear(); }
    public int size() { return c.size(); }
    public Object[] toArray(Object[] a) { return c.toArray(a); }

    public Iterator iterator() {
        final java.util.Iterator i = c.iterator();
        return new Iterator() {
            public boolean hasNext() { return i.hasNext(); }
            public Object next() { return i.next(); }
        };
    }

    public String toString() { return c.toString(); }
}
