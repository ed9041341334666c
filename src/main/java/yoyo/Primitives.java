/*
 * Supplies a mixed set of YoYo primitives: printing, arithmetic and comparison operators,
 * procedure definition with to, output and stop, tracing, timing, string and ilist conversion, an
 * input dialog and system queries. methodList and infixList pair each YoYo word with the name of a
 * static prim_ method here, and infixList also gives each operator a precedence. Most primitives
 * take their evaluated inputs followed by the Context. to and : read the words that follow them
 * straight from the Context's current line. to-string swaps in a line of its own, and output and
 * stop skip to the end of the line.
 */
package yoyo;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 *
 * This class is for miscellaneous primitives that have not been
 * moved anywhere else. 
 *
 */
public class Primitives implements YoYoMethods {


	/**
	 * Entries come in pairs of YoYo word then method name, and two words may share one method, as
	 * print and show both do.
	 */
	public String[] methodList()
	{ return new String[] {
					"print","prim_print",
					"show","prim_print",
					"type","prim_type",
					"resett","prim_resett",
					"timer","prim_timer",
					"freememory","prim_freememory",
					"not","prim_not",
					"ignore","prim_ignore",
					"system-quit","prim_system_quit",
					"symbol?","prim_symbolp",
					"boolean?","prim_booleanp",
					":","prim_delay",
					"lambda","prim_lambda",
					"to-string","prim_to_string",
					"unquote", "prim_unquote",
					"ilist?","prim_ilistp",
					"ilist-to-list","prim_ilisttolist",
					"list-to-ilist","prim_listtoilist",
					"ascii-to-integer","prim_a2i",
					"integer-to-ascii","prim_i2a",
					"trace","prim_trace",					
					"untrace","prim_untrace",
					"get-string","prim_get_string",
					"untrace-all","prim_untrace_all",
					"load-sound","prim_load_sound",
					"setup-sound","prim_setup_sound",
					"play-sound","prim_play_sound",
					"stop-sound","prim_stop_sound",
					"system-os","prim_system_os",
					"system-applet?","prim_system_appletp",
					"system-language","prim_system_language",
					"system-print","prim_system_print",
					"system-type","prim_system_type",
					"to","prim_to",
					"output","prim_output",
					"stop","prim_stop",
	}; }
     
	// name, method, precedence: the more negative, the tighter it binds
	public String[] infixList()
	{ return new String[] {
					"*","prim_product","-3",
					"/","prim_quotient","-3",
					"+","prim_sum","-2",
					"-","prim_difference","-2",
					"=","prim_equalp","-1",
					"<","prim_lessp","-1",
					">","prim_greaterp","-1",
	}; }

	/**
	 * prim_to compares words against these with ==, so it relies on Symbol.lookup handing back the
	 * same object for the same spelling.
	 */
	static Symbol endsym = Symbol.lookup("end");
	static Symbol colonsym = Symbol.lookup(":");

	/**
	 * to name :inputs... body end: the inputs are the words written :x right after the name; the
	 * first word without a colon starts the body, which runs to the word end.
	 */
	public static void prim_to( Context c ) {
		// The name is taken unevaluated from the line itself, not passed in as an input.
		Object o = c.ilistNext();
		if (!(o instanceof Symbol)) LogoError.error("to needs a name, not "+YoYo.printToString(o),c);
		Symbol name = (Symbol)o;
		Vector req = new Vector();
		// The colon is its own item on the line, so it is skipped and the word after it becomes an
		// input name; to square :x ... collects x.
		while (c.ilistPeek() == colonsym) {
			c.ilistSkip();
			o = c.ilistNext();
			if (!(o instanceof Symbol)) LogoError.error(YoYo.printToString(o)+" is not a symbol",c);
			req.addElement(o);
		}
		Vector body = new Vector();
		// A null from ilistNext marks the end of the line, which is reported as a procedure with
		// no end.
		while ((o = c.ilistNext()) != endsym) {
			if (o == null) LogoError.error("to "+name+" has no end",c);
			body.addElement(o);
		}
		Symbol[] reqsyms = new Symbol[req.size()];
		req.copyInto(reqsyms);
		Object[] b = new Object[body.size()];
		body.copyInto(b);
		// The array PrimFile.readlocals builds from the inputs and body is stored in the Ufun next
		// to the input names.
		Symbol[] restlocals = PrimFile.readlocals(reqsyms, new Symbol[0], b, 0);
		// The procedure is bound in the global object, not in the current locals, and keeps
		// c.ufunenv as its environment.
		c.getGlobalObj().defineValue(name, new Ufun(name,reqsyms,restlocals,b,c.ufunenv));
	}

