package yoyo;

import java.util.Vector;

public class Reader {

    public static Object[] read(String s) { return readUntil(new Tokenizer(s).tokenize(),""); }

    // Read tokens and compound symbols until there's nothing left,
    // or until the token ahead is the given token (e.g. "" or "]" or ")")

    public static Object[] readUntil(Vector tokens,String rightbracket) {
	Vector b = new Vector();
	while (!tokens.isEmpty()) {
	    // The closing token is consumed here, so the caller resumes after it.
	    if (peek(tokens).equals(rightbracket)) { skip(tokens); break; }
	    b.addElement(readTokenOrCompound(tokens));   
	}
	Object[] a = new Object[b.size()];
	b.copyInto(a);
	return a;  
    }    
    
    // A "compound symbol" is a list of tokens that are separated by
    // periods without whitespace.  For example, "foo.1" reads
    // as a compound symbol made up of the symbol foo and the number 1.
    
    public static Object readTokenOrCompound(Vector tokens) { 
	Object t = readToken(tokens); // has to read at least one, no matter what
	// a period with nothing after it is left to be read as a word of its own
	if (peek(tokens).equals(".") && tokens.size() > 1) return gatherParts(tokens,t);
	return t;
    }
    
    public static Object readToken(Vector tokens) {
	if (peek(tokens).equals("[")) {
	    skip(tokens);
	    return readUntil(tokens,"]");
	}
	else if (peek(tokens).equals("(")) {
	    skip(tokens);
	    return new Ilist(readUntil(tokens,")"));
	}
	else return readString(next(tokens));
    }
    

    public static CompoundSymbol gatherParts(Vector tokens,Object firstpart) {
	Vector parts = new Vector();
	parts.addElement(firstpart);
	while (peek(tokens).equals(".") && tokens.size() > 1) {
	    skip(tokens);
	    parts.addElement(readToken(tokens));
	}
	return new CompoundSymbol(parts);
    }

    public static Object readString(String token) {
// The first and last characters are stripped, so the token "abc" in quotes gives abc.
if (token.charAt(0) == '"') return token.substring(1,token.length()-1);
		// A lone "-" passes possibleNumberp but must stay the minus symbol.
		if (token.charAt(0) == '-' && token.length()==1) return Symbol.lookup("-");
		// A $ prefix reads hexadecimal, so "$ff" gives 255. A failed parse falls through to the
		// number checks.
		try{ if (token.charAt(0)=='$'&&token.length()>1) return new Integer(Integer.parseInt(token.substring(1,token.length()),16)); } catch(Exception e) {}
	// Only the characters are screened, so "e" passes here, fails both parses and becomes a
	// Symbol.
	if (possibleNumberp(token)) {
	    try { return new Integer(token); }
	    catch (Exception e) {
		try { return new Double(token); }
		catch (Exception e2) { /* was not a number */ }
	    }
	}
	return Symbol.lookup(token);
    }

	public static boolean possibleNumberp(String token) {
		String s = "eE.+-0123456789";
		for (int i =0; i < token.length();i++)
		if (s.indexOf(token.charAt(i))==-1) return false;
		return true;
	}

    public static String next(Vector tokens) {
    	// next and peek return "" on an empty list, so callers compare with equals without
    	// checking size.
    	if (tokens . isEmpty()){ return "";}
	String result = (String)tokens.firstElement();
	tokens . removeElementAt(0);
	return result;
    }
    
    public static String peek(Vector tokens) {
    	if (tokens.isEmpty()) return "";
    	return (String)tokens.firstElement();
    }    
	public static void skip(Vector tokens) { tokens.removeElementAt(0); }
}
