package solsario;

import java.awt.Rectangle;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import ptolemy.LineChart;
import yoyo.Context;
import yoyo.Reader;
import yoyo.YoYo;
import yoyo.YoYoObject;

/**
 * A plot in the interface: its pens (sets of LineSet), its chart type and its chart window (tbc).
 * While a process runs it samples each displayed pen's instruction every delayStr seconds and
 * adds the value to the chart; a histogram counts the turtles' values.
 */
public class LineWidget implements WidgetDrag, Runnable {

    static final String[] TYPES = {"Bar Chart ", "Line Graph ", "Histogram ", "Scatter Plot ", "XY Plot "};

    public int id;
    /**
     * An index into TYPES: 0 bar, 1 line, 2 histogram, 3 scatter, 4 XY.
     */
    public int type = 1;
    public Vector sets = new Vector();
    public SolsaRio sl;
    public Rectangle position = new Rectangle(0, 0, 200, 150);
    public LineChart tbc;
    public String delayStr = "0.1";
    public boolean wizardOn = false;
    Context sampler;

    /**
     * Builds no chart, no sampler and no thread; sl stays null.
     */
    public LineWidget() {
    }

    /**
     * A line graph of pens with the given names, at a place in the interface, sampling from now on.
     */
    public LineWidget(Application app, int id, int type, Rectangle position, String[] pens) {
        this.id = id;
        this.type = type;
        this.position = position;
        sl = app.sl;
        for (int i = 0; i < pens.length; i++) {
            LineSet ls = new LineSet(i + 1);
            ls.name = pens[i];
            // Colour numbers go 15, 25, 35 and so on, wrapping below 140, with 32 array entries to
            // a number. Pen 0 gets entry 480 and pen 1 gets 800.
            ls.color = Colors.colorarray[32 * ((15 + 10 * i) % 140)];
            sets.addElement(ls);
        }
        tbc = new LineChart(app, id, id, sets, type, this);
        tbc.initWidgetPlot();
        tbc.setWidgetSize(position.width, position.height);
        for (int i = 0; i < pens.length; i++) {
            LineSet ls = (LineSet) sets.elementAt(i);
            addLegend(ls.id, ls.name);
            tbc.setColor(ls.id, ls.color);
        }
        // A histogram is set up by pen count with setHistoNum; every other type uses setLineNum.
        if (type == 2) tbc.setHistoNum(pens.length);
        else tbc.setLineNum(pens.length);
        // Sampling output and errors go to a writer nobody reads, so a failing instruction prints
        // nothing.
        PrintWriter quiet = new PrintWriter(new StringWriter());
        sampler = new Context(app.cc, quiet, quiet);
        Thread t = new Thread(this, "plot " + id);
        // Daemon, so this endless loop does not keep the program running.
        t.setDaemon(true);
        t.start();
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

    public void run() {
        while (true) {
            try {
                // delayStr is read on every round, so a change takes effect at the next sleep.
                // "0.1" gives 100 ms. A non-number throws and ends the thread.
                Thread.sleep((long) (1000 * Double.parseDouble(delayStr)));
            } catch (InterruptedException e) {
                return;
            }
            // Samples only while a process runs.
            if (sl.runningp()) sample();
        }
    }

    /**
     * The value of an instruction for an agent (null for the observer); null when it has none.
     */
    Double value(String inst, YoYoObject agent) {
        if (inst == null || inst.trim().equals("")) return null;
        // The shared sampler's agent is reset on every call; value is called only from sample,
        // which is synchronized.
        sampler.objenv = agent != null ? agent : sl.app.cc.objenv;
        try {
            Object v = YoYo.evalOne(Reader.read(inst), sampler);
            // A value that is not a number counts as none, and the pen is skipped.
            return v instanceof Number ? new Double(((Number) v).doubleValue()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Adds one round of values of the displayed pens to the chart.
     */
    public synchronized void sample() {
        // For example, with pens 1 and 3 displayed they stand at bars 1 and 2.
        int bar = 0;    // a bar chart's pens stand at 1, 2, 3... in the order they are displayed
        for (int i = 0; i < sets.size(); i++) {
            LineSet ls = (LineSet) sets.elementAt(i);
            if (!ls.displayed) continue;
            bar++;
            if (type == 2) {
                Object[] ts = sl.turtles.toArray();
                for (int t = 0; t < ts.length; t++) {
                    Double v = value(ls.inst, (YoYoObject) ts[t]);
                    // t is the turtle's place in this array.
                    if (v != null) tbc.addHistoDataPointToHash(ls.id, t, v.doubleValue(), 1);
                }
                continue;
            }
            Double y = value(ls.inst, null);
            if (y == null) continue;
            if (type == 1) tbc.addDataPoint(ls.id, y.doubleValue());
            else if (type == 0) tbc.addDataPointToHash(1, ls.id, bar, y.doubleValue());
            else {
                Double x = value(ls.instx, null);
                if (x != null) tbc.addDataPoint(ls.id, x.doubleValue(), y.doubleValue());
            }
        }
        tbc.repaintWithInterface();
    }
}
