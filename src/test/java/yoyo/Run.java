package yoyo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Test helper: a Context of its own UberContext whose output is kept in a string.
 */
class Run implements YoYoCaller {
    StringWriter text = new StringWriter();
    Context c;

    Run() throws Exception {
        UberContext ub = new UberContext(new java.io.File(".").toURI().toURL());
        c = new Context(null, ub.mainc.base, new PrintWriter(text, true), this, ub);
    }

    /**
     * Nothing to do; lines waits on the context instead.
     */
    public void done(Context c) {
    }

    /** Runs each line in turn and gives what they printed. */
    String lines(String... lines) {
        text.getBuffer().setLength(0);
        for (String l : lines) {
            c.runList(Reader.read(l));
            // Waiting keeps the next line from starting before this one has ended and printed.
            c.waitUntilDone();
        }
        return text.toString().replace("\r", "");
    }
}
