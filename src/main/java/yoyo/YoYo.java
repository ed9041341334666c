/*
 * Evaluates parsed instruction lists and supplies value-conversion and printing helpers for a
 * Logo-style interpreter, and sets platform and Swing flags when the class loads. All evaluation
 * state lives in a shared Context: the current instruction array (ilist), the read position
 * (ilistposptr), the count of inputs still wanted (nargs), the infix precedence and the object
 * environment (objenv). evalList and evalOne swap in a new array, and evalFunction and infixCall
 * change the other fields; each restores them in finally blocks so nested evaluation resumes the
 * caller's list. eval dispatches on the item's type, and rtv then looks ahead for an infix
 * operator. Dotted names pass through evalCompound, evalPart and evalLast, which fall back to Java
 * reflection when the value is not a YoYoObject.
 */
package yoyo;

import java.applet.Applet;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * YoYo.java
 *
 * YoYo holds the evaluator for instruction lists and a library of useful conversion functions.
 * When it gets loaded it tests for machine, OS, VM and Swing availability.
 *
 * YoYo also sets up and services the local variable environment and performs name (symbol) lookups in that and
 * the global environments.
 *
 **/

public class YoYo {

    /**
     * The interpreter's truth values. aBoolean compares against symfalse by identity, so it relies
     * on Symbol.lookup returning the same object each time for the same name.
     */
    public static Symbol symtrue = Symbol.lookup("true");
    public static Symbol symfalse = Symbol.lookup("false");
	/**
	 * initConstants probes for QuickTime only while this is null.
	 */
	public static Applet applet = null; // If we're running in a browser, this holds the applet object.
    public static Frame yoyoframe = null;

    // machine, OS, and browser flags, set when the class is loaded
    public static boolean macintoshp = false;
    public static boolean macosxp = false;
    public static boolean microsoftvmp = false;
    public static boolean solarisp = false;
    public static boolean linuxp = false;
    public static boolean unixp = false;
    public static boolean netscapep = false;
    public static boolean pcp = false;
    public static boolean winxpp = false;
    public static boolean winmep = false;
    public static boolean win98p = false;
    public static boolean win95p = false;
    public static boolean win2kp = false;
    public static boolean winntp = false;
    public static boolean swingavailablep = false;
    public static boolean quicktimeavailablep = false;

    static {
        // Any of these properties may be null, hence the null checks below. For example, os.arch
        // "x86" with os.name "Windows 2000" and os.version "5.0" sets pcp and win2kp, and any
        // other version under that name sets winxpp.
        String jvendor = System.getProperty("java.vendor");
        String osarch = System.getProperty("os.arch");
        String osname = System.getProperty("os.name");
        String osversion = System.getProperty("os.version");
        if (osarch != null) {
            // x86/i386 take the else branch. PowerPC with a non-Mac OS name counts as Unix. Any
            // other architecture sets no Mac, PC or Linux flag, so Linux is recognised only on
            // x86/i386.
            if (!osarch.equals("x86") && !osarch.equals("i386")) {
                if (osarch.equals("PowerPC") || osarch.equals("ppc")) {
                    if (osname != null && osname.startsWith("Mac")) {
                        macintoshp = true;
                        if (osname.startsWith("Mac OS X")) macosxp = true;
                    } else
                        unixp = true;
                }
            } else if (osname != null) {
                if (osname.startsWith("Windows")) {
                    pcp = true;
                    if (osname.startsWith("Windows 95")) win95p = true;
                    if (osname.startsWith("Windows 98")) win98p = true;
                    if (osname.startsWith("Windows Me")) winmep = true;
                    if (osname.startsWith("Windows NT")) winntp = true;
                    if (osname.startsWith("Windows 2000")) {
                        if (osversion != null && osversion.equals("5.0"))
                            win2kp = true;
                        else
                            winxpp = true;
                    }
                    if (osname.startsWith("Windows XP")) winxpp = true;
                    if (jvendor != null) {
                        if (jvendor.startsWith("Microsoft")) microsoftvmp = true;
                        else if (jvendor.startsWith("Netscape")) netscapep = true;
                    }
                } else if (osname.startsWith("Linux")) {
                    linuxp = true;
                    unixp = true;
                }
            }
        }
        // Checked apart from the architecture tests, so Solaris is flagged on any os.arch.
        if (osname != null && (osname.startsWith("Solaris") || osname.startsWith("SunOS"))) {
            solarisp = true;
            unixp = true;
        }
        // Swing counts as available only if a JPanel can be created by name and the system look
        // and feel is set without an exception. A failure in either step leaves swingavailablep
        // false. Mac OS X keeps its default look and feel.
        try {
            Class.forName("javax.swing.JPanel").newInstance();
            if (!macosxp)
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            swingavailablep = true;
        } catch (Exception e) {
        }
    }

