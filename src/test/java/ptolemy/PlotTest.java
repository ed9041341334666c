/*
 * Unit tests of the plot classes that read package fields such as _points and _colors to check
 * state directly. They cover how a title keeps its prefix apart and how autoscaling works with and
 * without a fixed x range. They also check how LineLive places, trims and joins points, how a
 * hashed point replaces an earlier one, and how HistoLive counts values into bins. The last test
 * checks that a dataset is painted in its colour.
 */
package ptolemy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import solsario.LineWidget;

public class PlotTest {

    /**
     * The Vector of PlotPoints of one dataset, indexed by set number.
     */
    static Vector points(Plot p, int set) {
        return (Vector) p._points.elementAt(set);
    }

    @Test
    public void titleKeepsThePreTitleApart() {
        Plot p = new Plot();
        p.setTitle("Sheep", "3. ");
        assertEquals("Sheep", p.getTitle());
        // Passing the title back with the pre-title again must not stack the prefix.
        p.setTitle(p.getTitle(), "3. ");
        assertEquals("Sheep", p.getTitle());
    }

    @Test
    public void autoscaleFitsTheDataButKeepsAnXRangeTheUserFixed() {
        Plot p = new Plot();
        assertArrayEquals(new double[] {0, 1}, p.getXRange(), 0);
        p.fillPlot();                                   // no data: nothing changes
        assertArrayEquals(new double[] {0, 1}, p.getYRange(), 0);
        p.addPoint(1, 2, 5, true);
        p.addPoint(1, 4, -1, true);
        p.fillPlot();
        // Points at x 2 and 4 with y 5 and -1 give ranges 2..4 and -1..5.
        assertArrayEquals(new double[] {2, 4}, p.getXRange(), 0);
        assertArrayEquals(new double[] {-1, 5}, p.getYRange(), 0);
        // With x fixed to 0..10 it survives the next fill, while y grows to take in the new 7.
        p.setXRange(0, 10, true);
        p.addPoint(2, 20, 7, false);
        p.fillPlot();
        assertArrayEquals(new double[] {0, 10}, p.getXRange(), 0);
        assertArrayEquals(new double[] {-1, 7}, p.getYRange(), 0);
        // After this clear no dataset remains, the y range is back to 0..1 and the grid is off.
        p.clear(false, true, false);
        assertEquals(0, p._points.size());
        assertArrayEquals(new double[] {0, 1}, p.getYRange(), 0);
        assertFalse(p.getGrid());
    }

    @Test
    public void lineLivePointsPersistenceAndConnection() {
        LineLive l = new LineLive(new LineWidget(), 1);
        l.setNum(2);
        l.addDataPoint(1, 10);
        l.addDataPoint(2, 20);
        l.addDataPoint(1, 11);
        // Pen 1's points land at x 0 and 1, with pen 2's point added between them.
        assertEquals(0.0, ((PlotPoint) points(l, 1).elementAt(0)).x, 0);
        assertEquals(1.0, ((PlotPoint) points(l, 1).elementAt(1)).x, 0);   // time advances 1/num a pen
        assertTrue(((PlotPoint) points(l, 1).elementAt(1)).connected);
        // With a persistence of 1 only the newest point of the set is kept, and ppycor reads its
        // y, 12.
        l.setPointsPersistence(1);
        l.addDataPoint(1, 12);
        assertEquals(1, points(l, 1).size());
        assertEquals(12.0, l.ppycor(1), 0);
        LineLive bars = new LineLive(new LineWidget(), 0);
        bars.addDataPoint(3, 7);
        // In modes 0 and 3 a point is not joined to the one before it.
        assertFalse(((PlotPoint) points(bars, 1).elementAt(0)).connected);
        assertFalse(bars.getConnected());
        LineLive scatter = new LineLive(new LineWidget(), 3);
        scatter.addDataPoint(1, 2, 5);
        scatter.addDataPoint(1, 3, 6);
        assertFalse(((PlotPoint) points(scatter, 1).elementAt(1)).connected);
    }

    @Test
    public void aHashedPointReplacesTheOneBefore() {
        LineLive l = new LineLive(new LineWidget(), 4);
        l.addDataPointToHash(1, 7, 1, 1);
        l.addDataPointToHash(1, 8, 2, 2);
        l.addDataPointToHash(1, 7, 3, 3);
        // Keys 7, 8, 7: the second point under key 7 replaces the first, leaving two, and ppxcor
        // reads 3 from the newest.
        assertEquals(2, points(l, 1).size());
        assertEquals(3.0, l.ppxcor(1), 0);
        // Removing by key 8 drops just that point.
        l.removeHashPoint(8);
        assertEquals(1, points(l, 1).size());
        l.erasePoint(5, 0, 0);                          // an unknown set is ignored
        l.clear(1);
        assertEquals(0, points(l, 1).size());
    }

    @Test
    public void histogramCountsValuesIntoBins() {
        HistoLive h = new HistoLive(new LineWidget(), 2);
        // With bin width 10, values 3 and 9.5 fall in bin 0 and 12 in bin 1; turtle 3's 12
        // replaces its 25, so bin 2 stays empty.
        h.setBinWidth(1, 10);
        h.addDataPointToHash(1, 1, 3, 1);
        h.addDataPointToHash(1, 2, 9.5, 1);
        h.addDataPointToHash(1, 3, 25, 1);
        h.addDataPointToHash(1, 3, 12, 1);             // turtle 3 moved to another bin
        Hashtable bins = h.bins(1);
        assertEquals(2, bins.get(0));
        assertEquals(1, bins.get(1));
        assertEquals(null, bins.get(2));
        h.fillPlot();
        // The filled x range spans the two bins used, 0 to 20, and y reaches the highest count, 2.
        assertArrayEquals(new double[] {0, 20}, h.getXRange(), 0);
        assertArrayEquals(new double[] {0, 2}, h.getYRange(), 0);
        // Removing turtle 1's value lowers bin 0 to one.
        h.removeHashPoint(1);
        assertEquals(1, h.bins(1).get(0));
    }

    @Test
    public void drawsEachDatasetInItsColour() throws Exception {
        Frame f = new Frame();
        Plot p = new Plot();
        f.add(p);
        // addNotify makes the frame displayable without showing it, so the plot can be sized and
        // painted.
        f.addNotify();
        p.setSize(200, 150);
        p._colors[1] = Color.blue;
        p.setBars(true);
        p.addPoint(1, 0.5, 1, false);
        p.setXRange(0, 1, false);
        p.setYRange(0, 1, false);
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        p.paintNoBuffer(img.getGraphics());
        // The bar's centre takes the dataset's colour, while a point well left of the bar stays
        // white.
        assertEquals(Color.blue.getRGB(), img.getRGB(p.xpos(0.5), p.ypos(0.5)));
        assertEquals(Color.white.getRGB(), img.getRGB(p.xpos(0.1), p.ypos(0.5)));
        assertTrue(p.getOffscreenBuffer() != null);
        f.dispose();
    }
}
