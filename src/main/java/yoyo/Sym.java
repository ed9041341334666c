package yoyo;

/**
 * Anything that names a value: a plain Symbol or a dotted CompoundSymbol.
 */
public interface Sym {
}