    /**
     * Binds the interpreter's constants as values in obj. true and false are bound to themselves,
     * so evaluating either name yields its own symbol.
     */
    static public void initConstants(YoYoObject obj) {
        obj.defineValue(Symbol.lookup("pi"), new Double(Math.PI));
        obj.defineValue(Symbol.lookup("min-int"), new Integer(Integer.MIN_VALUE));
        obj.defineValue(Symbol.lookup("max-int"), new Integer(Integer.MAX_VALUE));
        obj.defineValue(Symbol.lookup("min-num"), new Double(Double.MIN_VALUE));
        obj.defineValue(Symbol.lookup("max-num"), new Double(Double.MAX_VALUE));
        obj.defineValue(symtrue, symtrue);
        obj.defineValue(symfalse, symfalse);
        obj.defineValue(Symbol.lookup("system-version"), new Double(3.0));
        if (applet == null) {
            // Loading the class by name is enough to set the flag. Security, linkage and
            // static-initializer failures are all swallowed and leave it false.
            try {
                Class.forName("quicktime.QTSession");
                quicktimeavailablep = true;
            } catch (SecurityException e) {
            } catch (Exception e) {
            } catch (UnsatisfiedLinkError e) {
            } catch (ExceptionInInitializerError e) {
            }
        }
    }

	/**
	 * Runs the whole current list as a top-level procedure body. The formals read by
	 * PrimFile.readlocals from index 0 of c.ilist are defined as locals first. The finally block
	 * undefines them even after an error, so the local frames stay balanced. Errors are printed to
	 * c.err rather than passed up, and a Stop only clears stopnow.
	 */
	static public void evalExternal(Context c) {
        Symbol formals[] = PrimFile.readlocals(new Symbol[0], new Symbol[0], c.ilist, 0);
        try {
            c.locals.defineLocals(formals);
            // Ends at the end of the array or when ilistNext yields null, whichever comes first.
            while (c.ilistposptr<c.ilist.length) {
                Object o = c.ilistNext();
                if (o==null) break;
                eval(o, c);
            }
        } catch (LogoError le) {
            c.err.println(le.toString());
        } catch (Stop s) {
            c.stopnow = false;
        } finally {
            c.locals.undefineLocals();
        }
	}

	/**
	 * Evaluates a nested list and returns its last value. The caller's array and position are put
	 * back afterwards. If a return is pending (ufunreturn set), the caller's list is skipped to
	 * its end after restoring, so the return keeps unwinding outward.
	 */
	static public Object evalList(Ilist l, Context c) {
		int saveilistposptr = c.ilistposptr;
		Object[] saveilist = c.ilist;
		try {
			c.ilistposptr = 0;
			c.ilist = l.list;
			return evalFromHere(c);
		} finally {
			c.ilistposptr = saveilistposptr;
			c.ilist = saveilist;
			if(c.ufunreturn != null) c.ilistSkipToEnd();
		}
	}
	/**
	 * Same as the Ilist form, for a raw array.
	 */
	static public Object evalList(Object[] a, Context c) {
		int saveilistposptr = c.ilistposptr;
		Object[] saveilist = c.ilist;
		try {
			c.ilistposptr = 0;
			c.ilist = a;
			return evalFromHere(c);
		} finally {
			c.ilistposptr = saveilistposptr;
			c.ilist = saveilist;
			if(c.ufunreturn != null) c.ilistSkipToEnd();
		}
	}

	/**
	 * Evaluates from the current position to the end and returns the last value, or null for an
	 * empty remainder.
	 */
	static public Object evalFromHere(Context c) {
        Object v = null;
        Object o;
        try {
            while (true) {
                o = c.ilistNext();
                if (o==null) break;
                v = eval(o,c);
            }
            return v;
        } finally {
            if(c.ufunreturn != null) c.ilistSkipToEnd();
        }
	}