	public static void prim_output( Object v, Context c ) {
		// c.ufun is null at top level, so output is rejected there.
		if (c.ufun == null) LogoError.error("output can only be used in a procedure",c);
		// The value is stored and the rest of the line is skipped, so words after output on the
		// same line never run.
		c.ufunreturn = v;
		c.ilistSkipToEnd();
	}

	// Outside a procedure stop just ends the line.
	public static void prim_stop( Context c ) {
		// Inside a procedure novalue is recorded as the return, so the procedure ends without a
		// result.
		if (c.ufun != null) c.ufunreturn = Context.novalue;
		c.ilistSkipToEnd();
	}

	// A whole result in int range stays an Integer when both inputs are Integers.
	static Object arith( Object a, Object b, long l, double d ) {
		// l is the result worked on truncated longs, and l == (int)l rejects anything past int
		// range: 2000000000 + 2000000000 gives 4000000000, which fails the test and comes back as
		// the Double d.
		if ((a instanceof Integer) && (b instanceof Integer) && l == (int)l) return new Integer((int)l);
		return new Double(d);
	}

	public static Object prim_sum( Object a, Object b, Context c ) {
		double x = YoYo.aDouble(c,a), y = YoYo.aDouble(c,b);
		return arith(a, b, (long)x + (long)y, x + y);
	}

	public static Object prim_difference( Object a, Object b, Context c ) {
		double x = YoYo.aDouble(c,a), y = YoYo.aDouble(c,b);
		return arith(a, b, (long)x - (long)y, x - y);
	}

	public static Object prim_product( Object a, Object b, Context c ) {
		double x = YoYo.aDouble(c,a), y = YoYo.aDouble(c,b);
		return arith(a, b, (long)x * (long)y, x * y);
	}

	/**
	 * The result is always a Double, even for two Integers: 7 / 2 gives 3.5 and 6 / 2 gives 3.0.
	 * The divisor is checked for zero before the dividend is converted.
	 */
	public static Object prim_quotient( Object a, Object b, Context c ) {
		double y = YoYo.aDouble(c,b);
		if (y == 0) LogoError.error("can't divide by zero",c);
		return new Double(YoYo.aDouble(c,a) / y);
	}

	/**
	 * Equality is left to YoYo.equal, while < and > below always compare the inputs as doubles.
	 */
	public static Object prim_equalp( Object a, Object b, Context c ) { return YoYo.equal(a,b); }

	public static Object prim_lessp( Object a, Object b, Context c )
	{ return YoYo.truefalse(YoYo.aDouble(c,a) < YoYo.aDouble(c,b)); }

	public static Object prim_greaterp( Object a, Object b, Context c )
	{ return YoYo.truefalse(YoYo.aDouble(c,a) > YoYo.aDouble(c,b)); }



	/**
	 * Hooks run around each primitive call; this class does nothing in them.
	 */
	public void prePrimCall(Primitive p,Object[] args,Context c) { }
	public void postPrimCall(Primitive p,Context c){ }

	/**
	 * print writes to the Context's own output stream, while system-print below writes to the
	 * JVM's standard output.
	 */
	public static void prim_print( Object o, Context c ) { c.out.println( YoYo.printToString(o) ); }

	/**
	 * type is print without the newline.
	 */
	public static void prim_type( Object o, Context c ) { c.out.print( YoYo.printToString(o) ); }

	public static void prim_system_print( Object o, Context c ) { System.out.println( YoYo.printToString(o) ); }

	public static void prim_system_type( Object o, Context c ) { System.out.print( YoYo.printToString(o) ); }

	/**
	 * A local variable reference counts as a symbol too.
	 */
	public static Object prim_symbolp( Object o , Context c ) { return ( o instanceof Sym || o instanceof LocalRef) ? YoYo.symtrue : YoYo.symfalse ; }

