package yoyo;

/**
 * A reference to a local variable, put in place of its symbol when a body is read.
 */
public class LocalRef {
    /**
     * Symbols are interned, so this is matched by identity against frame names.
     */
    public Symbol name;

    public LocalRef(Symbol name) {
        this.name = name;
    }

    public String toString() {
        return name.toString();
    }
}
