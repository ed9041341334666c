package solsario;

import java.awt.TextArea;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A text pane of the Control Center; the Edit menu acts on the one that had the focus last.
 */
public abstract class NControlCenterTextArea extends TextArea {

    protected SolsaRio sl;
    protected NControlCenter cc;

    public NControlCenterTextArea(SolsaRio sl, NControlCenter cc) {
        super("", 5, 30, TextArea.SCROLLBARS_VERTICAL_ONLY);
        this.sl = sl;
        this.cc = cc;
        setFont(NSLProc.PROC_FONT);
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                // cc is null for a monitor's command area, whose focus is then not tracked.
                if (NControlCenterTextArea.this.cc != null) NControlCenterTextArea.this.cc.textFocus = NControlCenterTextArea.this;
            }
        });
    }
}
