package yoyo;

import java.lang.ref.WeakReference;

/**
 * Variables, and weak references (an object keeps one to the object it was copied from).
 */
public class PrimVar implements YoYoMethods {

    public String[] methodList() {
        return new String[] {
            "make", "prim_make",
        };
    }

    public String[] infixList() { return null; }

    public void prePrimCall(Primitive p, Object[] args, Context c) { }
    public void postPrimCall(Primitive p, Context c) { }

    /**
     * Sets a local where one is bound, else the object environment's slot where it is bound
     * there, else a global.
     */
    public static void prim_make(Object name, Object value, Context c) {
        Symbol s = YoYo.aSymbol(c, name);
        // True only when some frame binds the name; that innermost local is then set.
        if (c.locals.setValue(s, value)) return;
        // A slot whose value is null counts as unbound here, so the global is set instead.
        if (c.objenv.lookupValue(s) != null) c.objenv.setValue(s, value);
        else c.getGlobalObj().setValue(s, value);
    }

    public static Object newWeakReference(Object o) {
        // This does not keep o alive. Once o is collected, aWeakReference gives null.
        return new WeakReference(o);
    }

    /**
     * The object referred to, or null when there is no reference or the object is gone.
     */
    public static Object aWeakReference(Object ref, Context c) {
        if (ref instanceof WeakReference) return ((WeakReference) ref).get();
        return null;
    }

    public static boolean weakReferencep(Object o) {
        return o instanceof WeakReference;
    }
}
