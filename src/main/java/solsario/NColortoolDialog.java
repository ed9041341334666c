/*
 * A modal dialog of 140 colour cells, 14 rows of 10; a click copies the cell's background into the
 * pen's LineSet and the swatch panel, then disposes the dialog.
 */
package solsario;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Picks a pen's colour from the SolsaRio colours, a hue to a row: a click sets the pen's colour
 * and the swatch's, and closes it.
 */
public class NColortoolDialog extends Dialog {

    public NColortoolDialog(Frame owner, final Panel swatch, final LineSet ls, Button b) {
        super(owner, "Color", true);
        setLayout(new GridLayout(14, 10));
        for (int hue = 0; hue < 14; hue++)
            for (int shade = 0; shade < 10; shade++) {
                final Canvas cell = new Canvas();
                // The cell index 10 * hue + shade runs from 0 to 139 and is scaled by 32 into
                // Colors.colorarray; hue 2, shade 5 reads entry 32 * 25 = 800.
                cell.setBackground(Colors.colorarray[32 * (10 * hue + shade)]);
                cell.setSize(16, 16);
                cell.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        ls.color = cell.getBackground();
                        swatch.setBackground(ls.color);
                        swatch.repaint();
                        // Disposing ends the modal dialog, so one click both picks the colour and
                        // closes it.
                        dispose();
                    }
                });
                add(cell);
            }
        addWindowListener(new WindowAdapter() {
            // Closing without a click leaves the pen's colour unchanged.
            public void windowClosing(WindowEvent e) { dispose(); }
        });
        pack();
        setLocationRelativeTo(owner);
    }
}
