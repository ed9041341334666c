package solsario;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;

/**
 * A print job of text and components.
 */
public class Print {

    Frame owner;
    String title;
    int orientation;
    double top, bottom, left, right;
    boolean resIndependent;

    public Print(Frame owner, String title, int orientation, double top, double bottom, double left,
                 double right, boolean resIndependent) throws PrintingCanceledException {
        this.owner = owner;
        this.title = title;
        this.orientation = orientation;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.resIndependent = resIndependent;
    }

    public void displayPrintingMessage(boolean show) {
        throw new UnsupportedOperationException("Print");
    }

    public void printText(String text, Font font, boolean newPage) {
        throw new UnsupportedOperationException("Print");
    }

    public void printComponent(Component c, int resizing) {
        throw new UnsupportedOperationException("Print");
    }

    public void print() throws PrintingCanceledException {
        throw new UnsupportedOperationException("Print");
    }
}
