/*
 * A user-defined function: it holds its parameter names (required first, then optional), its body
 * statements and the environment it was defined in. run saves the caller's per-call state in the
 * Context, binds the parameters to the arguments, evaluates the body and takes its result from
 * c.ufunreturn. A finally block restores that state, returns the argument array to Pool and undoes
 * any dynamic bindings the call recorded. trace and untrace switch the enter, exit and throw
 * reports that run makes.
 */
package yoyo;

import java.util.Enumeration;
import java.util.Vector;

public class Ufun
    implements Function {

// --------------------------
//   Function Interface
// --------------------------

    static Object[] emptyarglist =
        new Object[0];

    static Vector tracedFuncs = new Vector();

    static Symbol anon = Symbol.lookup("anonymous");

    Symbol name;			// name of the theFunction
    Symbol[] arglist;
    /**
     * Counts required parameters only; arglist also holds the optional ones.
     */
    int nargs;		
    Object[] body;
    boolean trace = false;
    YoYoObject ufunenv;

    Vector linenos;

    public Symbol
    getName() {
        return name;
    }

    public int
    getNargs() {
        return nargs;
    }
    
    /**
     * A function with no parameters shares emptyarglist, so nothing is taken from Pool. run gives
     * pooled arrays back, so a caller must not keep the array after the call.
     */
    public Object[]
    getArgArray(Context c) {
        if (arglist.length == 0) {
            return emptyarglist;
        }
        else {
            return Pool.getArray(arglist.length, c);
        }
    }

    public Object
    run(Object[] arglist, Context c) {
        Object res = null;
        Object[] savedilist = c.ilist;
        int savedilistptr = c.ilistposptr;
        Locals saved_locals = c.locals;
        YoYoObject saved_ufunenv = c.ufunenv;
        Symbol saved_ufun = c.ufun;
        Ufun saved_ufunobj = c.ufunobj;
        Vector saved_savedynamics = c.savedynamics;

        try {
            // Parameters are bound to arguments by position.
            c.locals = new Locals(this.arglist, arglist);
            c.ufunenv = this.ufunenv;
            c.ufun = (name == null ? anon : name);
            if (this.trace) {
                c.traceEnter(c.ufun.name, arglist);
            }
            c.ufunobj = this;
            // Cleared so that this call records only its own dynamic bindings; the caller's list
            // comes back in finally.
            c.savedynamics = null;
            YoYo.evalList(body, c);
            Object ufunreturn = c.ufunreturn;

            if (this.trace) {
                c.traceExit(name == null ? anon.name : name.name, 
                            ufunreturn);
            }
            // novalue means the body gave no return value, so the result stays null.
            if (ufunreturn != Context.novalue) {
                res = ufunreturn;
            }
        } 
        catch (LogoError e) {
            if (this.trace) {
                c.traceThrow(c.ufun.name, e);
            }
            throw e;
        }
        finally {
            // The shared empty array is never handed back to the pool.
            if (arglist != emptyarglist) {
                Pool.dropArray(arglist, c);
            }
            c.locals = saved_locals;
            c.ufunenv = saved_ufunenv;
            c.ufunobj = saved_ufunobj;
            c.ufun = saved_ufun;
            // Undoes the dynamic bindings made during this call in objenv before the caller's list
            // is put back.
            if (c.savedynamics != null) {
                restoreDynamics(c.savedynamics, c.objenv);
            }
            c.savedynamics = saved_savedynamics;
            c.ilist = savedilist;           // to continue outside ufun
            c.ilistposptr = savedilistptr;
            c.ufunreturn = null;		// reset
        }
        return res;
    }

    // The vector holds symbol/old-value pairs; a null old value means
    // the symbol was unbound before.
    void
    restoreDynamics(Vector olddvals, YoYoObject env) {
        Symbol var;
        Object oldval;
        Enumeration enum_dvals = olddvals.elements();

        while (enum_dvals.hasMoreElements()) {
            var = (Symbol) (enum_dvals.nextElement());
            oldval = enum_dvals.nextElement();
            if (oldval != null) {       // if boundp
                env.setValue(var, oldval);
            }
            else {                      // wasn't boundp, so unbind it
                env.undefineValue(var);
            }
        }
    }

    public String
    toString() {
        // A function named f prints as "<f: lambda " followed by its printed parameters, a space,
        // its printed body and ">"; an unnamed one starts with "<lambda ".
        return "<" + ((name == null) ? "lambda ": name + ": lambda ") +
            YoYo.printToString(arglist) +
            " " +
            YoYo.printToString(body) +
            ">";
    }

    public void
    trace() {
        trace = true;
    }

    public void
    untrace() {
        trace = false;
    }

// Takes the required args, followed by the optional args, followed by
// the statements of the body and the environment of the function.

    public
    Ufun(Symbol[] reqargarray,
	 Symbol[] optargarray,
	 Object[] bodystmts,
         YoYoObject env) {
        this(null, reqargarray, optargarray, bodystmts, env);
    }

    public
    Ufun(Symbol fname,
	 Symbol[] reqargarray,
	 Symbol[] optargarray,
	 Object[] bodystmts,
         YoYoObject env) {
        body = bodystmts;
        name = fname;
        nargs = reqargarray.length;

        // Required names come first, then optional ones: required [a, b] and optional [c] give [a,
        // b, c] with nargs 2.
        arglist = new Symbol [reqargarray.length + optargarray.length];
        System.arraycopy(reqargarray, 0, 
                         arglist, 0, reqargarray.length);
        System.arraycopy(optargarray, 0, 
                         arglist, reqargarray.length, optargarray.length);
        
        ufunenv = env;
    }
}
