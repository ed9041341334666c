/*
 * A Hashtable from Symbol slot names to values, used both for objects and for environments; each
 * instance takes a number from a shared synchronized counter. The copying constructor copies the
 * parent's slots and stores a weak reference to the parent, which getParent reads back. The kind
 * slot, when present, appears in toString.
 */
package yoyo;

import java.util.Enumeration;
import java.util.Hashtable;

// In the object property list we keep:
//     kind - the kind of the object
//     parent - a weak reference to the object it was copied from
public class YoYoObject
    extends Hashtable {

    static int numobjs = 1;

    static synchronized int nextNum() { return numobjs++; }

    static Symbol kindsym = Symbol.lookup("kind");
    static Symbol runsym = Symbol.lookup("run");
    static Symbol parentsym = Symbol.lookup("parent");

    int num;

    /**
     * Defining and setting are both a plain put here; as with any Hashtable, a null value throws
     * NullPointerException.
     */
    public void
    defineValue(Symbol key, Object value) {
        put(key, value);
    }

    public void
    setValue(Symbol key, Object value) {
        put(key, value);
    }

    public Object
    lookupValue(Symbol key) {
        return get(key);
    }

    public void
    undefineValue(Symbol key) {
        remove(key);
    }

    /**
     * A Hashtable cannot hold null values, so a slot is bound exactly when its key is present.
     */
    public boolean
    boundp(Symbol slotname) {
        return get(slotname) != null;
    }

    public synchronized String
    getKind() {
        Object ref = get(kindsym);

        return (ref == null) ? null : ref.toString();
    }

    public synchronized Object
    getParent(Context context) {
        return PrimVar.aWeakReference(get(parentsym), context);
    }

    public synchronized Object[]
    fields() {
	// The array is sized from size() before the keys are enumerated; the method is synchronized so
	// the table cannot change in between.
	Object[] res = new Object [size()];
        Enumeration keys = keys();
        for (int i = 0; keys.hasMoreElements(); i++) {
            res[i] = keys.nextElement();
        }
        return res;
    }

    public synchronized Object[]
    fieldsAndValues() {
	Object[] newlist = new Object [size()];
        Enumeration keys = keys();
        for (int i = 0; keys.hasMoreElements(); i++) {
            Object[] sublist = new Object[2];
            sublist[0] = keys.nextElement();
            sublist[1] = get(sublist[0]);
            newlist[i] = sublist;
        }
	return newlist;
    }

    public String
    toString() {
        String kind;
        // Object 7 with kind "turtle" prints as "<Object #7: turtle>", and without a kind as
        // "<Object #7>".
        return (kind = getKind()) == null ? 
            "<Object #" + num + ">" : "<Object #" + num + ": " + kind + ">";
    }

    public int
    getNum() {
        return num;
    }

    /**
     * Copies every entry of par into the new object, makes par its parent, then assigns the next
     * number.
     */
    public
    YoYoObject(YoYoObject par) {
        super();

        Enumeration keys = par.keys();
        for (int i = 0; keys.hasMoreElements(); i++) {
            Symbol key = (Symbol) (keys.nextElement());
            put(key, par.get(key));
        }
        // Put after the copy, so any parent slot copied from par is replaced by a reference to par
        // itself.
        put(parentsym, PrimVar.newWeakReference(par));

        num = nextNum();
    }

    public
    YoYoObject() {        
	super();
        num = nextNum();
    }

    public 
    YoYoObject(Context context) {
        super();

        num = nextNum();
        // The new object starts with the global object's run slot.
        put(runsym, context.getGlobalObj().lookupValue(runsym));
    }
}
