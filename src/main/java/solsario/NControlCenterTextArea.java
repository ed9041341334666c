package solsario;

import java.awt.TextArea;

/**
 * A text pane of the Control Center.
 */
public abstract class NControlCenterTextArea extends TextArea {

    protected SolsaRio sl;
    protected NControlCenter cc;

    public NControlCenterTextArea(SolsaRio sl, NControlCenter cc) {
        this.sl = sl;
        this.cc = cc;
    }
}
