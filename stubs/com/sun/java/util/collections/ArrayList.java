/*
 * Stand-in for Sun's JDK 1.1 collections library, which no registry serves: only the types and
 * members the template wizard calls, handing on to java.util.
 */
package com.sun.java.util.collections;

public class ArrayList extends Wrapper {
    public ArrayList() {
        super(new java.util.ArrayList());
    }

    public ArrayList(Collection c) {
        this();
        for (Iterator i = c.iterator(); i.hasNext(); ) add(i.next());
    }

    public Object get(int i) { return ((java.util.List) c).get(i); }
    public Object set(int i, Object o) { return ((java.util.List) c).set(i, o); }
    public Object remove(int i) { return ((java.util.List) c).remove(i); }
}
