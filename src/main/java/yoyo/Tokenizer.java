package yoyo;

import java.util.Vector;

/**
 * Splits YoYo text into tokens, read through a StringStream:
 * - white space separates tokens, and a ';' starts a comment to the end of the line;
 * - '[', ']', '(' and ')' are tokens of their own, and so is the ':' that starts a word;
 * - a '.' inside a name separates its parts ("foo.1" gives foo . 1), but stays in a number
 *   ("3.5");
 * - a quoted word comes back as '"' + text + '"', with backslash escapes undone. A quote that
 *   starts a token closes at the next unescaped quote that does not itself start a word
 *   ("he said" is one word); when there is none, the word ends at white space or a bracket
 *   ("x ends before ] or a space).
 */
public class Tokenizer {

    StringStream in;

    public Tokenizer(String s) {
        in = new StringStream(s);
    }

    static boolean delimiterp(char ch) {
        return Character.isWhitespace(ch) || ch == '[' || ch == ']' || ch == '(' || ch == ')';
    }

    static boolean numberp(String s) {
        // An empty word is not a number.
        if (s.length() == 0) return false;
        // Only digits are allowed, with an optional leading sign. A word is checked before its '.'
        // is added, so "3" passes for "3.5".
        for (int i = 0; i < s.length(); i++)
            if (!Character.isDigit(s.charAt(i)) && !(i == 0 && (s.charAt(0) == '-' || s.charAt(0) == '+')))
                return false;
        return true;
    }

    public Vector tokenize() {
        Vector tokens = new Vector();
        in.reset();
        // prev is the last character consumed. Starting as a space lets a leading ".5" read as a
        // number.
        char prev = ' ';
        while (!in.empty()) {
            char ch = in.peek();
            if (Character.isWhitespace(ch)) {
                prev = in.read();
            } else if (ch == ';') {
                while (!in.empty() && in.peek() != '\n') in.read();
            } else if (ch == '[' || ch == ']' || ch == '(' || ch == ')') {
                tokens.addElement(String.valueOf(prev = in.read()));
            } else if (ch == '"') {
                tokens.addElement(readQuoted());
                // After a quoted word, a '.' that follows is taken as a separator.
                prev = '"';
            } else if (ch == ':') {
                tokens.addElement(String.valueOf(prev = in.read()));
            } else {
                prev = readWord(tokens, prev);
            }
        }
        return tokens;
    }

    // Reads a name or a number, with the '.' tokens between the parts of a dotted name.
    char readWord(Vector tokens, char prev) {
        StringBuffer word = new StringBuffer();
        while (!in.empty() && !delimiterp(in.peek()) && in.peek() != ';') {
            char ch = in.peek();
            if (ch == '.') {
                // This is the character after the '.'.
                boolean digitNext = Character.isDigit(in.peekpeek());
                // At the start of a word, a '.' begins a number only after white space, '[' or
                // '('. So "x .5" gives .5, while "a.5" gives a . 5 and "3.5" stays whole.
                boolean inNumber = word.length() == 0 ? Character.isWhitespace(prev) || prev == '['
                                                          || prev == '('
                                                      : numberp(word.toString());
                if (!(digitNext && inNumber)) {
                    if (word.length() > 0) tokens.addElement(word.toString());
                    word.setLength(0);
                    tokens.addElement(".");
                    prev = in.read();
                    continue;
                }
            }
            word.append(in.read());
            prev = ch;
        }
        if (word.length() > 0) tokens.addElement(word.toString());
        return prev;
    }

    String readQuoted() {
        in.read();  // the opening quote
        // Decided before reading, since the scan starts just after the opening quote.
        boolean closed = closingQuotep();
        StringBuffer text = new StringBuffer("\"");
        while (!in.empty()) {
            char ch = in.peek();
            // A closed word ends only at its quote and may hold spaces and brackets. An open word
            // ends at a delimiter or ';'.
            if (closed ? ch == '"' : delimiterp(ch) || ch == ';') break;
            in.read();
            // A backslash keeps the next character as it is, quotes included. A backslash at the
            // very end is kept itself.
            if (ch == '\\' && !in.empty()) ch = in.read();
            text.append(ch);
        }
        // Consumes the closing quote, which is not kept in the text.
        if (closed) in.read();
        // Always wrapped in quotes, even for an open word: "x gives the token "x".
        return text.append('"').toString();
    }

    // Whether an unescaped quote ahead closes this word: it does unless it starts a word itself.
    boolean closingQuotep() {
        String s = in.input;
        for (int i = in.current; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Skips the escaped character.
            if (ch == '\\') i++;
            else if (ch == '"')
                return i == in.current || !(Character.isWhitespace(s.charAt(i - 1))
                                             || s.charAt(i - 1) == '[' || s.charAt(i - 1) == '(');
        }
        return false;
    }

    /**
     * True when the open and close tokens pair up: never more closes than opens so far, and as
     * many of each in all.
     */
    public boolean balancedp(String open, String close) {
        Vector tokens = tokenize();
        int depth = 0;
        for (int i = 0; i < tokens.size(); i++) {
            Object t = tokens.elementAt(i);
            // Only bare tokens count; brackets inside quoted words or comments are never seen.
            if (t.equals(open)) depth++;
            else if (t.equals(close) && --depth < 0) return false;
        }
        // Opens left unclosed keep depth above zero.
        return depth == 0;
    }
}
