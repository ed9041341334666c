package ptolemy;

/**
 * One point of a dataset; connected draws a line to the point before it.
 */
public class PlotPoint {
    public double x, y;
    /**
     * False by default, so a point starts a new line unless it is set.
     */
    public boolean connected = false;
}
