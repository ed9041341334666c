/*
 * Keeps points per dataset and draws them as lines, dots or bars inside the frame PlotBox lays
 * out. addPoint grows _points so that any dataset index has a Vector, appends the point, and trims
 * the oldest points when a persistence limit is set. dataBounds supplies fillPlot with the extent
 * of the data, and drawData paints each dataset's points in order. The data methods are
 * synchronized on the plot, so painting and adding points do not interleave.
 */
package ptolemy;

import java.awt.Graphics;
import java.util.Vector;

import solsario.LineSet;
import solsario.LineWidget;

/**
 * A plot of datasets of points: _points holds, for each dataset number, its Vector of PlotPoint.
 * Points are joined to the one before when connected, marked with dots ("points") or not
 * ("none"), or drawn as bars from zero.
 */
public class Plot extends PlotBox {

    /**
     * The Vector is indexed by dataset number; slots below the highest dataset used exist but may
     * be empty.
     */
    public Vector _points = new Vector();
    protected boolean _connected = true, _bars = false, _marks = false;
    protected int _persistence = 0;     // points kept per dataset; 0 keeps all
    protected LineWidget _lw;

    public Plot() {
        super();
    }

    /**
     * Takes the widget's pens' colours.
     */
    public void setupLineWidget(LineWidget lw) {
        _lw = lw;
        if (lw.sets != null)
            for (int i = 0; i < lw.sets.size(); i++) {
                LineSet ls = (LineSet) lw.sets.elementAt(i);
                // A pen's id picks its colour slot, wrapped by MAX_SETS so that id 103 uses slot
                // 3; pens without a colour keep the default.
                if (ls.color != null) _colors[ls.id % MAX_SETS] = ls.color;
            }
    }

    public void setConnected(boolean connected) { _connected = connected; }
    public boolean getConnected() { return _connected; }
    public void setBars(boolean bars) { _bars = bars; repaint(); }
    public void setMarksStyle(String style) { _marks = style.equals("points"); repaint(); }
    public void setPointsPersistence(int persistence) { _persistence = persistence; }

    public synchronized void addPoint(int dataset, double x, double y, boolean connected) {
        while (_points.size() <= dataset) _points.addElement(new Vector());
        Vector pts = (Vector) _points.elementAt(dataset);
        PlotPoint p = new PlotPoint();
        p.x = x;
        p.y = y;
        p.connected = connected;
        pts.addElement(p);
        if (_persistence > 0)
            while (pts.size() > _persistence) pts.removeElementAt(0);
        repaint();
    }

    public synchronized void clear(int dataset) {
        // A dataset that was never added to is ignored; clearing keeps its slot.
        if (dataset < _points.size()) ((Vector) _points.elementAt(dataset)).removeAllElements();
        repaint();
    }

    protected synchronized void clearData() {
        _points.removeAllElements();
    }

    protected void copy(LineWidget l, PlotBox p) {
        super.copy(l, p);
        Plot q = (Plot) p;
        q._connected = _connected;
        q._bars = _bars;
        q._marks = _marks;
        q._persistence = _persistence;
        for (int i = 0; i < _points.size(); i++)
            q._points.addElement(((Vector) _points.elementAt(i)).clone());
    }

    protected synchronized double[] dataBounds() {
        double[] b = null;
        for (int i = 0; i < _points.size(); i++) {
            Vector pts = (Vector) _points.elementAt(i);
            for (int j = 0; j < pts.size(); j++) {
                PlotPoint p = (PlotPoint) pts.elementAt(j);
                if (b == null) b = new double[] {p.x, p.x, p.y, p.y};
                b[0] = Math.min(b[0], p.x); b[1] = Math.max(b[1], p.x);
                b[2] = Math.min(b[2], p.y); b[3] = Math.max(b[3], p.y);
            }
        }
        if (b != null && _bars) {
            // Bars are centred on their x, so half a unit is added on each side; the y range must
            // include 0 so that every bar reaches its base.
            b[0] -= 0.5; b[1] += 0.5;
            b[2] = Math.min(b[2], 0); b[3] = Math.max(b[3], 0);
        }
        return b;
    }

    protected synchronized void drawData(Graphics g) {
        // A bar is as wide in pixels as half a unit of x, and at least 2: a 200-pixel plot over x
        // 0 to 10 gives 10 pixels.
        int barWidth = Math.max(2, Math.abs(xpos(_xMin + 0.5) - xpos(_xMin)));
        for (int i = 0; i < _points.size(); i++) {
            Vector pts = (Vector) _points.elementAt(i);
            g.setColor(colorOf(i));
            for (int j = 0; j < pts.size(); j++) {
                PlotPoint p = (PlotPoint) pts.elementAt(j);
                int x = xpos(p.x), y = ypos(p.y);
                if (_bars) {
                    int zero = ypos(0);
                    g.fillRect(x - barWidth / 2, Math.min(y, zero), barWidth, Math.abs(zero - y) + 1);
                    continue;
                }
                if (_marks) g.fillOval(x - 2, y - 2, 5, 5);
                // A point with connected set joins the previous point of its dataset; the first
                // point has none to join.
                if (p.connected && j > 0) {
                    PlotPoint q = (PlotPoint) pts.elementAt(j - 1);
                    g.drawLine(xpos(q.x), ypos(q.y), x, y);
                } else if (!_marks)
                    g.drawLine(x, y, x, y);
            }
        }
    }
}
