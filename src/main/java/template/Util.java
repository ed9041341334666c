package template;

import com.sun.java.util.collections.ArrayList;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import yoyo.Tokenizer;

public class Util {
    /**
     * Replaces every oldStr in s with newStr, left to right; inserted text is not searched again.
     * oldStr must not be empty.
     */
    public static String replace(String s, String oldStr, String newStr) {

        int loc; // where the search string is 
        String toReturn = "", rest = s; // if one of these parameters
                // accidentally blows up, we don't want to change it.
        
        while ((loc = rest.indexOf(oldStr)) != -1) {
            try {
                toReturn = toReturn + rest.substring(0, loc) + newStr;
                rest = rest.substring(loc + oldStr.length(), rest.length());
            }
            catch (Exception e) {
            }
        }
        
        return toReturn + rest;
    }
    
    /**
     * Elements must be non-null, since equals is called on each element.
     */
    public static void replaceFirst(Object[] stuff, Object in, Object out) {
        for (int i=0; i<stuff.length; i++) {
            if (stuff[i].equals(in)) {
                stuff[i] = out;
                break;
            }
        }
    }
    
    public static void replaceAll(Object[] stuff, Object in, Object out) {
        for (int i=0; i<stuff.length; i++) 
            if (stuff[i].equals(in))
                stuff[i] = out;
    }
    
    // replaces every parsed word equal to s_in by s_out
    public static String replaceWord(String line, String s_in, String s_out) {
        String[] words = (String[])(parse(line).toArray(new String[0]));
        line = "";
        for (int i=0; i<words.length; i++) {
            if (words[i].equals(s_in)) 
                line += s_out;
            else line += words[i];
        }
        
        return line;
    }
    
    /**
     * Counts occurrences of a character, e.g. countChar("a\nb\n", '\n') is 2.
     */
    public static int countChar(String input, int toCount) {
        int loc = -1, numChars = 0;
        
        while ((loc = input.indexOf(toCount, loc+1)) >= 0) {
            numChars++;
        }

        return numChars;
    }
    
    /**
     * Escapes inner quotes and wraps the result, e.g. he said "hi" becomes "he said \"hi\"".
     * unquote undoes this.
     */
    public static String quote(String input) {
        return ("\"" + replace(input, "\"", "\\\"") + "\"");
    }
    
    public static String unquote(String input) {
        return unescapeQuotes(removeQuotes(input));
    }
    
    public static ArrayList parse(String string) {
        Vector vect = (new Tokenizer(string)).tokenize();
        ArrayList list = new ArrayList();
        
        Enumeration toke = vect.elements();
        
        while (toke.hasMoreElements())
            list.add(toke.nextElement());
        
        return Util.removeQuotes(list);
    }
    
    /**
     * Trims first, then strips at most one quote from each end, independently; a lone quote
     * gives the empty string.
     */
    public static String removeQuotes(String string) {
        string = string.trim();
        int start = 0, end = string.length();
        
        if (string.startsWith("\"")) start = 1;
        if (string.endsWith("\"") && end > start) end--;
        
        return string.substring(start, end);
    }
    
    public static String unescapeQuotes(String s) {
        return replace(s, "\\\"", "\"");
    }
    
    public static ArrayList removeQuotes(ArrayList list) {
        for (int i=0; i<list.size(); i++) 
            list.set(i, removeQuotes((String)list.get(i)));
        return list;
    }

    // now it will split up only by strings (not chars)  Also, this one
    // doesn't go into the substrings at all.
    public static String[] split(String input, String c) {
        int loc;
        ArrayList temp = new ArrayList();
        while ((loc = input.indexOf(c)) != -1) {
            // Empty pieces before a separator are dropped. The tail after the last separator is
            // always kept, e.g. "ab--cd" on "--" gives ab and cd.
            if (loc > 0) temp.add(input.substring(0, loc));
            if (loc < input.length()) input = input.substring(loc+c.length());
        }
        
        if (input != null) temp.add(input);
        
        return (String[])temp.toArray(new String[0]);
    }

    /**
     * Returns the trimmed text between the first chunkBegins and the next fromHere, e.g. "x [ a b
     * ] y" with "[" and "]" gives "a b". Returns null when chunkBegins is absent.
     */
    public static String isolateChunk(String input, String chunkBegins, String fromHere) {
        // theoretically this will take care of both insides of functions and
        // slider border checks.
        int begins = input.indexOf(chunkBegins), ends = input.indexOf(fromHere, begins + chunkBegins.length());
        
        if (begins < 0) return null;
        // no end found: take the rest of the input
        if (ends < 0) ends = input.length();
        
        return input.substring(begins + chunkBegins.length(), ends).trim();
    }
    
    /**
     * Reads a Reader to End and returns the String Representation
     * @return <code>String</code> representation of the <code>Reader</code>
     */
    public static String readToString(Reader reader) throws IOException {
        int defaultSize = 2048;
        int increment = 1024;
        StringBuffer buffer = new StringBuffer(defaultSize);
        
        int current = 0;
        int index = 0;
        // Reads one char at a time until end of stream. The reader is left open.
        while ((current = reader.read())!=-1) {
            if (buffer.capacity() <= index)
                buffer.ensureCapacity(buffer.capacity()+increment);
            buffer.append((char)current);
            index++;
        }
        return buffer.toString();
    }
    
    // adds the "indent" prefix to the front of every line
    public static String indent(String input, String indent) {
        input = indent + input;
        return replace(input, "\n", "\n" + indent);
    }
}
