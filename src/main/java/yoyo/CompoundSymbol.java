/*
 * Holds the parts of a dotted symbol in order and prints each part with YoYo.printToString, joined
 * by dots.
 */
package yoyo;

import java.util.Vector;

public class CompoundSymbol implements Sym, ExprList {
    Object[] parts;

    public boolean empty() { return (parts.length == 0); }
    /**
     * Replaces the first part in place; the array keeps its length.
     */
    public void setPrev(Object o) { parts[0] = o; }

    public String
    toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < (parts.length - 1); i++) {
            b.append(YoYo.printToString(parts[i]));
            b.append(".");
        }
        b.append(YoYo.printToString(parts[parts.length - 1]));
        return b.toString();
    }

    CompoundSymbol() {
	parts = new Object[0];
    }

    public CompoundSymbol(Object[] p) {
	parts = p;
    }

    CompoundSymbol(Vector p) {
	parts = new Object[p.size()];
	p.copyInto(parts);
    }
}
