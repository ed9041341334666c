package solsario;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;

/**
 * Picks a pen's colour.
 */
public class NColortoolDialog extends Dialog {

    public NColortoolDialog(Frame owner, Panel swatch, LineSet ls, Button b) {
        super(owner, "Color", true);
        throw new UnsupportedOperationException("NColortoolDialog");
    }
}
