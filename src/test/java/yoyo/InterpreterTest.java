/*
 * Runs YoYo source lines through a Run helper context and checks the printed text, covering
 * arithmetic, lists, procedures, tracing, error messages and direct Function calls. Each Run.lines
 * call clears the captured output first, so an assertion sees only what its own lines printed.
 * Procedures defined by earlier calls on the same Run stay visible to later calls.
 */
package yoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class InterpreterTest {

    @Test
    public void runsTheListenerLanguage() throws Exception {
        Run r = new Run();
        // 3 + 4 * 2 printing 11 shows * binding tighter than +; to-string of [1 "x] gives 1x, with
        // brackets and quote dropped; and the character A gives its ASCII code 65.
        assertEquals("11\n[a b c]\n1x\n65\n", r.lines("print 3 + 4 * 2", "print [a b c]",
            "show to-string [1 \"x]", "print ascii-to-integer \"A"));
        assertEquals("8\n", r.lines("to double :x output x * 2 end", "print double 4"));
        // read-line gives the line that was set, then false once it is used up, after which
        // get-line-number is 1.
        assertEquals("abc\nfalse\n1\ntrue\n", r.lines("set-line-string \"abc",
            "print read-line print read-line print get-line-number",
            "print balanced? \"[a [b]]\" \"\\[ \"\\]"));
        // Tracing lines are removed with replaceAll so that only the call line, the return line
        // and the printed 10 are compared.
        assertEquals("Calling double with arg: 5 \nReturning from double with result: 10\n10\n",
            r.lines("trace \"double", "print double 5").replaceAll("Tracing.*\n", ""));
        // After untrace, double 6 shows no call or return line, only 12.
        assertEquals("12\n", r.lines("untrace \"double", "print double 6").replaceAll("Tracing.*\n", ""));
    }

    @Test
    public void infixPrecedenceAndAssociativity() throws Exception {
        Run r = new Run();
        assertEquals("14\n4\n2.5\n14\n55\ntrue\nfalse\ntrue\n", r.lines("print 3 * 4 + 2", "print 7 - 2 - 1",
            "print 10 / 4", "print (3 + 4) * 2", "print 10 * (10 + 1) / 2", "print 1 + 1 = 2", "print 3 < 2", "print 3 > 2"));
    }

    @Test
    public void procedureControlAndVariables() throws Exception {
        Run r = new Run();
        // stop leaves a procedure with no value, output skips what follows it
        assertEquals("1\n7\n", r.lines("to p print 1 stop print 2 end", "p",
            "to f :x :y output :x - :y print 99 end", "print f 10 3"));
        // make sets an input where one is bound, else a global
        assertEquals("6\n5\n", r.lines("make \"n 5", "to g :n make \"n n + 1 output n end",
            "print g 5", "print n"));
        // the body may start with a procedure defined later
        assertEquals("3\n", r.lines("to go wiggle end", "to wiggle print 3 end", "go"));
        // An unfinished to and an output outside any procedure both arrive as printed messages,
        // not as thrown failures.
        assertEquals("to h has no end\noutput can only be used in a procedure\n",
            r.lines("to h print 1", "output 3"));
    }

    @Test
    public void mistakesGiveMessagesAndTheContextGoesOn() throws Exception {
        Run r = new Run();
        assertEquals("i don't know how to foo\nnot enough inputs to print\n"
            + "you don't say what to do with 3\n1\nyou don't say what to do with 2\n5\n",
            r.lines("foo", "print", "3", "print 1 2", "print 5"));
        // Division by zero and an infix operator missing its right operand each give their own
        // message.
        assertEquals("can't divide by zero\nnot enough inputs to +\n", r.lines("print 1 / 0", "print 1 +"));
    }

    @Test
    public void functionCalledWithValuesChecksTheirCount() throws Exception {
        Run r = new Run();
        r.lines("to two :a :b output a + b end");
        // The procedure defined just before is fetched from the global object as a Function, so
        // evalFunction can be given a bare argument array rather than parsed source.
        Function two = (Function) r.c.getGlobalObj().lookupValue(Symbol.lookup("two"));
        try {
            // One argument for two inputs is checked by evalFunction itself and thrown as
            // LogoError; fail() catches the case where nothing is thrown.
            YoYo.evalFunction(Symbol.lookup("two"), two, r.c.objenv, new Object[] {1}, r.c);
            fail();
        } catch (LogoError e) {
            assertEquals("not enough inputs to two", e.toString());
        }
        try {
            // Three arguments, one too many, gives the surplus message naming the procedure.
            YoYo.evalFunction(Symbol.lookup("two"), two, r.c.objenv, new Object[] {1, 2, 3}, r.c);
            fail();
        } catch (LogoError e) {
            assertEquals("you don't say what to do with two", e.toString());
        }
    }
}
