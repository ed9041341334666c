/*
 * Exposes line-by-line reading of a string to YoYo: set-line-string loads the text into the shared
 * static LineNumberReader s, and read-line and get-line-number then step through it. balanced?
 * passes its three strings to Tokenizer.balancedp.
 */
package yoyo;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

public class StringParser implements YoYoMethods {

	public static LineNumberReader s;

	public String[] methodList() 
	{ return new String[] {
		"set-line-string","prim_setString",	
		"read-line","prim_readLine",
		"get-line-number","prim_getLineNumber",
		"balanced?","prim_balancedp",
	}; }
     
	public String[] infixList() { return null; }
     
	public void prePrimCall(Primitive p,Object[] args,Context c) { }
	public void postPrimCall(Primitive p,Context c){ }
     
	public static void prim_setString(Object arg,Context c)
	{ s = new LineNumberReader(new StringReader(YoYo.aString(c,arg))); }
    
	public static Object prim_readLine(Context c)
	{ try { String l = s.readLine();
	// false tells the caller the text is used up.
	if (l==null) return YoYo.symfalse;
	return l; }
	catch (IOException e) { c.err.println("shoot"); return null; }
	}
    
	public static Object prim_getLineNumber(Context c)
	{ return new Integer(s.getLineNumber()); }

	public static Object prim_balancedp(Object arg0,Object arg1,Object arg2,Context c) {
		String token0 = YoYo.aString(c,arg0);
		String token1 = YoYo.aString(c,arg1);
		String token2 = YoYo.aString(c,arg2);    
		return YoYo.truefalse(new Tokenizer(token0).balancedp(token1,token2));
	}

}
