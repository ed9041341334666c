package solsario;

import java.awt.Rectangle;
import java.util.Vector;

import ptolemy.LineChart;

/**
 * A plot in the interface: its pens (sets of LineSet), its chart type and its chart window.
 */
public class LineWidget implements WidgetDrag {

    static final String[] TYPES = {"Bar Chart ", "Line Graph ", "Histogram ", "Scatter Plot ", "XY Plot "};

    public int id;
    public int type = 1;
    public Vector sets = new Vector();
    public SolsaRio sl;
    public Rectangle position = new Rectangle(0, 0, 200, 150);
    public LineChart tbc;
    public String delayStr = "0.1";
    public boolean wizardOn = false;

    public LineWidget() {
    }

    /**
     * The name of a chart type, as a prefix.
     */
    public static String getType(int type) {
        return type >= 0 && type < TYPES.length ? TYPES[type] : "";
    }

    public void addLegend(int dataset, String label) {
        tbc.addLegend(dataset, label);
    }
}
