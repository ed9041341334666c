/*
 * Drives the shape editor on a blank engine shape that editor() installs, using its tools through
 * synthetic mouse events on the editor panel and reading back the pixel array. A shape stores
 * three ints per cell, row by row; a second entry of -1 marks a transparent cell and the third
 * holds the colour. Edits appear in app.sl.shape as well as in e.pixels. The tool is chosen
 * through the static NShapePaintTool.buttonDown, so each drag sets it first.
 */
package solsario;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shape editor as Windows > Shape Editor opens it, on the engine's turtle shape.
 */
public class ShapeEditorTest {

    static Application app;

    @BeforeClass
    public static void start() throws Exception {
        InterfaceTest.start();
        app = InterfaceTest.app;
    }

    static NShapeEditor editor() {
        // A 16 by 16 shape needs 768 ints; setting every second slot to -1 makes all cells
        // transparent before the editor reads the shape.
        app.sl.shapeSize = 16;
        app.sl.shape = new int[16 * 16 * 3];
        for (int i = 1; i < app.sl.shape.length; i += 3) app.sl.shape[i] = -1;
        return new NShapeEditor(app.sl);
    }

    // Presses and releases the mouse over cells (x0,y0) and (x1,y1) with a tool.
    static void drag(NShapeEditor e, int tool, int x0, int y0, int x1, int y1) {
        // buttonDown is static, so the tool chosen here stays chosen for later drags and later
        // editors.
        NShapePaintTool.buttonDown = tool;
        NShapeEditorPanel p = e.editorPanel;
        int g = p.gridLength;
        // Events land at cell centres: cell x starts at x times gridLength, and half a cell is
        // added.
        p.mousePressed(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, x0 * g + g / 2, y0 * g + g / 2, 1, false));
        p.mouseReleased(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, x1 * g + g / 2, y1 * g + g / 2, 1, false));
    }

    static int color(NShapeEditor e, int x, int y) {
        // For cell (2,2) of a 16-wide shape the index is (2*16+2)*3+2 = 104.
        return e.pixels[(y * e.size + x) * 3 + 2];
    }

    static boolean transparent(NShapeEditor e, int x, int y) {
        return e.pixels[(y * e.size + x) * 3 + 1] == -1;
    }

    @Test
    public void toolsPaintTheEnginesShape() {
        NShapeEditor e = editor();
        // The colour tool's starting colour, which every drag paints until it is changed.
        int red = e.colortool.getColorInt();
        drag(e, NShapePaintTool.PEN, 2, 2, 2, 2);
        assertEquals(red, color(e, 2, 2));
        // The engine's shape changes at once, with no separate save step.
        assertEquals(red, app.sl.shape[(2 * 16 + 2) * 3 + 2]);
        drag(e, NShapePaintTool.LINE, 0, 5, 4, 5);
        // A line from column 0 to column 4 on row 5 paints both ends and stops there, so column 5
        // stays transparent.
        assertTrue(color(e, 0, 5) == red && color(e, 4, 5) == red && transparent(e, 5, 5));
        drag(e, NShapePaintTool.REC, 8, 8, 10, 10);
        // The rectangle tool draws only the outline, so the edge cell (10,9) is painted and the
        // inner cell (9,9) is not.
        assertTrue(color(e, 8, 8) == red && color(e, 10, 9) == red && transparent(e, 9, 9));
        drag(e, NShapePaintTool.FILLOVAL, 11, 0, 15, 4);
        assertEquals(red, color(e, 13, 2));
        drag(e, NShapePaintTool.ERASER, 2, 2, 2, 2);
        assertTrue(transparent(e, 2, 2));
        e.colortool.setColor(105);
        drag(e, NShapePaintTool.EYEDROPPER, 0, 5, 0, 5);
        // The eyedropper takes the colour back from cell (0,5) and replaces the 105 that was set
        // just before.
        assertEquals(red, e.colortool.getColorInt());
        drag(e, NShapePaintTool.LINE, 3, 14, -3, 14);       // a release left of the grid ends at its edge
        // Cell (0,14) is red and (15,13), on another row, is still transparent.
        assertTrue(color(e, 0, 14) == red && transparent(e, 15, 13));
        e.dispose();
    }

    @Test
    public void fillPaintsTheJoinedCellsOnly() {
        NShapeEditor e = editor();
        // Outline from (0,0) to (4,4); the fill started at (2,2) reaches only the interior cells 1
        // to 3.
        drag(e, NShapePaintTool.REC, 0, 0, 4, 4);
        e.colortool.setColor(105);
        int blue = e.colortool.getColorInt();
        drag(e, NShapePaintTool.FILLSHAPE, 2, 2, 2, 2);
        assertEquals(blue, color(e, 2, 2));
        assertEquals(blue, color(e, 3, 1));
        assertTrue(transparent(e, 8, 8));
        // The outline keeps its first colour, and cells outside it, such as (8,8), stay
        // transparent.
        assertTrue(color(e, 0, 0) != blue);
        e.dispose();
    }

    @Test
    public void rotationAndResamplingKeepTheShape() {
        NShapeEditor e = editor();
        drag(e, NShapePaintTool.PEN, 2, 1, 2, 1);
        int red = color(e, 2, 1);
        // A right turn sends (x,y) to (15-y,x), so (2,1) goes to (14,2); two left turns then give
        // (2,1) and (1,13).
        e.rotateRight();
        assertEquals(red, color(e, 14, 2));
        e.rotateLeft();
        e.rotateLeft();
        assertEquals(red, color(e, 1, 13));
        // rotateToZero undoes the net turn, bringing the cell back to (2,1).
        e.rotateToZero();
        assertEquals(red, color(e, 2, 1));
        int[] before = e.pixels.clone();
        // Doubling the size turns each cell into a 2 by 2 block, so (2,1) covers columns 4 and 5
        // and rows 2 and 3.
        e.switchToSize(32);
        assertEquals(32, app.sl.shapeSize);
        assertTrue(color(e, 4, 2) == red && color(e, 5, 3) == red && transparent(e, 6, 2));
        // Halving again gives back the original array exactly.
        e.switchToSize(16);
        assertArrayEquals(before, app.sl.shape);
        e.dispose();
        // A new editor reads app.sl.shape, which shows that the edits are kept in the engine.
        NShapeEditor again = new NShapeEditor(app.sl);
        assertEquals(red, color(again, 2, 1));
        again.dispose();
    }
}
