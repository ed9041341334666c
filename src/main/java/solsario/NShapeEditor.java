package solsario;

import java.awt.Frame;

/**
 * The shape editor window.
 */
public class NShapeEditor extends Frame {

    public NShapeColorTool colortool;
    // The editor is its own shape centre: callers read the colour masks through jsc.mainPanel.
    public NShapeEditor jsc = this, mainPanel = this;
    public int tcolmask = 0, pcolmask = 0;

    public NShapeEditor() {
        super("Shape Editor");
    }

    public void rotateLeft() { throw new UnsupportedOperationException("NShapeEditor"); }
    public void rotateRight() { throw new UnsupportedOperationException("NShapeEditor"); }
    public void rotateToZero() { throw new UnsupportedOperationException("NShapeEditor"); }
    public void switchToSize(int size) { throw new UnsupportedOperationException("NShapeEditor"); }
}