	/**
	 * Evaluates only the first expression of l and ignores any remaining items. Unlike evalList,
	 * it does not skip on a pending return.
	 */
	static public Object evalOne(Ilist l, Context c) {
		Object[] saveilist = c.ilist;
		int saveilistposptr = c.ilistposptr;
		try {
			c.ilist = l.list;
			c.ilistposptr = 0;
			return evalOneFromHere(c);
		} finally {
			c.ilist = saveilist;
			c.ilistposptr = saveilistposptr;
		}
	}
	static public Object evalOne(Object[] a, Context c) {
		Object[] saveilist = c.ilist;
		int saveilistposptr = c.ilistposptr;
		try {
			c.ilist = a;
			c.ilistposptr = 0;
			return evalOneFromHere(c);
		} finally {
			c.ilist = saveilist;
			c.ilistposptr = saveilistposptr;
		}
	}

	/**
	 * nargs is set to 1 so the expression counts as wanted: eval then reports no unused-value
	 * error, and rtv may extend it with an infix operator.
	 */
	static public Object evalOneFromHere(Context c) {
        Object o;
		int savenargs = c.nargs;
		try {
			c.nargs = 1;
			o = c.ilistNext();
			if (o==null) return null;
			return eval(o, c);
		} finally {
			c.nargs = savenargs;
		}
	}

	static public void pollStop(Context c) {
        if(c.stopnow)
            throw new Stop();
	}

	/**
	 * Dispatches on the item's type. Any other type (numbers, strings, words) evaluates to itself.
	 * A nargs of 0 means nothing is waiting for a value, so a function result there is reported as
	 * unused.
	 */
	static public Object eval(Object o, Context c) {
        if(c.stopnow)
                throw new Stop();
	    Object v = o;
        if (o instanceof Primitive) {
            Primitive p = (Primitive)o;
            v = evalFunction(p.symname, p, c.objenv, c);
            if ((v != null) && (c.nargs == 0))
                LogoError.error("you don't say what to do with "+printToString(v), c);
        } else if (o instanceof LocalRef) { // from parser; to save lookups during execution
            v = c.locals.lookupValue((LocalRef)o);
            if (v instanceof Function) {
                v = evalFunction(((LocalRef)o).name, (Function)v, c.objenv, c);
                if ((v != null) && (c.nargs == 0))
                    LogoError.error("you don't say what to do with "+printToString(v), c);
            } else if (v == null) {
                LogoError.error("i don't know how to "+o, c);
            }
        } else if (o instanceof Sym) {
            v = evalSymbol((Sym)o,c);
        } else if (o instanceof Ilist) {
            // embedded parens: the group starts at precedence 0, whatever operator it follows
            int saveprecedence = c.precedence;
            c.precedence = 0;
            try {
                v = evalList((Ilist)o, c);
            } finally {
                c.precedence = saveprecedence;
            }
        }
        // Lets a value be the left operand of a following infix operator.
        if (v != null)
            v = rtv(v, c);
		return v;
	}

