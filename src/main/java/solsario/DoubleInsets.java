package solsario;

/**
 * Page margins in inches, in the order of java.awt.Insets.
 */
public class DoubleInsets {
    /**
     * Inches, not pixels; scale them before use as java.awt.Insets.
     */
    public double top, left, bottom, right;

    public DoubleInsets(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
