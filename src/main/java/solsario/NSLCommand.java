package solsario;

import java.awt.Label;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Vector;

import yoyo.Context;
import yoyo.Reader;

/**
 * A command pane: Enter runs the line for the turtles (kind 0), the patches (1) or the observer
 * (2), compiling the procedures first when they changed; the output follows it.
 */
public class NSLCommand extends NControlCenterTextArea implements SLCommand, SolsaRioCaller {

    public int kind;
    public Label label = new Label();
    public boolean runningp = false;
    public PrintWriter out = new PrintWriter(new Writer() {
        public void write(char[] cbuf, int off, int len) {
            NSLCommand.this.append(new String(cbuf, off, len));
            // The caret follows each write, so typing goes on after the output.
            setCaretPosition(getText().length());   // typing goes on after the output
        }
        public void flush() { }
        public void close() { }
    }, true);
    Vector spps = new Vector();
    public NEntityMonitor monitor;      // the monitor it is the command area of, whose agent runs it

    public NSLCommand(int kind, SolsaRio sl, NControlCenter cc) {
        super(sl, cc);
        this.kind = kind;
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Shift+Enter inserts a newline as usual; plain Enter runs the line.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && !e.isShiftDown()) {
                    e.consume();
                    handlecr();
                }
            }
            public void keyTyped(KeyEvent e) {
                // Consuming the typed newline keeps the run line itself from being split.
                if (e.getKeyChar() == '\n' && !e.isShiftDown()) e.consume();
            }
        });
    }

    /**
     * Runs the line the caret is on; its output goes at the end.
     */
    public void handlecr() {
        String text = getText();
        // Clamped, since the caret can lag behind the text after a setText.
        int pos = Math.min(getCaretPosition(), text.length());
        // lastIndexOf returns -1 when no newline precedes, so start is 0. In "fd 1\nrt 90" with
        // the caret at 7, start is 5, end is -1, and the line is "rt 90".
        int start = text.lastIndexOf('\n', pos - 1) + 1;
        int end = text.indexOf('\n', pos);
        String line = text.substring(start, end < 0 ? text.length() : end);
        // Output goes after all the text, even when the line run was not the last one.
        append("\n");
        setCaretPosition(getText().length());
        runLine(line);
    }

    /**
     * The command as a call to the compiler's command entry.
     */
    public static String getCompileCommand(String command) {
        // Backslashes are doubled before quotes are escaped; the other order would double the
        // quotes' new backslashes. say "hi" becomes compiler.run-command "say \"hi\"".
        return "compiler.run-command \"" + command.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * Queues the command for the compiler's command entry, which hands it back to the caller to
     * run.
     */
    static void enqueue(Application app, String command, SolsaRioCaller caller, PrintWriter out, PrintWriter err) {
        Object[] code = Reader.read(getCompileCommand(command));
        Object[] withCaller = new Object[code.length + 1];
        System.arraycopy(code, 0, withCaller, 0, code.length);
        // The command entry takes the caller as its last input, after the read code.
        withCaller[code.length] = caller;      // the caller, the command entry's last input
        app.cc.enqueue(withCaller, out, err, null);
    }

    public void runLine(String command) {
        // Blank lines run nothing and leave runningp as it was.
        if (command.trim().equals("")) return;
        runningp = true;
        if (!sl.app.rancompilerp) sl.app.procWin.compileText("");
        enqueue(sl.app, command, this, out, out);
    }

    public void runCompiledCommand(Object[] code, Object[] args) {
        // A monitor's command area runs for the monitor's agent, whatever its kind.
        if (monitor != null) monitor.runCompiledCommand(code, args);
        else if (kind == 0) sl.runTurtles(code, this, out);
        else if (kind == 1) sl.runPatches(code, this, out);
        else sl.runObserver(code, this, out);
    }

    public synchronized void addStackProcessParent(StackProcessParent spp) {
        spps.addElement(spp);
    }

    public synchronized void done(StackProcessParent spp) {
        spps.removeElement(spp);
        // Stays true until every process this pane started has ended.
        runningp = !spps.isEmpty();
    }

    public void done(Context c) {
    }

    public void print(String s) { out.print(s); out.flush(); }
    public void println(String s) { out.println(s); }
    public void flush() { out.flush(); }
    public void callerClearText() { setText(""); }
    public void displayOneString(String s) { println(s); }
}