	// return to value; handles reporter within reporter w/o parens
	static Object rtv(Object v, Context c) {
		// Peeks, without consuming, at the next item. An operator is infix when getNargs is
		// negative, and that negative number is its precedence. It binds only when lower than
		// c.precedence. For example, an operator of -2 read at precedence 0 binds, and infixCall
		// evaluates its right operand at -2. There a following -3 operator (-3 < -2) joins the
		// right operand, while another -2 does not, so it is picked up afterwards by the outer
		// infixCall's rtv and the chain associates to the left.
		if (v == null) return null;
		if (c.nargs == 0)
            LogoError.error("you don't say what to do with "+printToString(v), c);
		Object a = c.ilistPeek();
		if (a==null) return v;
		Primitive p = null;
        if (a instanceof Symbol) {
            p = ((Symbol)a).primitive;
            if (p == null) return v; // if a doesn't have a name or primitive body, return it
        } else if (a instanceof Primitive)
            p = (Primitive)a;
        else
            return v;
		int precedence = p.getNargs();
		if (precedence<0 && precedence<c.precedence) {
			c.ilistposptr++;	// we "scanned ahead" to get precedence
			c.setPrev(p);
			return infixCall(precedence, v, p, c);
		} else
	        return v;
	}
	/**
	 * Like evalSymbol, but a Function is returned uncalled and an unresolved plain symbol gives
	 * null without an error.
	 */
	static public Object lookupSymbol(Sym sym, Context c) {
		Object v = null;
		if (sym instanceof Symbol) {
			v = getSymbolValue(c, (Symbol)sym, c); // sets c.prev
        } else if (sym instanceof CompoundSymbol) {
            Closure n = evalCompound((CompoundSymbol)sym, c);
            if (n.object instanceof YoYoObject)
                v = evalLast((YoYoObject)n.object, n.last, c);
            else
                v = evalLast(n.object, n.last, c);
        }
		return v;
	}
	/**
	 * Resolves a name and, if it holds a Function, calls it with the following inputs. For a
	 * dotted name whose head is an object, the call runs with objenv set to that object. A missing
	 * last part of a dotted name yields symfalse rather than null, so it does not raise the
	 * unknown-name error.
	 */
	static public Object evalSymbol(Sym sym, Context c) {
		Object v = null;
		YoYoObject objenv = c.objenv;
		if (sym instanceof Symbol) {
			v = getSymbolValue(c, (Symbol)sym, c); // sets c.prev
        } else if (sym instanceof CompoundSymbol) {
            Closure n = evalCompound((CompoundSymbol)sym, c);
            if (n.object instanceof YoYoObject) {
                v = evalLast((YoYoObject)n.object, n.last, c);
                objenv = (YoYoObject)n.object;
            } else
                v = evalLast(n.object, n.last, c);
        }
        if (v==null) LogoError.error("i don't know how to "+sym, c);
		// A function result of null (a command) is returned as null whatever nargs is.
		if (v instanceof Function) {
			Object tmp = evalFunction(sym, (Function)v, objenv, c);
			if (tmp != null) {
				if (c.nargs==0)
					LogoError.error("you don't say what to do with "+printToString(tmp), c);
				v = tmp;
			} else
				return null;
		}
		return v;
	}
	// return a variable value
	// this is called from lookupSymbol, evalSymbol and evalPart
	static public Object getSymbolValue(ExprList c, Symbol s, Context ctx) {
		Object v;
		Primitive p = s.primitive;
		if (p != null) { // a primitive gets priority: this is a slight inefficiency
			c.setPrev(p);
			return p;
		}
		if ((v = ctx.objenv.lookupValue(s)) != null) return v;
		if (ctx.objenv != ctx.ufunenv)
			if ((v = ctx.ufunenv.lookupValue(s)) != null) return v;
		return ctx.getGlobalObj().lookupValue(s);
	}

	/**
	 * Tries a public field with exactly this name first. Otherwise it returns the first public
	 * method whose name matches case-insensitively, whatever its parameters, as an uninvoked
	 * Method. It returns null if neither is found.
	 */
	static public Object getJavaValue(Object v, Symbol sym, Context ctx) {
		// this is a java object and we'll get a field or a method
		Class c = v.getClass();
		String s = sym.name;
		try {
			Field f = c.getField(s);
			try {
				return f.get(v);
			} catch (IllegalAccessException e1) {
				LogoError.error("you forgot to make "+f.toString()+"public", ctx);
			}
		} catch (NoSuchFieldException e) {
        }
		Method m[] = c.getMethods();
		for (int i=0; i<m.length; ++i)
			if (m[i].getName().equalsIgnoreCase(s))
				return m[i]; // need to check parameter signature
		return null;
	}

	// like lookupSymbol, except for objects
	// resolves one part of a dotted (compound) symbol; called from evalCompound

