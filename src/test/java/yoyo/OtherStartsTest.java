/*
 * Starts the interpreter through its other front ends and checks what each prints: the prompted
 * console listener fed slowly or by piped input, the applet loading the file named by its
 * parameters, the Swing command centre, the EnqueueContext queue, and an object stream that reads
 * saved lists back. Where lines run on a context's own thread, the tests wait with waitUntilDone
 * or poll the output in a bounded sleep loop.
 */
package yoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The console listener, the applet, the Swing command centre, the queueing context and saved data.
 */
public class OtherStartsTest {

    // Gives one line a read, and is never ready ahead, as a person typing.
    static class Typist extends java.io.Reader {
        StringReader lines;
        Typist(String text) { lines = new StringReader(text); }
        /**
         * Copies characters up to and including the first newline, so a call returns at most one
         * line. It returns -1 only when nothing was read, as java.io.Reader requires at end of
         * stream. Since Reader.ready is false by default, a BufferedReader over a Typist cannot
         * treat a later line as already waiting.
         */
        public int read(char[] buf, int off, int len) throws java.io.IOException {
            int n = 0, ch;
            while (n < len && (ch = lines.read()) >= 0) {
                buf[off + n++] = (char) ch;
                if (ch == '\n') break;
            }
            return n == 0 ? -1 : n;
        }
        public void close() { }
    }

    @Test(timeout = 20000)
    public void consoleListenerRunsLinesAndEndsAtEndOfInput() throws Exception {
        StringWriter text = new StringWriter();
        // The listener is built on an empty reader, then given its ub, in and c fields by hand, so
        // printHello and run see the session set up below.
        PromptedListener l = new PromptedListener(new BufferedReader(new Typist("")), new PrintWriter(text, true));
        l.ub = new UberContext(new File(".").toURI().toURL());
        // The expected text shows the sum printing 5, ? printing the current context number,
        // #attach to this context printing nothing, and #attach x being rejected as not a number.
        l.in = new BufferedReader(new Typist("print 2 + 3\n?\n#attach " + l.ub.id + "\nprint 7\n#attach x\n"));
        l.c = new Context(null, l.ub.mainc.base, l.out, l, l.ub);
        l.printHello();
        l.run();
        String out = text.toString().replace("\r", "");
        // Each prompt > comes before the output of the next line, so "> > 7" shows that the
        // #attach line printed nothing of its own.
        assertTrue(out, out.contains("> 5\n> You are in context #" + l.ub.id));
        assertTrue(out, out.contains("> > 7\n> x is not a number\n> "));
        // Attaching makes this listener the caller of the main context.
        assertSame(l, l.ub.mainc.caller);
        // piped input is read ahead while a line runs; at its end that runs too
        l.in = new BufferedReader(new java.io.InputStreamReader(
            new ByteArrayInputStream("print 1 + 1\nprint 2 + 2\nprint 3 + 3\n".getBytes())));
        // The buffer is cleared so the second run is compared on its own.
        text.getBuffer().setLength(0);
        l.run();
        // Each line's output follows one prompt, and a last prompt is left once the input ends.
        assertEquals("> 2\n> 4\n> 6\n> ", text.toString().replace("\r", ""));
    }

