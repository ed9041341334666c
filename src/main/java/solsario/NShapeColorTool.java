/*
 * Draws a 10 by 14 grid with one cell per colour index from 0 to 139 and frames the chosen index
 * in yellow. A mouse press picks the index of the cell under it and deselects the editor's paint
 * selector when one exists. getColorInt reads the same table entry that paint fills that cell
 * with.
 */
package solsario;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The shape editor's colour picker: the SolsaRio colours, a hue to a row, the chosen one framed.
 * Picking a colour goes back to painting in colours.
 */
public class NShapeColorTool extends Canvas {

    static final int CELL = 12;
    NShapeEditor editor;
    int color = 15;

    public NShapeColorTool(NShapeEditor editor) {
        this.editor = editor;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Pixels become a cell: a press at (30, 50) gives shade 2 and hue 4, so index 42.
                int hue = e.getY() / CELL, shade = e.getX() / CELL;
                // Presses outside the grid are ignored, for example when the canvas is larger than
                // its preferred size.
                if (hue < 14 && shade < 10) {
                    setColor(10 * hue + shade);
                    if (NShapeColorTool.this.editor.paintselect != null) NShapeColorTool.this.editor.paintselect.deselect();
                }
            }
        });
    }

    public Dimension getPreferredSize() {
        return new Dimension(10 * CELL, 14 * CELL);
    }

    public int getColorInt() {
        return Colors.colorarrayints[32 * color];
    }

    public void setColor(int solsarioColor) {
        // Wraps any int into 0..139, negatives included: -1 gives 139 and 150 gives 10.
        color = ((solsarioColor % 140) + 140) % 140;
        repaint();
    }

    public void paint(Graphics g) {
        for (int c = 0; c < 140; c++) {
            g.setColor(Colors.colorarray[32 * c]);
            g.fillRect((c % 10) * CELL, (c / 10) * CELL, CELL, CELL);
        }
        g.setColor(Color.yellow);
        // The CELL - 1 size keeps the frame inside the cell's 12 pixels.
        g.drawRect((color % 10) * CELL, (color / 10) * CELL, CELL - 1, CELL - 1);
    }
}