	static public Object evalPart(CompoundSymbol c, YoYoObject v, Object part, Context ctx) {
		Object w=null;

		if (part instanceof LocalRef) {
			w = ctx.locals.lookupValue((LocalRef)part);
			if (w instanceof Function) {
				if (((Function)w).getNargs()==0)
					return evalFunction(((LocalRef)part).name, (Function)w, ctx.objenv, ctx);
                LogoError.error("not enough inputs to "+((LocalRef)part).name, ctx);
			}
			return w;
		} else if (part instanceof Ilist)
			w = evalOne((Ilist)part, ctx);
		else
			w = part;
		if (w instanceof YoYoObject)
			v = (YoYoObject)w;
		else {
			if (w instanceof String) w = Symbol.lookup((String)w);
			if (w instanceof Symbol) {
				Symbol s = (Symbol)w;
				if (v==null)
					w = getSymbolValue(c, s, ctx); // sets c.prev
				else
					w = v.lookupValue(s);
				if (w instanceof Function) {
					if (((Function)w).getNargs()==0)
						return evalFunction(s, (Function)w, ctx.objenv, ctx);
                    LogoError.error("not enough inputs to " + s, ctx);
				}
				return w;
			}
			LogoError.error("i don't know what to do with "+printToString(w), ctx);
			return null;
		}
		return v;
	}
	/**
	 * Same steps for a non-YoYoObject value, except that names on a non-null v are looked up by
	 * reflection. A found Method is wrapped in a Primitive together with v, so it can be called
	 * like any other Function.
	 */
	static public Object evalPart(CompoundSymbol c, Object v, Object part, Context ctx) {
		Object w=null;

		if (part instanceof LocalRef) {
			w = ctx.locals.lookupValue((LocalRef)part);
			if (w instanceof Function) {
				if (((Function)w).getNargs()==0)
					return evalFunction(((LocalRef)part).name, (Function)w, ctx.objenv, ctx);
                LogoError.error("not enough inputs to "+((LocalRef)part).name, ctx);
			}
			return w;
		} else if (part instanceof Ilist)
			w = evalOne((Ilist)part, ctx);
		else
			w = part;
		if (w instanceof YoYoObject)
			v = w;
		else {
			if (w instanceof String) w = Symbol.lookup((String)w);
			if (w instanceof Symbol) {
				Symbol s = (Symbol)w;
				if (v==null)
					w = getSymbolValue(c, s, ctx); // sets c.prev
				else
					w = getJavaValue(v, s, ctx);
				if (w instanceof Method)
					w=new Primitive(s.name, (Method)w, v);
				if (w instanceof Function) {
					if (((Function)w).getNargs()==0)
						return evalFunction(s, (Function)w, ctx.objenv, ctx);
                    LogoError.error("not enough inputs to "+s, ctx);
				}
				return w;
			}
		LogoError.error("i don't know what to do with "+printToString(w), ctx);
		return null;
		}
		return v;
	}
	/**
	 * Looks up the last part of a dotted name as a slot of v, computing the name first when the
	 * part is a list. A missing slot, or a part of any other type, yields symfalse, so an absent
	 * slot looks the same as a slot holding false.
	 */
	static public Object evalLast(YoYoObject v, Object part, Context ctx) { // handles last part of dot
		Object w=null;

		if (part instanceof String) part = Symbol.lookup((String)part);
		if (part instanceof Symbol) {
			w = v.lookupValue((Symbol)part);
		} else if (part instanceof Ilist) {
			Symbol s = aSymbol(ctx, evalOne((Ilist)part, ctx));
			w = v.lookupValue(s);
		}
		if (w==null) return symfalse;
		return w;
	}
	/**
	 * Reflection version: returns a field's value or a Method wrapped as a Primitive, leaving any
	 * call to evalSymbol.
	 */
	static public Object evalLast(Object v, Object part, Context ctx) { // handles last part of dot
		Object w=null;

		if (part instanceof String) part = Symbol.lookup((String)part);
		if (part instanceof Symbol) {
			w = getJavaValue(v, (Symbol)part, ctx);
			if (w instanceof Method)
				w=new Primitive(((Symbol)part).name, (Method)w, v);
		} else if (part instanceof Ilist) {
			Symbol s = aSymbol(ctx, evalOne((Ilist)part, ctx));
			w = getJavaValue(v, s, ctx);
			if (w instanceof Method)
				w=new Primitive(s.name, (Method)w, v);
		}
		if (w==null) return symfalse;
		return w;
	}
	/**
	 * Gives the same value as lookupSymbol's dotted branch: the last part is not called even if it
	 * is a Function.
	 */
	static public Object getCompoundValue(CompoundSymbol sym, Context ctx) {
		Object v;
		Closure n = evalCompound(sym, ctx);
		if (n.object instanceof YoYoObject)
			v = evalLast((YoYoObject)n.object, n.last, ctx);
		else
			v = evalLast(n.object, n.last, ctx);
		return v;
	}

