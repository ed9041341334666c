package yoyo;

import java.io.Writer;

/**
 * Writes a Context's output at the end of a Listener.
 */
public class NTEStream extends Writer {

    Listener lis;

    public NTEStream(Listener lis) {
        this.lis = lis;
    }

    public void write(char[] cbuf, int off, int len) {
        // Only len chars from off are taken. They always land at the end of the text, wherever the
        // caret is.
        lis.append(new String(cbuf, off, len));
    }

    // Every write goes straight to the Listener, so there is nothing to flush or release.
    public void flush() {
    }

    public void close() {
    }
}
