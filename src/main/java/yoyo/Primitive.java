package yoyo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A function made of a Java method: a registered primitive (inputs, then the Context), or a
 * public method of a plain Java object reached through a dotted name (inputs only).
 */
public class Primitive implements Function {

    public Symbol symname;
    Method method;
    Object target;          // the object a wrapped Java method is called on
    YoYoMethods owner;      // the primitive class, for its pre/post hooks
    int nargs;
    boolean trace = false;

    /**
     * Wraps a public method of a Java object.
     */
    public Primitive(String name, Method m, Object target) {
        symname = Symbol.lookup(name);
        method = m;
        this.target = target;
        // Every parameter is an input; no Context is passed to a wrapped method.
        nargs = m.getParameterTypes().length;
    }

    /**
     * A primitive of a YoYoMethods class; nargs is negative (its precedence) for an infix one.
     */
    public Primitive(Symbol name, Method m, YoYoMethods owner, int nargs) {
        symname = name;
        method = m;
        this.owner = owner;
        this.nargs = nargs;
    }

    public int getNargs() {
        return nargs;
    }

    public Object[] getArgArray(Context c) {
        // An infix operator always takes two inputs; its nargs holds the precedence instead.
        return new Object[nargs < 0 ? 2 : nargs];
    }

    public Symbol getName() {
        return symname;
    }

    public Object run(Object[] args, Context c) {
        int n = nargs < 0 ? 2 : nargs;
        // An infix operator met where a prefix function is expected has had no inputs read.
        for (int i = 0; i < n; i++)
            if (args[i] == null) LogoError.error("not enough inputs to " + symname, c);
        Object[] call = args;
        if (owner != null) {
            // A registered primitive gets the Context as its last argument, while args itself is
            // left as it was.
            call = new Object[n + 1];
            System.arraycopy(args, 0, call, 0, n);
            call[n] = c;
        }
        if (trace) c.traceEnter(symname.name, args);
        if (owner != null) owner.prePrimCall(this, args, c);
        Object res;
        try {
            // Registered primitives are static, so they are invoked with a null target.
            res = method.invoke(owner != null ? null : target, call);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            if (trace) c.traceThrow(symname.name, t);
            // Unchecked exceptions such as LogoError and Stop, and Errors, go up unchanged.
            // Checked ones become a LogoError.
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            LogoError.error(symname + ": " + t, c);
            return null;
        } catch (IllegalArgumentException e) {
            // The inputs do not fit the Java method's parameter types.
            LogoError.error(YoYo.printToString(args) + " are not the right inputs to " + symname, c);
            return null;
        } catch (IllegalAccessException e) {
            LogoError.error("you forgot to make " + method + " public", c);
            return null;
        }
        // postPrimCall and traceExit run only when the method returns normally.
        if (owner != null) owner.postPrimCall(this, c);
        if (trace) c.traceExit(symname.name, res);
        return res;
    }

    public void trace() {
        trace = true;
    }

    public void untrace() {
        trace = false;
    }

    public String toString() {
        return symname.name;
    }
}
