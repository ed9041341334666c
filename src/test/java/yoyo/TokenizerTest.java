/*
 * Checks that Tokenizer splits source text into string tokens and that Reader turns source into
 * values: compound symbols, symbols, numbers, strings and nested lists. The tokens helper turns
 * the tokenizer's output into an array for exact comparison. balancedp is tested on nested,
 * unclosed and reversed brackets.
 */
package yoyo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TokenizerTest {

    static Object[] tokens(String s) {
        return new Tokenizer(s).tokenize().toArray();
    }

    @Test
    public void splitsBracketsDotsNumbersAndComments() {
        // Dots split words into separate tokens, as foo.1 becomes foo . 1, but a decimal number,
        // an exponent and the $ hex form each stay one token; a lone - stands apart while a-b?
        // stays whole, and ; drops the rest of the line.
        assertArrayEquals(new Object[] {"[", "a", "(", "b", ")", "]", "foo", ".", "1", "3.5", "1e-3",
            "$ff", "-", ":", "x", "a-b?"},
            tokens("[a (b)] foo.1 3.5 1e-3 $ff - :x a-b? ; a comment"));
        // The comment ends at the newline, so x is still read.
        assertArrayEquals(new Object[] {"a", ".", "b", ".", "c", "x"}, tokens("a.b.c ; more\nx"));
    }

    @Test
    public void quotedWordsAndStrings() {
        // A quoted word gains a closing quote, as "x becomes "x".
        assertArrayEquals(new Object[] {"make", "\"x\"", "5", "print", "\"y\""}, tokens("make \"x 5 print \"y"));
        assertArrayEquals(new Object[] {"[", "1", "\"x\"", "]"}, tokens("[1 \"x]"));
        assertArrayEquals(new Object[] {"\"Number of ants\"", "\"red\""}, tokens("\"Number of ants\" \"red\""));
        // A backslash escapes a quote or a backslash inside a quoted string, and an empty pair of
        // quotes stays as one token.
        assertArrayEquals(new Object[] {"\"he said \"hi\"\"", "\"a\\b\"", "\"\""},
            tokens("\"he said \\\"hi\\\"\" \"a\\\\b\" \"\""));
        assertArrayEquals(new Object[] {"\"[a]\"", "\"[\""}, tokens("\"[a]\" \"\\["));
    }

    @Test
    public void readerBuildsValues() {
        Object[] l = Reader.read("foo.1 \"x 3 2.5 $10 - [a] (b)");
        assertTrue(l[0] instanceof CompoundSymbol);
        assertEquals("foo.1", l[0].toString());
        assertEquals("x", l[1]);
        assertEquals(3, l[2]);
        assertEquals(2.5, l[3]);
        // $10 is read as hexadecimal, giving 16.
        assertEquals(16, l[4]);
        assertSame(Symbol.lookup("-"), l[5]);
        assertArrayEquals(new Object[] {Symbol.lookup("a")}, (Object[]) l[6]);
        // Brackets give a plain Object array, and parentheses give an Ilist.
        assertTrue(l[7] instanceof Ilist);
    }

    @Test
    public void balanced() {
        assertTrue(new Tokenizer("[a [b]]").balancedp("[", "]"));
        assertFalse(new Tokenizer("[a [b]").balancedp("[", "]"));
        assertFalse(new Tokenizer("] a [").balancedp("[", "]"));
    }
}
