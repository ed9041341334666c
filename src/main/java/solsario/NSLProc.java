package solsario;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A procedures pane, for the turtles or the observer, with the procedures its last compile
 * defined. Typing in it means the next command compiles first.
 */
public class NSLProc extends NControlCenterTextArea implements SLProc {

    /**
     * Public and not final, so assigning it affects every pane that reads it afterwards.
     */
    public static Font PROC_FONT = new Font("Monospaced", Font.PLAIN, 12);

    public boolean turtlep;
    Object[] procs = new Object[0];
    boolean showSpaces = false;

    public NSLProc(boolean turtlep, SolsaRio sl, NControlCenter cc) {
        super(sl, cc);
        this.turtlep = turtlep;
        // What the user types, not what the program sets (the Edit menu marks its own changes).
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Guarded because the pane may have no control center or application to mark;
                // clearing rancompilerp makes the next command compile first.
                if (NSLProc.this.cc != null && NSLProc.this.cc.app != null) {
                    NSLProc.this.cc.app.rancompilerp = false;
                    NSLProc.this.cc.app.project.markChanged();
                }
            }
        });
    }

    public void setProcs(Object[] whats, Integer[] flags) {
        procs = whats;
    }

    public void clearUfuns() {
        procs = new Object[0];
    }

    public boolean lookupUfun(String name) {
        // An exact, case-sensitive match on each entry's string form.
        for (int i = 0; i < procs.length; i++)
            if (String.valueOf(procs[i]).equals(name)) return true;
        return false;
    }

    /**
     * Shows each space as a middle dot, and back.
     */
    public void setShowSpaces(boolean show) {
        // An unchanged state returns early, so the text is never converted twice.
        if (show == showSpaces) return;
        showSpaces = show;
        int caret = getCaretPosition();
        // super.getText gives the raw text; this class's getText would already have turned the
        // dots back into spaces.
        String text = super.getText();
        super.setText(show ? text.replace(' ', '\u00b7') : text.replace('\u00b7', ' '));
        // Each replacement swaps one character for one, so the caret stays where it was.
        setCaretPosition(caret);
    }

    public boolean showSpacesp() {
        return showSpaces;
    }

    // The text as written, spaces and all.
    public String getText() {
        String text = super.getText();
        // Every middle dot reads back as a space, including one the user typed.
        return showSpaces ? text.replace('\u00b7', ' ') : text;
    }

    public void setText(String text) {
        super.setText(showSpaces ? text.replace(' ', '\u00b7') : text);
    }
}
