package solsario;

import ptolemy.PlotBox;

/**
 * The Plot Properties dialog.
 */
public interface PlotDialog {
    void show();
    boolean pressedOK();
    /**
     * The arguments are the plot widget and its PlotBox.
     */
    void getValues(LineWidget lw, PlotBox p);
}
