package ptolemy;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import solsario.LineWidget;

/**
 * A plot's frame: title (a pre-title such as "3. " kept apart from the bare title), axis labels,
 * x and y ranges, grid, axes, tick labels, a legend by dataset number and the colours of the
 * datasets. Subclasses draw the data. It paints through an off-screen buffer.
 */
public abstract class PlotBox extends Panel {

    public static final int MAX_SETS = 100;
    static final Color[] DEFAULT_COLORS = {
        Color.red, Color.blue, new Color(0, 160, 0), Color.magenta, Color.orange,
        Color.cyan, Color.pink, Color.darkGray, new Color(128, 0, 128), new Color(160, 82, 45)};

    public int type;            // 0 bar, 1 line, 2 histogram, 3 scatter, 4 XY
    public int num = 1;         // displayed pens
    public int[] _slcolors = new int[MAX_SETS];
    public Color[] _colors = new Color[MAX_SETS];

    protected String _title = "", _preTitle = "", _xlabel = "", _ylabel = "";
    protected double _xMin = 0, _xMax = 1, _yMin = 0, _yMax = 1;
    protected boolean _xExplicit = false;   // the user fixed the x range: autoscale keeps it
    protected boolean _grid = true, _axes = true, _usecolor = true;
    protected Vector _xticks = null, _yticks = null;    // of Object[] {label, Double position}
    protected Vector _legend = new Vector();            // of Object[] {Integer dataset, label}
    protected Button _fillButton = null;
    Image _buffer;

    // the plotting rectangle of the last drawing
    int _ulx, _uly, _lrx, _lry;

    public PlotBox() {
        setLayout(null);
        setBackground(Color.white);
        // Dataset colours cycle through the ten defaults: dataset 12 gets the third.
        for (int i = 0; i < MAX_SETS; i++) _colors[i] = DEFAULT_COLORS[i % DEFAULT_COLORS.length];
    }

    // ---- title, labels, options

    public void setTitle(String title, String preTitle) {
        _title = title;
        _preTitle = preTitle;
        repaint();
    }

    public String getTitle() { return _title; }
    public void setXLabel(String l) { _xlabel = l; repaint(); }
    public void setYLabel(String l) { _ylabel = l; repaint(); }
    public String getXLabel() { return _xlabel; }
    public String getYLabel() { return _ylabel; }
    public void setColor(boolean useColor) { _usecolor = useColor; repaint(); }
    public void setGrid(boolean grid) { _grid = grid; repaint(); }
    public boolean getGrid() { return _grid; }
    public void setAxes(boolean axes) { _axes = axes; repaint(); }

