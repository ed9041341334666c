package yoyo;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Reuses argument arrays of user functions. A slot no input has filled holds undefined.
 */
public class Pool {

    /**
     * This is one shared marker compared by identity; its toString only serves printing.
     */
    public static Object undefined = new Object() {
        public String toString() { return "<undefined>"; }
    };

    static final int KEEP = 16;   // arrays kept for each length
    static Hashtable free = new Hashtable();

    public static synchronized Object[] getArray(int n, Context c) {
        // There is one free stack per array length.
        Stack s = (Stack) free.get(new Integer(n));
        if (s != null && !s.isEmpty()) return (Object[]) s.pop();
        Object[] a = new Object[n];
        Arrays.fill(a, undefined);
        return a;
    }

    public static synchronized void dropArray(Object[] a, Context c) {
        Stack s = (Stack) free.get(new Integer(a.length));
        if (s == null) free.put(new Integer(a.length), s = new Stack());
        // Beyond KEEP arrays of one length, the extra one is not kept.
        if (s.size() >= KEEP) return;
        // Refilled so no input of the last call is seen by the next.
        Arrays.fill(a, undefined);
        s.push(a);
    }
}
