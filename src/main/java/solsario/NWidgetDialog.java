package solsario;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that edits a widget: init() makes the OK and Cancel buttons (bok, bca), then
 * calls setupComponents, setupGBC and setupPosition; pressedOK tells which one closed it.
 */
public abstract class NWidgetDialog extends NSLDialog {

    protected Button bok, bca;
    protected boolean ok = false;
    protected Frame parent;

    public NWidgetDialog(Frame parent, String title) {
        super(parent, title, true);
        this.parent = parent;
    }

    public void init() {
        // The buttons are made before setupComponents, so subclasses can lay out bok and bca.
        bok = new Button("OK");
        bca = new Button("Cancel");
        formatLabel(bok);
        formatLabel(bca);
        initOKCancel(bok, bca);
        setupComponents();
        setupGBC();
        setupPosition();
        initShortcuts();
    }

    /**
     * The button has the focus when the dialog opens, not each time it is activated again.
     */
    public void initFocus(final Button b) {
        addWindowListener(new WindowAdapter() {
            // windowOpened fires only the first time the dialog is shown.
            public void windowOpened(WindowEvent e) { b.requestFocus(); }
        });
    }

    public boolean pressedOK() {
        return ok;
    }

    protected void ok() {
        ok = true;
        // Hiding ends the modal show; the dialog is not disposed and can be shown again.
        setVisible(false);
    }

    protected void cancel() {
        // Reset, so a dialog shown again and then cancelled doesn't report an earlier OK.
        ok = false;
        setVisible(false);
    }

    public abstract void getValues(WidgetDrag dialoguer);
}
