package yoyo;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An interned name: lookup gives the same object for the same name. A name registered as a
 * primitive holds it in primitive.
 */
public class Symbol implements Sym, Serializable {

    static Hashtable table = new Hashtable();

    public String name;
    /**
     * Transient, so it is not written when a symbol is serialized.
     */
    public transient Primitive primitive;

    Symbol(String name) {
        this.name = name;
    }

    public static Symbol lookup(String name) {
        // The lock keeps two threads from making two symbols for one name.
        synchronized (table) {
            Symbol s = (Symbol) table.get(name);
            if (s == null) {
                s = new Symbol(name);
                table.put(name, s);
            }
            return s;
        }
    }

    // Symbols are interned, so two symbols are equal only when they are the same; any other
    // object is equal when its text is the name.
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || o instanceof Symbol) return false;
        // Any other object compares by its text, so symbol foo equals the String "foo". The
        // reverse String.equals call is false.
        return name.equals(o.toString());
    }

    public int hashCode() {
        // This is the name's hash, matching the text comparison.
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
