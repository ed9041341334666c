package yoyo;

/**
 * Something a symbol was read from; setPrev puts the value found in the symbol's place, so later
 * runs skip the lookup.
 */
public interface ExprList {
    /**
     * o takes the symbol's place, so the next run finds the value directly.
     */
    void setPrev(Object o);
}
