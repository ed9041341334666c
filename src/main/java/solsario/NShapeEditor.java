package solsario;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The shape editor window, on a shape's pixel array (three ints a cell: turtle slot, patch
 * slot, colour) of size 8, 16 or 32: the tools, the paint selector, the grid, the colour picker,
 * the size choice and rotation. The engine keeps the edited shape.
 */
public class NShapeEditor extends Frame {

    public NShapeColorTool colortool;
    // The editor is its own shape centre: callers read the colour masks through jsc.mainPanel.
    public NShapeEditor jsc = this, mainPanel = this;
    public int tcolmask = 0, pcolmask = 0;

    SolsaRio sl;
    /**
     * Three ints per cell, so the length is size * size * 3; the engine's sl.shape is the same
     * array.
     */
    int[] pixels;
    int size;
    int turns = 0;              // quarter turns to the right since it opened
    public NShapeEditorPanel editorPanel;
    public NShapeEditorSizePanel sizePanel;
    public NShapePaintTool painttool;
    public NShapePaintSelect paintselect;

    public NShapeEditor(SolsaRio sl) {
        super("Shape Editor");
        this.sl = sl;
        pixels = sl.shape;
        size = sl.shapeSize;
        colortool = new NShapeColorTool(this);
        addNotify();    // the grid's image needs a peer
        editorPanel = new NShapeEditorPanel(this, pixels, size);
        editorPanel.setPreferredSize(editorPanel.getSize());   // the grid's size, set by the panel
        sizePanel = new NShapeEditorSizePanel(this, size);
        painttool = new NShapePaintTool();
        // 48 by 120 fits the palette picture: two columns of five 24-pixel buttons.
        painttool.setPreferredSize(new java.awt.Dimension(48, 120));
        paintselect = new NShapePaintSelect(colortool);
        paintselect.setPreferredSize(new java.awt.Dimension(50, 21));
        editorPanel.painttool = painttool;
        editorPanel.paintselect = paintselect;
        Panel tools = new Panel(new BorderLayout());
        tools.add(painttool, BorderLayout.NORTH);
        tools.add(paintselect, BorderLayout.SOUTH);
        Panel west = new Panel();
        west.add(tools);
        Panel bottom = new Panel();
        bottom.add(sizePanel);
        Button left = new Button("Rotate Left"), right = new Button("Rotate Right");
        left.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { sizePanel.rotateLeft(); }
        });
        right.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { sizePanel.rotateRight(); }
        });
        bottom.add(left);
        bottom.add(right);
        Panel grid = new Panel();
        grid.add(editorPanel);
        add(west, BorderLayout.WEST);
        add(grid, BorderLayout.CENTER);
        add(colortool, BorderLayout.EAST);
        add(bottom, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { dispose(); }
        });
        pack();
    }

    // A heavyweight child is not repainted with its frame, so the grid is asked too.
    public void repaint() {
        super.repaint();
        if (editorPanel != null) editorPanel.repaint();
    }

    // The shape becomes the engine's and the grid's.
    void use(int[] newPixels, int newSize) {
        // Rotating and resizing always pass a new array here and never change the old one in
        // place.
        pixels = newPixels;
        size = newSize;
        sl.shape = pixels;
        sl.shapeSize = size;
        editorPanel.update(pixels, size);
        // Taken again after update, as in the constructor, so pack fits a grid of the new size.
        editorPanel.setPreferredSize(editorPanel.getSize());
        sizePanel.switchToSize(size);
        pack();
    }

    /**
     * Turns the shape a quarter to the right (clockwise): cell (x, y) takes cell (y, size-1-x).
     */
    public void rotateRight() {
        // A separate array is needed: copying in place would read cells that had already been
        // overwritten.
        int[] r = new int[pixels.length];
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                System.arraycopy(pixels, (((size - 1 - x) * size) + y) * 3, r, (y * size + x) * 3, 3);
        // Kept in 0..3, so rotateToZero turns at most three times.
        turns = (turns + 1) % 4;
        use(r, size);
    }

    public void rotateLeft() {
        // Three right turns, which leave turns one lower, mod 4.
        for (int i = 0; i < 3; i++) rotateRight();
    }

    /**
     * Turns the shape back to how it was when the editor opened.
     */
    public void rotateToZero() {
        while (turns != 0) rotateRight();
    }

    /**
     * Resamples the shape to 8, 16 or 32 cells a side.
     */
    public void switchToSize(int newSize) {
        // At the same size there is no copy and no use, so the window is not repacked.
        if (newSize == size) return;
        int[] r = new int[newSize * newSize * 3];
        for (int x = 0; x < newSize; x++)
            for (int y = 0; y < newSize; y++)
                System.arraycopy(pixels, ((y * size / newSize) * size + x * size / newSize) * 3, r, (y * newSize + x) * 3, 3);
        // turns is kept, so rotateToZero still undoes the rotations made before a resize.
        use(r, newSize);
    }
}
