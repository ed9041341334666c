/*
 * Stand-in for Sun's JDK 1.1 collections library, which no registry serves: only the types and
 * members the template wizard calls, handing on to java.util.
 */
package com.sun.java.util.collections;

/** A Map over a java.util map. */
class MapWrapper implements Map {
    final java.util.Map m;

    MapWrapper(java.util.Map m) {
        this.m = m;
    }

    public Object put(Object key, Object value) { return m.put(key, value); }
    public Object get(Object key) { return m.get(key); }
    public Object remove(Object key) { return m.remove(key); }
    public boolean containsKey(Object key) { return m.containsKey(key); }
    public void clear() { m.clear(); }
    public Collection values() { return new Wrapper(m.values()); }
    public Set keySet() { return new Wrapper(m.keySet()); }
}
