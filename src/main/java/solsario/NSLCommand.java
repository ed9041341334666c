package solsario;

import java.awt.Label;

import yoyo.Context;

/**
 * A command pane: Enter runs the line for the turtles (kind 0), the patches (1) or the observer
 * (2), and the output follows it.
 */
public class NSLCommand extends NControlCenterTextArea implements SLCommand, SolsaRioCaller {

    public int kind;
    public Label label = new Label();
    public boolean runningp = false;

    public NSLCommand(int kind, SolsaRio sl, NControlCenter cc) {
        super(sl, cc);
        this.kind = kind;
    }

    public void print(String s) { append(s); }
    public void println(String s) { append(s + "\n"); }
    public void flush() { }
    public void callerClearText() { setText(""); }
    public void displayOneString(String s) { println(s); }
    public void done(Context c) { runningp = false; }
    public void runCompiledCommand(Object[] code, Object[] args) { throw new UnsupportedOperationException("NSLCommand"); }
    public void addStackProcessParent(StackProcessParent spp) { throw new UnsupportedOperationException("NSLCommand"); }
    public void done(StackProcessParent spp) { throw new UnsupportedOperationException("NSLCommand"); }
}
