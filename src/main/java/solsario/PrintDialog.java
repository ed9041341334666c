/*
 * Supplies the margins, orientation, resizing option and resolution choice a Print job needs.
 */
package solsario;

/**
 * The Print Options dialog.
 */
public interface PrintDialog {
    void show();
    void dispose();
    boolean canceledp();
    DoubleInsets getMargins();
    int getOrientation();
    int getResizingOption();
    boolean getResIndependent();
}
