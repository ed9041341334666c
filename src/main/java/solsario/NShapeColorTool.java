package solsario;

import java.awt.Canvas;

/**
 * The shape editor's colour picker.
 */
public class NShapeColorTool extends Canvas {

    double color = 15;

    public int getColorInt() {
        return Colors.colorarrayints[(int) (32 * color)];
    }

    public void setColor(int solsarioColor) {
        color = solsarioColor;
        repaint();
    }
}
