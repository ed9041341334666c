/*
 * Draws a histogram from per-agent values. addDataPointToHash stores one {x, weight} entry per
 * order in each dataset, so a later call for the same order replaces the earlier value. bins folds
 * those entries into counts per bin of the dataset's width. dataBounds and drawData rebuild the
 * bins on every call, so the bars follow the current entries. Access to the shared table is
 * synchronized, so painting does not interleave with updates.
 */
package ptolemy;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;

import solsario.LineWidget;

/**
 * A live histogram: for each dataset, the agents' values (one per order, e.g. a turtle's number)
 * are counted into bins of the dataset's bin width, and each bin is a bar of its count.
 */
public class HistoLive extends PlotBox {

    LineWidget lw;
    public double time = 0;
    Hashtable hashtable = new Hashtable();   // dataset -> (order -> {x, count})
    Hashtable binWidths = new Hashtable();   // dataset -> bin width

    public HistoLive(LineWidget l, int t) {
        super();
        lw = l;
        type = t;
        // The plot starts with one displayed pen; setNum accepts only positive counts.
        num = 1;
        setGrid(false);
    }

    public PlotBox copy(LineWidget l) {
        HistoLive p = new HistoLive(l, type);
        super.copy(l, p);
        p.time = time;
        // Only the bin widths are carried over. The copy's hashtable starts empty, so it shows no
        // bars until points are added again.
        p.binWidths = (Hashtable) binWidths.clone();
        return p;
    }

    public void setNum(int n) {
        if (n > 0) num = n;
    }

    public void setBinWidth(int column, double width) {
        // A width of zero or less is ignored, leaving the earlier width (or the default of 1),
        // though the plot is repainted either way.
        if (width > 0) binWidths.put(new Integer(column), new Double(width));
        repaint();
    }

    double binWidth(int set) {
        Double w = (Double) binWidths.get(new Integer(set));
        // A dataset with no width set uses bins of 1.
        return w == null ? 1 : w.doubleValue();
    }

    /**
     * Puts the value x of one agent (order) into a dataset, counting value times; a value the
     * agent had before is taken out.
     */
    public synchronized void addDataPointToHash(int set, int order, double x, int value) {
        Hashtable h = (Hashtable) hashtable.get(new Integer(set));
        if (h == null) hashtable.put(new Integer(set), h = new Hashtable());
        // Putting by order replaces any earlier entry for the same agent, which is how its old
        // value is taken out; the count is stored as a double beside x.
        h.put(new Integer(order), new double[] {x, value});
        repaint();
    }

    public synchronized void removeHashPoint(int order) {
        // The agent is removed from every dataset, not from one only.
        for (Enumeration e = hashtable.elements(); e.hasMoreElements(); )
            ((Hashtable) e.nextElement()).remove(new Integer(order));
        repaint();
    }

    /**
     * The bins of a dataset: bin number (floor of value / width) -> count.
     */
    public synchronized Hashtable bins(int set) {
        Hashtable counts = new Hashtable();
        Hashtable h = (Hashtable) hashtable.get(new Integer(set));
        if (h == null) return counts;
        double w = binWidth(set);
        for (Enumeration e = h.elements(); e.hasMoreElements(); ) {
            double[] v = (double[]) e.nextElement();
            // Math.floor puts negative values in the right bin: with width 2, x = -0.5 gives
            // -0.25, which floors to bin -1 (covering -2 up to 0), where an int cast would give 0.
            Integer bin = new Integer((int) Math.floor(v[0] / w));
            Integer c = (Integer) counts.get(bin);
            // Counts add the stored weight, not 1: agents at x 3.2 and 3.9 with weights 1 and 2,
            // in bins of width 1, give bin 3 a count of 3.
            counts.put(bin, new Integer((c == null ? 0 : c.intValue()) + (int) v[1]));
        }
        return counts;
    }

    protected synchronized void clearData() {
        hashtable.clear();
    }

    protected synchronized double[] dataBounds() {
        double[] b = null;
        for (Enumeration s = hashtable.keys(); s.hasMoreElements(); ) {
            int set = ((Integer) s.nextElement()).intValue();
            double w = binWidth(set);
            Hashtable counts = bins(set);
            for (Enumeration e = counts.keys(); e.hasMoreElements(); ) {
                Integer bin = (Integer) e.nextElement();
                double x = bin.intValue() * w, y = ((Integer) counts.get(bin)).intValue();
                // The first bin seeds the bounds, with ymin fixed at 0 so bars stand on zero. x
                // spans the whole bin: bin 3 at width 0.5 covers 1.5 to 2.0.
                if (b == null) b = new double[] {x, x + w, 0, y};
                b[0] = Math.min(b[0], x); b[1] = Math.max(b[1], x + w);
                b[3] = Math.max(b[3], y);
            }
        }
        // The result is null when no dataset has an entry, which fillPlot takes as nothing to fit.
        return b;
    }

    protected synchronized void drawData(Graphics g) {
        for (Enumeration s = hashtable.keys(); s.hasMoreElements(); ) {
            int set = ((Integer) s.nextElement()).intValue();
            double w = binWidth(set);
            Hashtable counts = bins(set);
            g.setColor(colorOf(set));
            for (Enumeration e = counts.keys(); e.hasMoreElements(); ) {
                Integer bin = (Integer) e.nextElement();
                int x0 = xpos(bin.intValue() * w), x1 = xpos((bin.intValue() + 1) * w);
                int y = ypos(((Integer) counts.get(bin)).intValue()), zero = ypos(0);
                // Each bar runs between the zero line and the count, whichever is higher on
                // screen. Its width loses a pixel to leave a gap between neighbouring bins, but is
                // never below 1.
                g.fillRect(x0, Math.min(y, zero), Math.max(1, x1 - x0 - 1), Math.abs(zero - y) + 1);
            }
        }
    }
}
