/*
 * An error that carries a function's return value; printed, it shows the value, or UfunReturn when
 * the value is null.
 */
package yoyo;

public class UfunReturn
    extends LogoError {

    Object value = null;

    public String
    toString() {
        return (value != null) ? value.toString() : "UfunReturn";
    }

    public
    UfunReturn(Object v) {
        value = v;
    }

    public
    UfunReturn() { }    
}