	/**
	 * Threads a current value through every part except the last. For a.b.c, a is resolved in the
	 * environment (v starts null), then b inside a's value, and the result pairs a.b's value with
	 * the unresolved c. null or a YoYoObject takes the YoYoObject overload, and anything else
	 * takes the reflection one.
	 */
	static public Closure evalCompound(CompoundSymbol sym, Context ctx) {
		Object parts[]=sym.parts;
		Object v = null;
		Object w;
		for (int i=0; i<parts.length-1; i++) { // length>=2
			if (v==null || v instanceof YoYoObject)
				w = evalPart(sym, (YoYoObject)v, parts[i], ctx);
			else
				w = evalPart(sym, v, parts[i], ctx);
			if (w==null)
                    LogoError.error("i don't know how to " + parts[i].toString(), ctx);
			v = w;
		}
		return new Closure(v, parts[parts.length-1]);
	}

	/**
	 * Reads the function's inputs from the current list, evaluating each with eval. ctx.nargs
	 * counts the inputs still owed, which also keeps eval from calling them unused. currentfun and
	 * objenv switch only after the inputs are read, so input expressions resolve in the caller's
	 * object. All four saved fields are restored however run exits.
	 */
	static public Object evalFunction(Sym currentfun, Function function, YoYoObject objenv, Context ctx) {
        Sym savecurrentfun = ctx.currentfun;
		int savenargs = ctx.nargs;
		int saveprecedence = ctx.precedence;
		YoYoObject saveobjenv = ctx.objenv;
        Object o;

		try {
            ctx.nargs = function.getNargs();
            Object a[] = function.getArgArray(ctx); // this is fixed for a given function
            // Each input starts a fresh precedence level, so it takes a whole infix expression:
            // for an input of 1 followed by + 2, rtv folds it into the result of the addition.
            ctx.precedence = 0;
			for (int i=0; ctx.nargs>0; i++) {
                if (ctx.ilistposptr >= ctx.ilist.length) // already at the end of list
                    LogoError.error("not enough inputs to "+currentfun, ctx);
                o = ctx.ilistNext();
                o = eval(o, ctx); // this may return null for not enough inputs
				if (o==null) LogoError.error("not enough inputs to "+currentfun, ctx);
				a[i] = o;
				--ctx.nargs;
			}
            ctx.currentfun=currentfun;
            ctx.objenv = objenv;
			return function.run(a, ctx);
		} finally {
            ctx.currentfun=savecurrentfun;
			ctx.nargs = savenargs;
			ctx.precedence = saveprecedence;
			ctx.objenv = saveobjenv;
		}
	}

// calls a function with already evaluated arguments instead of reading them from the instruction list
	static public Object evalFunction(Sym currentfun, Function function, YoYoObject objenv, Object args[], Context ctx) {
        // The inputs are already evaluated, so their count must equal getNargs exactly. Fewer or
        // more are each reported as errors.
        Sym savecurrentfun = ctx.currentfun;
		int savenargs = ctx.nargs;
		int saveprecedence = ctx.precedence;
		YoYoObject saveobjenv = ctx.objenv;

		try {
            ctx.currentfun=currentfun;
			ctx.nargs = 0;
			ctx.precedence = 0;
			if (function.getNargs() > args.length)
				LogoError.error("not enough inputs to "+currentfun, ctx);
			else if (function.getNargs() < args.length)
				LogoError.error("you don't say what to do with "+currentfun, ctx);
			ctx.objenv = objenv;
			return function.run(args, ctx);
		} finally {
            ctx.currentfun=savecurrentfun;
			ctx.nargs = savenargs;
			ctx.precedence = saveprecedence;
			ctx.objenv = saveobjenv;
		}
	}

	// this is called from rtv within YoYo for infix primitives; it is a simplified version of evalFunction
	static Object infixCall(int precedence, Object v, Function function, Context ctx) {
	    // Applies a binary infix operator: the left operand is v, and the right operand is the
	    // next expression, evaluated at the operator's precedence so that only tighter operators
	    // join it. Saved state is restored before the result is passed back through rtv at the
	    // caller's precedence.
	    Sym savecurrentfun = ctx.currentfun;
		int savenargs = ctx.nargs;
		int saveprecedence = ctx.precedence;
		YoYoObject saveobjenv = ctx.objenv;
        Object o;
        ctx.currentfun = function.getName();
        ctx.nargs = 1;
		ctx.precedence = precedence;
        Object a[] = function.getArgArray(ctx); // this is fixed for a given function
		try {
			a[0] = v;
            if (ctx.ilistposptr >= ctx.ilist.length) // already at the end of list
                LogoError.error("not enough inputs to "+ctx.currentfun, ctx);
            o = ctx.ilistNext();
            o = eval(o, ctx); // this may return null for not enough inputs
			a[1] = o;
			if (a[1]==null) LogoError.error("not enough inputs to "+ctx.currentfun, ctx);
			v = function.run(a, ctx);
		} finally {
            ctx.currentfun=savecurrentfun;
			ctx.nargs = savenargs;
			ctx.precedence = saveprecedence;
			ctx.objenv = saveobjenv;
		}
        if (v != null)
            v = rtv(v, ctx); // to allow infix chains; v/2-w+3
		return v;
	}