	public static Object prim_booleanp( Object o , Context c ) { return ( o == YoYo.symtrue || o == YoYo.symfalse) ? YoYo.symtrue : YoYo.symfalse ; }

	/**
	 * Reads the next word from the line unevaluated and resolves only that word. A Function is
	 * returned as is, a Symbol or LocalRef gives its current value and a CompoundSymbol gives its
	 * compound value. Anything else, such as a number or a list, comes back unchanged.
	 */
	public static Object prim_delay( Context c ) { Object arg = c.ilistNext(); 
	if (arg instanceof Function) return arg;
	if (arg instanceof Symbol) return  YoYo.getSymbolValue(c,(Symbol)arg,c);
	if (arg instanceof LocalRef) return c.locals.lookupValue((LocalRef)arg);
	if (arg instanceof CompoundSymbol) return YoYo.getCompoundValue((CompoundSymbol)arg,c);
	return arg; }

	public static Object prim_lambda( Object args, Object body, Context c )
	{
		// Each element of args is copied into a Symbol array, so an element that is not a Symbol
		// makes System.arraycopy throw ArrayStoreException.
		if (args instanceof Object[]) {
			Symbol[] argsyms = new Symbol[((Object[])args).length];
			System.arraycopy( args, 0, argsyms, 0, argsyms.length );
			Object[] b = YoYo.aList(c,body);
			Symbol[] restlocals = PrimFile.readlocals(argsyms, new Symbol[0], b, 0);

			// Unlike to, the Ufun has no name and is returned, not defined.
			return new Ufun(argsyms,restlocals,b,c.ufunenv);
		}else { LogoError.error(args+" is not a list",c); return null; }
	}

	public static Object prim_unquote( Object arg, Context c)
	{ if (arg instanceof String) {
		// Only the first item read is kept, so unquote on the text foo bar yields the symbol foo;
		// any input that is not a string passes through.
		Object[] read = Reader.read((String)arg);
		if (read.length == 0) LogoError.error("unquote needs some text",c);
		return read[0];
	  } else return arg; }

	/**
	 * resett stores the start time in the Context, and timer measures from it.
	 */
	public static void prim_resett( Context c ) { c.time = System.currentTimeMillis(); }

	/**
	 * Milliseconds are turned into seconds as a Double; 1500 ms elapsed gives 1.5.
	 */
	public static Object prim_timer( Context c ) { return new Double((System.currentTimeMillis() - c.time) / 1000.0); }

	// just ignore it
	public static void prim_ignore(Object a, Context c)
	{ return; }

	/**
	 * Free heap bytes are reported as a Long.
	 */
	public static Object prim_freememory(Context c) { return new Long(Runtime.getRuntime().freeMemory()); }

	/**
	 * Whatever YoYo.aBoolean accepts is turned into the opposite truth symbol.
	 */
	public static Object prim_not( Object arg , Context c ){ return YoYo.aBoolean(c,arg) ? YoYo.symfalse : YoYo.symtrue ; }

	public static void prim_system_quit( Context c ){ Runtime.getRuntime().exit(0); }

	public static Object prim_to_string(Object arg0, Context c) {
		// The list is run as if it were the current line, so one expression may span several
		// items.
		Object[] withoutcommands = YoYo.aList(c,arg0);
		Object[] oldilist = c.ilist;
		int oldilistptr = c.ilistposptr;
		StringBuffer buf = new StringBuffer();

		// evaluate each expression of the list in turn and concatenate the results;
		// the caller's ilist position is restored afterwards

		try {
			// Each evalOneFromHere call moves ilistposptr forward, and ilistPeek returns null once
			// the list is used up, which ends the loop.
			c.ilist = withoutcommands;
			c.ilistposptr = 0;
			while (c.ilistPeek()!=null)
				buf.append(YoYo.aString(c,YoYo.evalOneFromHere(c)));

			return buf.toString();
		} finally { c.ilist = oldilist; c.ilistposptr = oldilistptr; }
	}

	public static Object prim_ilistp( Object a, Context c ) { return (a instanceof Ilist) ? YoYo.symtrue : YoYo.symfalse; }

	public static Object prim_ilisttolist( Object a, Context c ) {
		// Gives back the plain list held inside the ilist.
		if (a instanceof Ilist) return ((Ilist)a).list; else LogoError.error(a+" is not an ilist");
		return null;
	}

