package yoyo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loading files, the base that relative names resolve against, and reading a body's locals.
 */
public class PrimFile implements YoYoMethods {

    public String[] methodList() {
        return new String[] {
            "load", "prim_load",
            "cd", "prim_cd",
        };
    }

    public String[] infixList() { return null; }

    public void prePrimCall(Primitive p, Object[] args, Context c) { }
    public void postPrimCall(Primitive p, Context c) { }

    public static void prim_load(Object name, Context c) {
        load(YoYo.aString(c, name), true, c);
    }

    public static void prim_cd(Object name, Context c) {
        String s = YoYo.aString(c, name);
        if (!s.endsWith("/")) s += "/";
        c.base = url(s, c);
    }

    static URL url(String name, Context c) {
        try {
            // A relative name resolves against c.base; an absolute URL ignores it.
            return new URL(c.base, name);
        } catch (MalformedURLException e) {
            LogoError.error("url " + name + " does not exist", c);
            // LogoError.error always throws; this return only completes the method.
            return null;
        }
    }

    /**
     * Reads the file or URL, resolved against the context's base, and runs it. Inside a run
     * (running true) it runs as part of that run; otherwise it is run here as the context's own
     * top-level list, and its errors are printed on the context's err.
     */
    public static Object load(String name, boolean running, Context c) {
        URL u = url(name, c);
        StringBuffer text = new StringBuffer();
        try {
            // A failure to open or read becomes the LogoError below, naming the URL.
            InputStream in = u.openStream();
            try {
                Reader r = new InputStreamReader(in, "UTF-8");
                char[] buf = new char[4096];
                // A read of -1 at the end, or of 0, ends the loop.
                for (int n; (n = r.read(buf)) > 0; ) text.append(buf, 0, n);
            } finally {
                // Closed even when reading fails.
                in.close();
            }
        } catch (IOException e) {
            LogoError.error("can't load " + u + ": " + e.getMessage(), c);
        }
        // The whole text is read before any of it is parsed or run.
        Object[] l = yoyo.Reader.read(text.toString());
        // Inside a run, the list is evaluated and its value returned.
        if (running) return YoYo.evalList(l, c);
        // The list becomes the context's instruction list from its first item, and null is
        // returned.
        c.ilist = l;
        c.ilistposptr = 0;
        YoYo.evalExternal(c);
        return null;
    }

    /**
     * Puts a LocalRef in place of each use of a formal in body from start on, nested lists
     * included, and returns the locals the body declares beyond the formals (none: YoYo has no
     * declaration of locals other than inputs).
     */
    public static Symbol[] readlocals(Symbol[] required, Symbol[] optional, Object[] body, int start) {
        // With no formals there is nothing to replace, and body is left untouched.
        if (required.length + optional.length > 0)
            replaceLocals(required, optional, body, start);
        return new Symbol[0];
    }

    static void replaceLocals(Symbol[] required, Symbol[] optional, Object[] body, int start) {
        // start applies only to the top level; nested lists are scanned from 0.
        for (int i = start; i < body.length; i++) {
            Object o = body[i];
            if (o instanceof Symbol) {
                // The change is made in place, so every holder of body sees the LocalRef.
                if (member(o, required) || member(o, optional)) body[i] = new LocalRef((Symbol) o);
            } else if (o instanceof Object[])
                replaceLocals(required, optional, (Object[]) o, 0);
            else if (o instanceof Ilist)
                replaceLocals(required, optional, ((Ilist) o).list, 0);
            else if (o instanceof CompoundSymbol) {
                // The last part of a dotted name is a slot name, not a variable.
                Object[] parts = ((CompoundSymbol) o).parts;
                // The last part is saved and put back, so a slot named like a formal stays a
                // Symbol.
                Object last = parts[parts.length - 1];
                replaceLocals(required, optional, parts, 0);
                parts[parts.length - 1] = last;
            }
        }
    }

    static boolean member(Object o, Symbol[] a) {
        // Symbols are interned, so identity decides membership.
        for (int i = 0; i < a.length; i++)
            if (a[i] == o) return true;
        return false;
    }
}