    /**
     * A Fill button in the corner that autoscales the plot.
     */
    public void setButtons(boolean visible) {
        if (visible && _fillButton == null) {
            _fillButton = new Button("fill");
            _fillButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { fillPlot(); }
            });
            add(_fillButton);
            _fillButton.setBounds(2, 2, 30, 18);
        } else if (!visible && _fillButton != null) {
            remove(_fillButton);
            _fillButton = null;
        }
    }

    // An explicit tick replaces the numbers on that axis; one at the same position is replaced.
    static Vector addTick(Vector ticks, String label, double pos) {
        // A null list is made here, so callers must keep the returned Vector.
        if (ticks == null) ticks = new Vector();
        // Positions match only when exactly equal; the new tick goes to the end.
        for (int i = 0; i < ticks.size(); i++)
            if (((Double) ((Object[]) ticks.elementAt(i))[1]).doubleValue() == pos) {
                ticks.removeElementAt(i);
                break;
            }
        ticks.addElement(new Object[] {label, new Double(pos)});
        return ticks;
    }

    public void addXTick(String label, double pos) { _xticks = addTick(_xticks, label, pos); repaint(); }
    public void addYTick(String label, double pos) { _yticks = addTick(_yticks, label, pos); repaint(); }

    public void addLegend(int dataset, String label) {
        // Labelling a dataset again moves its entry to the end of the legend.
        for (int i = 0; i < _legend.size(); i++)
            if (((Integer) ((Object[]) _legend.elementAt(i))[0]).intValue() == dataset) {
                _legend.removeElementAt(i);
                break;
            }
        _legend.addElement(new Object[] {new Integer(dataset), label});
        repaint();
    }

    public void clearLegend() { _legend.removeAllElements(); repaint(); }

    // ---- ranges

    public double[] getXRange() { return new double[] {_xMin, _xMax}; }
    public double[] getYRange() { return new double[] {_yMin, _yMax}; }

    public void _setXRange(double min, double max) { _xMin = min; _xMax = max; repaint(); }
    public void _setYRange(double min, double max) { _yMin = min; _yMax = max; repaint(); }

    /**
     * The x range the user fixed: autoscaling keeps it.
     */
    public void explicitXRange(double min, double max) {
        _xExplicit = true;
        _setXRange(min, max);
    }

    /**
     * Sets the x range; explicit is a range the user gave, which autoscaling then keeps.
     */
    public void setXRange(double min, double max, boolean explicit) {
        if (explicit) explicitXRange(min, max);
        else _setXRange(min, max);
    }

    public void setYRange(double min, double max, boolean explicit) {
        _setYRange(min, max);
    }

    /**
     * The bounds of the data as {xmin, xmax, ymin, ymax}, or null when there is none.
     */
    protected abstract double[] dataBounds();

    /**
     * Fits the ranges to the data (the x range only when the user has not fixed it) and redraws.
     */
    public void fillPlot() {
        double[] b = dataBounds();
        if (b == null) return;
        if (!_xExplicit) {
            // A single x value would give a zero-width range, which xpos divides by, so it is
            // widened to one unit centred on the value.
            if (b[0] == b[1]) { b[0] -= 0.5; b[1] += 0.5; }
            _xMin = b[0];
            _xMax = b[1];
        }
        if (b[2] == b[3]) { b[2] -= 0.5; b[3] += 0.5; }
        _yMin = b[2];
        _yMax = b[3];
        repaint();
    }

    /**
     * Clears the data; with clearLabels also the title, labels, ticks and legend; with autoscale
     * the ranges go back to their start. grid is the grid setting to keep.
     */
    public void clear(boolean clearLabels, boolean autoscale, boolean grid) {
        clearData();
        if (clearLabels) {
            _title = _xlabel = _ylabel = "";
            _xticks = _yticks = null;
            _legend.removeAllElements();
        }
        if (autoscale) {
            _xMin = _yMin = 0;
            _xMax = _yMax = 1;
        }
        _grid = grid;
        repaint();
    }

    protected abstract void clearData();

    /**
     * Copies the frame's state (not the data) into p.
     */
    protected void copy(LineWidget l, PlotBox p) {
        p.type = type;
        p.num = num;
        p._title = _title;
        p._preTitle = _preTitle;
        p._xlabel = _xlabel;
        p._ylabel = _ylabel;
        p._xMin = _xMin; p._xMax = _xMax; p._yMin = _yMin; p._yMax = _yMax;
        p._xExplicit = _xExplicit;
        p._grid = _grid; p._axes = _axes; p._usecolor = _usecolor;
        // The tick and legend entries themselves are shared, which holds because addTick and
        // addLegend only add and remove entries and never alter one.
        p._xticks = _xticks == null ? null : (Vector) _xticks.clone();
        p._yticks = _yticks == null ? null : (Vector) _yticks.clone();
        p._legend = (Vector) _legend.clone();
        System.arraycopy(_colors, 0, p._colors, 0, MAX_SETS);
        System.arraycopy(_slcolors, 0, p._slcolors, 0, MAX_SETS);
    }

    // ---- drawing

    public void update(Graphics g) {
        // Skips the default background clear; the buffer covers the whole panel, so clearing first
        // would only flicker.
        paint(g);
    }

    public void paint(Graphics g) {
        Image buffer = getOffscreenBuffer();
        if (buffer != null) g.drawImage(buffer, 0, 0, this);
        else paintNoBuffer(g);
        super.paint(g);
    }

    /**
     * The plot drawn into its off-screen buffer, or null before the plot has a peer and a size.
     */
    public synchronized Image getOffscreenBuffer() {
        Dimension d = getSize();
        if (d.width <= 0 || d.height <= 0) return null;
        // The buffer is remade only when the size changes, but it is redrawn in full on every
        // call.
        if (_buffer == null || _buffer.getWidth(null) != d.width || _buffer.getHeight(null) != d.height) {
            _buffer = createImage(d.width, d.height);
            // createImage gives null while the panel is not displayable; paint then draws straight
            // onto its Graphics.
            if (_buffer == null) return null;
        }
        Graphics g = _buffer.getGraphics();
        paintNoBuffer(g);
        g.dispose();
        return _buffer;
    }

    /**
     * Draws the plot straight onto g, at the plot's size.
     */
    public synchronized void paintNoBuffer(Graphics g) {
        Dimension d = getSize();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width, d.height);
        g.setFont(new Font("SansSerif", Font.PLAIN, 10));
        FontMetrics fm = g.getFontMetrics();
        int lh = fm.getHeight();
        String title = _preTitle + _title;
        // With axes, the top row holds the title and y label, 45 pixels on the left hold the y
        // numbers, and two text rows below hold the x numbers and x label; a legend takes 80
        // pixels on the right.
        _uly = _axes || title.length() > 0 ? lh + 6 : 2;
        _ulx = _axes ? 45 : 2;
        _lrx = d.width - (_legend.isEmpty() ? 10 : 80);
        _lry = d.height - (_axes ? 2 * lh + 6 : 2);
        g.setColor(Color.black);
        if (title.length() > 0) g.drawString(title, (d.width - fm.stringWidth(title)) / 2, lh);
        // A panel too small for a plotting rectangle gets only its title.
        if (_lrx <= _ulx || _lry <= _uly) return;
        if (_axes) {
            g.drawRect(_ulx, _uly, _lrx - _ulx, _lry - _uly);
            g.drawString(_ylabel, 2, _uly - 4);
            g.drawString(_xlabel, (_ulx + _lrx - fm.stringWidth(_xlabel)) / 2, d.height - 4);
            drawTicks(g, fm, true);
            drawTicks(g, fm, false);
        }
        for (int i = 0; i < _legend.size(); i++) {
            Object[] e = (Object[]) _legend.elementAt(i);
            // Legend entries stack one text row apart from just below the rectangle's top, in the
            // order added.
            int y = _uly + 4 + i * lh;
            g.setColor(colorOf(((Integer) e[0]).intValue()));
            g.fillRect(_lrx + 6, y, 8, 8);
            g.setColor(Color.black);
            g.drawString((String) e[1], _lrx + 18, y + 8);
        }
        // The extra pixel each way keeps the right and bottom edges drawable. create moves the
        // origin to the corner and translate moves it back, so drawData can use xpos and ypos,
        // which give panel coordinates, unchanged.
        Graphics clip = g.create(_ulx, _uly, _lrx - _ulx + 1, _lry - _uly + 1);
        clip.translate(-_ulx, -_uly);
        drawData(clip);
        clip.dispose();
    }

    // Numbers at about five even steps, or the explicit ticks; grid lines at each.
    void drawTicks(Graphics g, FontMetrics fm, boolean xaxis) {
        Vector ticks = xaxis ? _xticks : _yticks;
        double min = xaxis ? _xMin : _yMin, max = xaxis ? _xMax : _yMax;
        if (ticks == null) {
            ticks = new Vector();
            // A range of 0 to 1 gives a step of 0.2 and ticks 0, 0.2, ... 1; the step/1e6 slack
            // keeps the last tick when repeated addition lands just above max.
            double step = niceStep((max - min) / 5);
            if (step > 0)
                for (double v = Math.ceil(min / step) * step; v <= max + step / 1e6; v += step)
                    ticks.addElement(new Object[] {format(v), new Double(v)});
        }
        for (int i = 0; i < ticks.size(); i++) {
            Object[] t = (Object[]) ticks.elementAt(i);
            double v = ((Double) t[1]).doubleValue();
            if (v < min || v > max) continue;
            String label = (String) t[0];
            if (xaxis) {
                int x = xpos(v);
                if (_grid) { g.setColor(Color.lightGray); g.drawLine(x, _uly, x, _lry); }
                g.setColor(Color.black);
                g.drawLine(x, _lry, x, _lry - 4);
                g.drawString(label, x - fm.stringWidth(label) / 2, _lry + fm.getHeight());
            } else {
                int y = ypos(v);
                if (_grid) { g.setColor(Color.lightGray); g.drawLine(_ulx, y, _lrx, y); }
                g.setColor(Color.black);
                g.drawLine(_ulx, y, _ulx + 4, y);
                g.drawString(label, _ulx - fm.stringWidth(label) - 3, y + fm.getAscent() / 2);
            }
        }
    }

    static double niceStep(double raw) {
        // Zero, negative, NaN and infinite give 0, and drawTicks then draws no numbers.
        if (!(raw > 0) || Double.isInfinite(raw)) return 0;
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / p;
        // The raw step is rounded to 1, 2, 5 or 10 times its power of ten: 0.37 has p 0.1 and f
        // about 3.7, giving 0.5.
        return (f < 1.5 ? 1 : f < 3.5 ? 2 : f < 7.5 ? 5 : 10) * p;
    }

    static String format(double v) {
        // Accumulated error such as 1e-17 prints as 0.
        if (Math.abs(v) < 1e-9) v = 0;
        // Whole numbers under 1e9 print without ".0"; other values are rounded to four decimals,
        // so 0.6000000000000001 prints as 0.6.
        return v == Math.rint(v) && Math.abs(v) < 1e9 ? Long.toString((long) v)
                                                      : Double.toString(Math.round(v * 1e4) / 1e4);
    }

    // Pixel of a value, relative to the plotting rectangle's corner (as drawData sees it).
    int xpos(double x) {
        // The result includes _ulx, so it is a panel x and not an offset within the rectangle; the
        // x range must not be empty.
        return _ulx + (int) Math.round((x - _xMin) * (_lrx - _ulx) / (_xMax - _xMin));
    }

    int ypos(double y) {
        return _lry - (int) Math.round((y - _yMin) * (_lry - _uly) / (_yMax - _yMin));
    }

    protected Color colorOf(int dataset) {
        return _usecolor ? _colors[dataset % MAX_SETS] : Color.black;
    }

    /**
     * Draws the data; g is clipped to the plotting rectangle, with the panel's coordinates.
     */
    protected abstract void drawData(Graphics g);
}