	/**
	 * A Character becomes a one-char string. Other values use printToString, so 2.0 becomes "2".
	 */
	static public String aString(Context c, Object a) {
		if( a instanceof String) return (String)a;
		if(a instanceof Sym) return ((Sym)a).toString();
		if(a instanceof Character) {
			char s[] = new char[1];
			s[0] = ((Character)a).charValue();
			return new String(s);
		}
		return printToString(a);
	}
	/**
	 * A null input passes the cast and returns null without an error.
	 */
	static public YoYoObject aYoYoObject(Context c, Object a) {
		try {
			return (YoYoObject)a;
		} catch (Exception e) {
			LogoError.error(printToString(a)+" is not an object", c);
		}
		return null;
	}

	/**
	 * Only symfalse is false. Every other symbol and every non-symbol value, including numbers and
	 * lists, counts as true.
	 */
	static public boolean aBoolean(Context c, Object a) {
		if(a instanceof Symbol)
			return a != symfalse;
		return true;
	}

	/**
	 * A raw array is wrapped in a new Ilist, and an existing Ilist is returned as is.
	 */
	static public Ilist aIlist(Context c, Object a) {
		if(a instanceof Ilist)
			return (Ilist)a;
		if(a instanceof Object[])
			return new Ilist((Object[])a);
		LogoError.error(printToString(a)+" is not a list", c);
		return null;
	}

	static public Object[] aList(Context c, Object a) {
		if(a instanceof Object[])
			return (Object[])a;
		LogoError.error(printToString(a)+" is not a list", c);
		return null;
	}


	/**
	 * Unlike aSymbol, this accepts any Sym, compound names included.
	 */
	static public Sym aSym(Context c, Object a) {
		if(a instanceof Sym) return (Sym)a;
		if(a instanceof String) return Symbol.lookup((String)a);
		LogoError.error(printToString(a)+" is not a symbol", c);
		return null;
	}

	static public Symbol aSymbol(Context c, Object a) {
		if(a instanceof Symbol) return (Symbol)a;
		if(a instanceof String) return Symbol.lookup((String)a);
		LogoError.error(printToString(a)+" is not a symbol", c);
		return null;
	}


	static public Number aNumber(Context c, Object a) {
		if (a instanceof Number)
			return (Number)a;
		LogoError.error(printToString(a)+" is not a number", c);
		return null;
	}


	/**
	 * Reports non-numbers and then returns 0.0. aDoubleNoWarn below returns 0.0 for them with no
	 * report.
	 */
	static public double aDouble(Context c, Object a) {
		if (a instanceof Number)
			return ((Number)a).doubleValue();
		LogoError.error(printToString(a)+" is not a number", c);
		return 0.0;
	}

	static public double aDoubleNoWarn(Context c, Object a) {
		if (a instanceof Number)
			return ((Number)a).doubleValue();
		return 0.0;
	}

	/**
	 * intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
	 */
	static public int aInteger(Context c, Object a) {
		if (a instanceof Number)
			return ((Number)a).intValue();
		LogoError.error(printToString(a)+" is not a number", c);
		return 0;
	}


	/**
	 * Lists are equal when they have the same length and every pair of elements is equal, compared
	 * recursively. Numbers compare as doubles, so Integer 2 equals Double 2.0. Values of the same
	 * class use equals. A symbol against another type uses Symbol.equals. Any other mixed pair
	 * compares by toString.
	 */
	static public Symbol equal(Object a, Object b) {
		if ((a instanceof Object[]) && (b instanceof Object[])) {
			Object aa[] = (Object[])a;
			Object bb[] = (Object[])b;
			if (aa.length != bb.length) return symfalse;
			for (int i=0; i<aa.length; i++)
				if (symtrue != equal(aa[i], bb[i]))
					return symfalse;
			return symtrue;
		} else if ((a instanceof Number) && (b instanceof Number)) {
			return truefalse (((Number)a).doubleValue() == ((Number)b).doubleValue());
		} else if (a.getClass().equals(b.getClass())) {
			return truefalse (a.equals(b));
		} else if (a instanceof Symbol) {
			return truefalse (((Symbol)a).equals(b));
		} else if (b instanceof Symbol) {
			return truefalse (((Symbol)b).equals(a));
		} else {
			return truefalse (a.toString().equals(b.toString()));
		}
	}

