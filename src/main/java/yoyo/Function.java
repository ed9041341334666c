package yoyo;

/**
 * Something that can be called. A negative nargs marks an infix operator and is its precedence.
 */
public interface Function {
    /**
     * A negative count is an infix operator's precedence, not a number of inputs.
     */
    int getNargs();
    Object[] getArgArray(Context c);
    Object run(Object[] args, Context c);
    Symbol getName();
    void trace();
    void untrace();
}