	public static Object prim_listtoilist( Object a, Context c ) {
		return YoYo.aIlist(c,a);
	}

	public static Object prim_a2i(Object arg, Context c )
	{ String s = YoYo.aString(c,arg);
	  // Only the first character counts: ascii-to-integer on AB gives 65.
	  if (s.length() == 0) LogoError.error("ascii-to-integer needs a character",c);
	  return new Integer( s.charAt(0) ); }

	/**
	 * The int is cast to char, so only its low 16 bits survive; 65 gives A.
	 */
	public static Object prim_i2a(Object arg,Context c )
	{ int i = YoYo.aInteger(c,arg); char[] one = {(char)i}; return new String(one); }

	/**
	 * A list input traces each element in turn; any other input is traced on its own.
	 */
	public static void prim_trace(Object arg,Context c)
	{
		if (arg instanceof Object[]) {
			Object[] objs = (Object[])arg;
			for (int i = 0; i < objs.length; i++)
				traceObj(objs[i],c);
		}
		else traceObj(arg,c);
	}

	/**
	 * Accepts a Function or a string naming one; the string is read, its first item made a symbol
	 * and looked up. Both paths mark the function as traced, register it with the Context and
	 * print the Vector that c.trace returns. Anything else, including a name bound to something
	 * that is not a function, ends in the error at the bottom.
	 */
	static void traceObj(Object tracer,Context c) {
		if (tracer instanceof Function) {
			((Function)tracer).trace();
			Vector cs = c.trace((Function)tracer);
			c.out.println("Tracing "+YoYo.vectorToString(cs));
			return;
		}
		else if (tracer instanceof String) {
			Object o = YoYo.lookupSymbol(YoYo.aSym(c,Reader.read(YoYo.aString(c,tracer))[0]),c);
		if (o==null) LogoError.error("i don't know how to "+YoYo.printToString(tracer),c);
			if (o instanceof Function) {
				((Function)o).trace();
				Vector cs = c.trace((Function)o);
				c.out.println("Tracing "+YoYo.vectorToString(cs));
				return;
			}
		}
		LogoError.error(YoYo.printToString(tracer)+" is not a procedure",c);
	}

	public static void prim_untrace(Object arg,Context c)
	{
		if (arg instanceof Object[]) {
			Object[] objs = (Object[])arg;
			for (int i = 0; i < objs.length; i++)
				untraceObj(objs[i],c);
		}
		else untraceObj(arg,c);
	}

	/**
	 * Follows the same lookup as traceObj, but clears the mark and the Context registration.
	 */
	public static void untraceObj(Object tracer,Context c) {

		if (tracer instanceof Function) {
			((Function)tracer).untrace();
			Vector cs = c.untrace((Function)tracer);
			c.out.println("Tracing "+YoYo.vectorToString(cs));
			return;
		}
		else if (tracer instanceof String) {
			Object o = YoYo.lookupSymbol(YoYo.aSym(c,Reader.read(YoYo.aString(c,tracer))[0]),c);
			if (o==null) LogoError.error("i don't know how to "+YoYo.printToString(tracer),c);
			if (o instanceof Function) {
				((Function)o).untrace();
				Vector cs = c.untrace((Function)o);
				c.out.println("Tracing "+YoYo.vectorToString(cs));
				return;
			}
		}
		LogoError.error(YoYo.printToString(tracer)+" is not a procedure",c);
	}

	public static void prim_untrace_all(Context c)
	{ c.untraceAll(); }

	/**
	 * Shows a TextDialog with the prompt text and returns what it gives back, or false when it
	 * gives null. YoYo.yoyoframe is the dialog's parent when set; otherwise the nearest Frame
	 * holding the applet is used.
	 */
	public static Object prim_get_string(Object arg0,Context c)  {
		if (YoYo.yoyoframe != null) {
		String msg = YoYo.aString(c,arg0);
		TextDialog t = new TextDialog(YoYo.yoyoframe,"YoYo Input",msg);
		String result = t.getResult();
		if (result == null) return YoYo.symfalse;
		else return result;
}
else
		{
		Frame f = frameParent(YoYo.applet);
    
		String msg = YoYo.aString(c,arg0);

		TextDialog t = new TextDialog(f,"YoYo Input",msg);
			String result = t.getResult();
	if (result == null)
			return YoYo.symfalse;
     	else  return result;
	}
	}


