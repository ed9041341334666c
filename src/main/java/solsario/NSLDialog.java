package solsario;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The base of SolsaRio's AWT dialogs: OK and Cancel buttons (OK only when valid_inputs()),
 * Enter and Escape for them, the close box cancelling, a place over the owner, and the look of
 * labels and text fields.
 */
public abstract class NSLDialog extends Dialog {

    public static Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 11);
    public static Font TEXT_FONT = new Font("Monospaced", Font.PLAIN, 11);

    public NSLDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // With a peer from the start, preferred sizes are known while the dialog is laid out.
        addNotify();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The close box cancels, as the Cancel button does.
                cancel();
            }
        });
    }

    public static void colorControl(Component c) {
        c.setBackground(SystemColor.control);
        c.setForeground(SystemColor.controlText);
    }

    public static void colorText(TextComponent t) {
        t.setBackground(Color.white);
        t.setForeground(Color.black);
    }

    public void formatLabel(Component c) {
        colorControl(c);
        c.setFont(LABEL_FONT);
    }

    public void formatText(TextComponent t) {
        colorText(t);
        t.setFont(TEXT_FONT);
    }

    /**
     * Centres the dialog over its owner, or on the screen when the owner is not showing.
     */
    public void initLocation() {
        Dimension d = getSize();
        Component owner = getOwner();
        Rectangle r = owner != null && owner.isShowing() ? owner.getBounds()
            : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        // Clamped to 0 so a dialog larger than its owner keeps its top left on screen. Owner at x
        // 100 and 400 wide, dialog 600 wide: 100 + (-100) = 0.
        setLocation(Math.max(0, r.x + (r.width - d.width) / 2), Math.max(0, r.y + (r.height - d.height) / 2));
    }

    public void initOKCancel(Button bok, Button bca) {
        bok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { pressOK(); }
        });
        bca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { cancel(); }
        });
    }

    void pressOK() {
        // Invalid input leaves the dialog open, with no message.
        if (valid_inputs()) ok();
    }

    /**
     * Enter in any part of the dialog presses OK, Escape presses Cancel.
     */
    public void initShortcuts() {
        KeyAdapter keys = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) pressOK();
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) cancel();
            }
        };
        // Walks the components present now; components added later get no keys, so call this after
        // setupComponents.
        listen(this, keys);
    }

    static void listen(Component c, KeyAdapter keys) {
        c.addKeyListener(keys);
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++) listen(cs[i], keys);
        }
    }

    protected boolean valid_inputs() {
        return true;
    }

    protected void ok() {
        setVisible(false);
    }

    protected void cancel() {
        setVisible(false);
    }

    protected abstract void setupComponents();
    protected abstract void setupGBC();
    protected abstract void setupPosition();
}
