package solsario;

import java.awt.Font;

/**
 * A procedures pane, for the turtles or the observer, with the procedures its last compile
 * defined.
 */
public class NSLProc extends NControlCenterTextArea implements SLProc {

    public static Font PROC_FONT = new Font("Monospaced", Font.PLAIN, 10);

    public boolean turtlep;
    Object[] procs = new Object[0];
    boolean showSpaces = false;

    public NSLProc(boolean turtlep, SolsaRio sl, NControlCenter cc) {
        super(sl, cc);
        this.turtlep = turtlep;
    }

    public void setProcs(Object[] whats, Integer[] flags) { procs = whats; }
    public void clearUfuns() { procs = new Object[0]; }

    public boolean lookupUfun(String name) {
        for (int i = 0; i < procs.length; i++)
            if (String.valueOf(procs[i]).equals(name)) return true;
        return false;
    }

    public void setShowSpaces(boolean show) { showSpaces = show; }
    public boolean showSpacesp() { return showSpaces; }
}