    @Test(timeout = 20000)
    public void appletLoadsItsFileAndRunsItsLine() throws Exception {
        // The applet looks for applet.yoyo under its code base, which the stub below points at
        // target.
        File file = new File("target/applet.yoyo");
        FileWriter w = new FileWriter(file);
        w.write("to hello print \"hi end\n");
        w.close();
        CCApplet applet = new CCApplet();
        URL codebase = new File("target").getAbsoluteFile().toURI().toURL();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codebase; }
            public URL getCodeBase() { return codebase; }
            public String getParameter(String name) {
                // Only the file and run parameters get answers; any other name gets null.
                return name.equals("file") ? "applet.yoyo" : name.equals("run") ? "hello" : null;
            }
            public AppletContext getAppletContext() {
                // An AppletContext proxy that answers every call with null.
                return (AppletContext) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {AppletContext.class}, (p, m, a) -> null);
            }
            public void appletResize(int width, int height) { }
        });
        applet.init();
        applet.start();
        // start runs hello, so its hi shows in the applet's command centre.
        assertTrue(applet.cc.getText(), applet.cc.getText().contains("hi\n"));
    }

    @Test(timeout = 20000)
    public void commandCentreShowsEachLinesOutputInOrder() throws Exception {
        UberContext ub = new UberContext(new File(".").toURI().toURL());
        JCommandCenter jcc = new JCommandCenter();
        jcc.c = new Context(null, ub.mainc.base, jcc.getOut(), jcc, ub);
        // The text edits and handlecr run on the event thread, as Swing components require.
        SwingUtilities.invokeAndWait(() -> {
            jcc.replaceSelection("print 2 + 3");
            jcc.handlecr();
            assertTrue(jcc.getText().contains("\u00b7"));   // the bullet marks the running line
        });
        runs(jcc);
        // The command centre keeps the typed line and puts its output below it.
        assertEquals("print 2 + 3\n5\n", jcc.getText().replace("\r", ""));
        // the output stays selected, so the next typed line takes its place
        SwingUtilities.invokeAndWait(() -> {
            jcc.replaceSelection("print 1 print 2 print 3");
            jcc.handlecr();
        });
        runs(jcc);
        assertEquals("print 2 + 3\nprint 1 print 2 print 3\n1\n2\n3\n", jcc.getText().replace("\r", ""));
    }

    // Waits for the line to end; done() takes the bullet away on the event thread, after the output.
    static void runs(JCommandCenter jcc) throws Exception {
        jcc.c.waitUntilDone();
        // Polls up to 100 times at 20 ms, about two seconds, for the bullet to go; the empty
        // invokeAndWait then lets queued event-thread work finish before the text is read.
        for (int i = 0; i < 100 && jcc.getText().contains("\u00b7"); i++) Thread.sleep(20);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void queuedListsRunInOrderWithTheirOwnOutputAndCaller() throws Exception {
        Run base = new Run();
        final int[] baseDones = {0};
        // The base context's own caller counts dones, so the test can show that queued lists
        // report to their own callbacks instead.
        base.c.caller = c -> baseDones[0]++;
        EnqueueContext q = null;
        // Ten queues are built on the base context and only the last one is used.
        for (int i = 0; i < 10; i++) q = new EnqueueContext(base.c);
        StringWriter o1 = new StringWriter(), o2 = new StringWriter();
        StringBuffer order = new StringBuffer();
        // Each list gets its own writers for output and errors and its own done callback, and
        // order records which callbacks ran and in what order.
        q.enqueue(Reader.read("print 1 print 2"), new PrintWriter(o1, true), new PrintWriter(o1, true), c -> order.append("a"));
        q.enqueue(Reader.read("print 3"), new PrintWriter(o2, true), new PrintWriter(o2, true), c -> order.append("b"));
        // Waits at most about two seconds (100 × 20 ms) for both callbacks.
        for (int i = 0; i < 100 && order.length() < 2; i++) Thread.sleep(20);
        assertEquals("ab", order.toString());
        assertEquals("1\n2\n", o1.toString().replace("\r", ""));
        assertEquals("3\n", o2.toString().replace("\r", ""));
        assertEquals(0, baseDones[0]);
        // a list queued just as the thread runs out of work still runs
        java.util.concurrent.atomic.AtomicInteger dones = new java.util.concurrent.atomic.AtomicInteger();
        // Each of the 50000 rounds queues one list and spins up to two seconds for its done, so a
        // list queued just as the worker finishes the previous one shows up as a count that stays
        // short.
        for (int i = 0; i < 50000; i++) {
            q.enqueue(Reader.read("make \"n 1"), base.c.out, base.c.err, c -> dones.incrementAndGet());
            for (long t = System.currentTimeMillis(); dones.get() == i && System.currentTimeMillis() - t < 2000; ) Thread.onSpinWait();
            assertEquals(i + 1, dones.get());
        }
    }

    @Test
    public void savedDataComesBackWithInternedSymbols() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(Reader.read("a [b 3] \"c"));
        out.close();
        // YoYoObjectInputStream reads the list back with its symbols resolved to the same
        // instances Symbol.lookup returns, which the assertSame checks confirm at the top level
        // and inside the nested list.
        Object[] l = (Object[]) new YoYoObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertSame(Symbol.lookup("a"), l[0]);
        assertSame(Symbol.lookup("b"), ((Object[]) l[1])[0]);
        // The restored list prints the same as the list that was written, with the quoted c
        // printed as a bare word.
        assertEquals("[a [b 3] c]", YoYo.printToString(l));
    }
}
