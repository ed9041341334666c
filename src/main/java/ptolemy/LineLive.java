package ptolemy;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import solsario.LineWidget;
import solsario.SolsaRio;

/**
 * A Plot fed live. The type codes used here are 0 for bars, 1 for a time series, 3 for unconnected
 * points and 4 for connected points.
 */
public class LineLive extends Plot {
	
    int n;
    double val;
    LineWidget lw;
    public double time = 0;

	public LineLive (LineWidget l, int t) {
		super();
		lw = l;
		type = t;
		// type must be set before initme, which reads it.
		num = 1;
		initme();
	}

	/**
	 * super.copy carries over the shared Plot state and the fields below are copied by hand. The
	 * copy starts with an empty hashtable.
	 */
	public PlotBox copy(LineWidget l) {
		LineLive p = new LineLive(l, type);
		super.copy(l,p);
		
		// copy the properties specific to this class
		p.n = n;
		p.val = val;
		p.time = time;
		
		return p;
	}

	public void allOff() {
		setGrid(false);
		setTitle("", lw.tbc.getPreTitle());
		setXLabel("");
		setYLabel("");
	}
	
	/**
	 * If cloning fails, the result is a String, not a LineLive.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
			o = "False";
		}
		return o;
	}		

	
	/**
	 * Defaults are set first and the per-type overrides come after, so the overrides win.
	 */
	public void initme() {
		setupLineWidget(lw);
		if (SolsaRio.DEBUG) System.out.println("initialized lw");
		setGrid(false);
		setBars(false);
		setConnected(true);
		setButtons(false);
		setPointsPersistence(0);
		setMarksStyle("none");
		if (type == 0) { setBars(true); setConnected(false); }
		if ((type == 4) || (type == 3)) {
			setBars(false);
			setMarksStyle("points");
		}
		if (type == 3) { setConnected(false); }
	}
	
	public synchronized void addDataPoint(int pen, double y) {
		// x is time truncated to an int, and time advances by 1/num. With num 4, four calls plot
		// at x 0 and the fifth at x 1.
		if (type == 1) {
			addPoint(pen,(int)time,y,true);
			time += 1/(double)num; 
		}
		// Type 0 always uses set 1, with pen as x, unconnected. Other types are ignored here.
		if (type == 0) { 
			addPoint(1,pen,y,false);
		}
	}

	public synchronized void addPoints() {
		throw new RuntimeException("not implemented; use addDataPoint and addDataPointToVector instead");
	}

	public synchronized void addDataPoint(int set, double x, double y) { 
		if (SolsaRio.DEBUG) System.out.println("add data point: " + set + "," + x + "," + y);
		addPoint(set, x, y, getConnected()); 
	}

	public synchronized void addDataPointToHash(int set, int order, double x, double y) {
		// add it to the current vector in any case
		addHashPoint(set, order, x, y);  
		
		if (type == 0) {
		}
	} 
	
	public Hashtable hashtable = new Hashtable();
	
	/**
	 * Keeps at most one point per set and order. A point already stored there is first erased from
	 * the drawn data.
	 */
	public synchronized void addHashPoint(int set, int order, double x, double y) {
		Integer setKey = new Integer(set);			
		// create new point
		PlotPoint pt = new PlotPoint();
		pt.x = x;
		pt.y = y;

		Hashtable h = null;

		// check if this set already has a hashtable
		if (hashtable.get(setKey) == null) {
			// creates eq. of _slpoints[order]
			h = new Hashtable();
			// The new point is always appended at the end of the set, whatever its order.
			h.put(new Integer(order),pt);
			hashtable.put(setKey,h);
			// doesn't necessarily erase anything
		} else {
			Integer key = new Integer(order);	
			h = (Hashtable)hashtable.get(setKey);
			// store this item if it hasn't been stored before, replacing
			// the old item at this location if one exists
			if (h.get(key) != null) {
				PlotPoint tmp = (PlotPoint) h.get(key);
				erasePoint(set, tmp.x, tmp.y);
			}
			h.put(key,pt);
		}
		// adds pt to the end of current (i.e. (set)th) plot set
		addPoint(set, x, y, getConnected());
	}

	/**
	 * Removes the point at this order from every set.
	 */
	public synchronized void removeHashPoint(int order) {
		// go through the all the keys in the hashtable (i.e. horizontal axis locations)
		// and delete all data points at this location
		Enumeration e = hashtable.keys();
		while (e.hasMoreElements()) {
			Integer setKey = (Integer)e.nextElement();			
			Hashtable h = null;
			if (hashtable.get(setKey) != null) {
				h = (Hashtable)hashtable.get(setKey);
				Integer key = new Integer(order);	
				if (h.get(key) != null) {
					// there's a point there
					PlotPoint t = (PlotPoint) h.get(key);
					erasePoint(setKey.intValue(), t.x, t.y);
					// remove it -- in case it is re-added
					h.remove(key);
				}
			}
		}
	}
	
	/**
	 * Matches on exact double equality of x and y and removes only the first match. A set that
	 * does not exist is ignored.
	 */
	public synchronized void erasePoint(int setNum, double x, double y) {
		int i = 0;
		Vector vec;
		try {
			vec = (Vector)_points.elementAt(setNum);
		} catch (ArrayIndexOutOfBoundsException aioobe) { return; }
		for (i=0; i < vec.size(); i++) {
			PlotPoint tmp = (PlotPoint)vec.elementAt(i);			
			if (tmp.x == x) {
				if (tmp.y == y) {
					// removes the first matching point from the set
					vec.removeElementAt(i);
					return;
				}
			}
		}
	}
	
	public synchronized void addDataPointToVector(int arg0, double arg1, double arg2, int arg3) {
		throw new RuntimeException("addDataPointToVector not implemented.  use addDataPointToHash() instead.");
	}
	
	public synchronized void ppreset(int set) {
		clear(set);
	}

	public void setNum(int num) {
		// non-positive values leave num unchanged
		if (num > 0) {
			this.num = num;
		}
	}
	public int getNum() { return num; }
	
	// x coordinate of the last point in the set, or 0 if there is none
	public double ppxcor(int set) {
		Vector vec;
		double last = 0;
		// An out-of-range set prints a stack trace and gives 0.
		try {
			vec = (Vector)_points.elementAt(set);
			if (vec.size() != 0) {
				last = ((PlotPoint)(vec.elementAt(vec.size() - 1))).x;
			}
		} catch (Exception e) { e.printStackTrace(); }
		return last;
	}
	
	// y coordinate of the last point in the set, or 0 if there is none
	public double ppycor(int set) {
		Vector vec;
		double last = 0;
		try {
			vec = (Vector)_points.elementAt(set);
			if (vec.size() != 0) {
				last = ((PlotPoint)(vec.elementAt(vec.size() - 1))).y;
			}
		} catch (Exception e) { e.printStackTrace(); }
		return last;
	}

	private double spare1=0,spare2=0,spare3=0;
	private boolean _first = true;
	private double _count = 0;
	public void samplePlot () {
		new Random();
	}
	
	public String toString() {
		// Tells widget from frame by identity with lw.tbc.widgetPlot.
		return LineWidget.getType(type)+lw.id+(this == lw.tbc.widgetPlot ? " widget" : " frame");
	}
	
}
