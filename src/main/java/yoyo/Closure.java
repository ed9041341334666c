package yoyo;

/**
 * What the parts of a dotted name before the last one evaluate to, and the last part itself.
 */
public class Closure {
    /**
     * For a.b.c, object is the value of a.b and last is c.
     */
    public Object object;
    public Object last;

    public Closure(Object object, Object last) {
        this.object = object;
        this.last = last;
    }
}