		/**
		 * Walks up the AWT container chain from the applet and returns null if no Frame encloses
		 * it.
		 */
		public static Frame frameParent(Applet a) {
		Component x = a.getParent();
		while (x != null) {
		if (x instanceof Frame) return (Frame)x;
		x = x.getParent();
			}
			return null;
	}
		

	public static void prim_play_sound(Object arg,Context c) {/* some other day */;}
	public static void prim_stop_sound(Object arg,Context c) {/* some other day */;}
	public static Object prim_setup_sound(Object arg,Context c) {/* some other day */;return null;}
	/**
	 * Checks only that the URL can be reached and returns null in every case. A file URL's path
	 * must be readable and openable, and any other protocol must open a connection, and the stream
	 * is closed at once.
	 */
	public static Object prim_load_sound(Object arg,Context c) {
		try {
			URL u = new URL(YoYo.aString(c,arg));
			String proto = u.getProtocol();
			if (proto.equals("file")) {
				String fn1 = u.getFile();
				File f = new File(fn1);
				try {
					if (!f.canRead()) {
						LogoError.error(YoYo.printToString(arg)+" is not readable");
					}
					new FileInputStream(f).close();
					return null;
				} catch (FileNotFoundException ffnfe) {
					LogoError.error(ffnfe.getMessage(),c);
				}
			} else {
				try {
					InputStream ui = null;
					try {
						ui = u.openConnection().getInputStream();
						return null;
					} catch(Exception e) {
						System.out.println(e);
						System.out.println(e.getMessage());
						LogoError.error(e.getMessage(),c);
					} finally {
						if (ui != null) ui.close();
					}
					return null;
				} catch (IOException ie) {
					LogoError.error("error reading url "+u,c);
				}
			}
		} catch (MalformedURLException mue) {
			LogoError.error("url "+YoYo.aString(c,arg)+" does not exist",c);
		} catch (Exception e) {
			c.err.println("load sound: uh oh " + e);
		}
		return null;
	}



	/**
	 * Reads chunks until end of stream or until available() reports nothing waiting, doubling
	 * result whenever a chunk will not fit. A byteLen below zero means 4096. With byteLen 4096 and
	 * 6000 bytes arriving, result doubles to 8192 and a 6000-byte copy is returned.
	 */
	static byte[] readStream(InputStream i,int byteLen,Context c) {
		BufferedInputStream bis = null;
		if (byteLen < 0) byteLen = 4096;
		byte[] result = new byte[byteLen];
		int total = 0;
		try {
			bis = new BufferedInputStream(i,byteLen);
			byte[] buf = new byte[byteLen];
			int n = 0;
			while (true) {
				n = bis.read(buf,0,byteLen);
				if (n < 0) {
					break;
				} else {
					if (total+n > result.length) {
						byte[] newb = new byte[2*result.length];
						System.arraycopy(result,0,newb,0,result.length);
						result = newb;
					}
					System.arraycopy(buf,0,result,total,n);
					total += n;
					if (bis.available()<=0) break;
				}
			}
			// this is here so  that we can re-use a buffer.
			if (total <= byteLen) return result;
			byte[] returnbuf = new byte[total];
			System.arraycopy(result,0,returnbuf,0,returnbuf.length);
			return returnbuf;
		} catch (IOException e) {
			LogoError.error(e.getMessage(),c);
			return null;
		} finally {
			if (bis != null)
				try {
			bis.close();
		} catch (IOException e2) { }
			}
		}


	public static Object prim_system_os(Context c) { return System.getProperty("os.name"); }

	/**
	 * Values of YoYo.language other than the two known constants give unknown.
	 */
	public static Object prim_system_language(Context c) {
		switch (YoYo.language) {
		case YoYo.ENGLISH : return "english";
		case YoYo.SPANISH : return "spanish";
		default : return "unknown";
		}
	}

	/**
	 * Reports true when YoYo.applet is set.
	 */
	public static Object prim_system_appletp(Context c) {
		return YoYo.truefalse((YoYo.applet != null));
	}



}