	static Symbol truefalse(boolean a) {
		return a ? symtrue : symfalse;
	}

	/**
	 * return print rep of datum
	 */
	static public String printToString(Object v) {
		// A cleared weak reference prints as "false". A number prints without a fraction when its
		// int conversion keeps its value: 3.0 prints "3", but 1e10 converts to the int maximum,
		// fails the test and prints via toString.
		if (v == null) return "<Java null>";

		if (PrimVar.weakReferencep(v)) {
			Object obj = PrimVar.aWeakReference(v, null);
			if (obj == null) return "false";
			return "<Weak reference to " + printToString(obj) + ">";
		}

		if (v instanceof Object[]) return objectArrayToString((Object[])v, '[', ']');

		if (v instanceof Vector) return vectorToString((Vector)v);

		if (v instanceof int[]) return intArrayToString((int[])v, '[', ']');

		if ((v instanceof Number) && (((Number)v).doubleValue() == ((Number)v).intValue()))
			return Integer.toString(((Number)v).intValue());

		return v.toString(); // return print rep
	}

    /**
     * Wraps the elements in angle brackets with a space after each one, so a vector of 1 and 2
     * prints "<1 2 >" and an empty one prints "<>".
     */
    static public String vectorToString(Vector v) {
        StringBuffer sb = new StringBuffer();
        sb.append('<');
        Enumeration e = v.elements();
        while (e.hasMoreElements()) {
            sb.append(printToString(e.nextElement()));
            sb.append (' ');
        }
        sb.append('>');
        return sb.toString();
        }

	/**
	 * Separators go only between elements: {1, "a"} with '[' and ']' gives "[1 a]", and an empty
	 * array gives "[]".
	 */
	static public String objectArrayToString(Object[] obj, char f, char l) {
		StringBuffer sb = new StringBuffer();
		sb.append(f);
		if (obj.length > 0) {
			for (int i=0; i<obj.length-1; i++) {
				sb.append(printToString(obj[i]));
				sb.append (' ');
			}
			sb.append(printToString(obj[obj.length-1]));
		}
		sb.append(l);
        return sb.toString();
	}

	/**
	 * Same layout as objectArrayToString, for int arrays.
	 */
	static public String intArrayToString(int[] obj, char f, char l) {
		StringBuffer sb = new StringBuffer();
		sb.append(f);
		if (obj.length > 0) {
			for (int i=0; i<obj.length-1; i++) {
				sb.append(String.valueOf(obj[i]));
				sb.append (' ');
			}
			sb.append(String.valueOf(obj[obj.length-1]));
		}
		sb.append(l);
        return sb.toString();
	}

    //the following used for locale
    static public final int ENGLISH = 0;
    static public final int SPANISH = 1;
    static public final int PORTUGUESE = 2;
    static public int language = ENGLISH;

    /**
     * Matches case-insensitively on the English names and the alternate spellings listed. Any
     * unrecognised name falls back to ENGLISH without an error.
     */
    static public int parseLanguage(String name) {
        if (name.equalsIgnoreCase("english")) return ENGLISH;
        else if (name.equalsIgnoreCase("spanish")) return SPANISH;
        else if (name.equalsIgnoreCase("ingles")) return ENGLISH;
        else if (name.equalsIgnoreCase("espanol")) return SPANISH;
        else if (name.equalsIgnoreCase("portuguese")) return PORTUGUESE;
        else if (name.equalsIgnoreCase("portugues")) return PORTUGUESE;
        else return ENGLISH;
    }

    /**
     * Any value of language other than the three constants prints as "unknown".
     */
    static public String getLanguageAsString() {
        switch(language) {
            case ENGLISH: return "english";
            case SPANISH: return "spanish";
            case PORTUGUESE: return "portuguese";
            default: return "unknown";
        }
    }
}
