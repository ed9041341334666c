package solsario;

import ptolemy.LineChart;

/**
 * The Plot Data dialog.
 */
public interface PtolemyBarDialog {
    void show();
    boolean pressedOK();
    /**
     * The arguments are the line widget and its LineChart.
     */
    void getValues(LineWidget lw, LineChart chart);
}
