package yoyo;

import java.util.Vector;

/**
 * The local variables of a run: a stack of frames, each a row of names and their values.
 */
public class Locals {

    /**
     * The innermost frame is last. Each frame is {names, values}.
     */
    Vector frames = new Vector();

    public Locals() {
    }

    public Locals(Symbol[] names, Object[] values) {
        frames.addElement(new Object[][] {names, values});
    }

    public void defineLocals(Symbol[] names) {
        frames.addElement(new Object[][] {names, new Object[names.length]});
    }

    public void undefineLocals() {
        // With no frames left, this does nothing.
        if (!frames.isEmpty()) frames.removeElementAt(frames.size() - 1);
    }

    // Index of name in a frame, or -1.
    static int slot(Object[][] frame, Symbol name) {
        Object[] names = frame[0];
        // Symbols are interned, so identity decides.
        for (int i = 0; i < names.length; i++)
            if (names[i] == name) return i;
        return -1;
    }

    /**
     * The value of the innermost binding of the name, or null when it is unbound or unset.
     */
    public Object lookupValue(LocalRef r) {
        for (int f = frames.size() - 1; f >= 0; f--) {
            Object[][] frame = (Object[][]) frames.elementAt(f);
            int i = slot(frame, r.name);
            if (i >= 0) {
                // A values row shorter than names, as the two-array constructor allows, reads the
                // missing slots as unset.
                Object v = i < frame[1].length ? frame[1][i] : null;
                // An input no caller filled holds Pool.undefined and reads as null.
                return v == Pool.undefined ? null : v;
            }
        }
        return null;
    }

    /**
     * Sets the innermost binding of the name; false when no frame binds it.
     */
    public boolean setValue(Symbol name, Object value) {
        for (int f = frames.size() - 1; f >= 0; f--) {
            Object[][] frame = (Object[][]) frames.elementAt(f);
            int i = slot(frame, name);
            if (i >= 0) {
                // Grow the values row to the length of names before storing. For example, 3 names
                // over 2 values gives a row of 3 with the new value in slot 2.
                if (i >= frame[1].length) {
                    Object[] values = new Object[frame[0].length];
                    System.arraycopy(frame[1], 0, values, 0, frame[1].length);
                    frame[1] = values;
                }
                frame[1][i] = value;
                return true;
            }
        }
        return false;
    }
}
