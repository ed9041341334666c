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
	
	public synchronized void addDataPoint(int arg0, double arg1) {
		// x is time truncated to an int, and time advances by 1/num. With num 4, four calls plot
		// at x 0 and the fifth at x 1.
		if (type == 1) {
			addPoint(arg0,(int)time,arg1,true);
			time += 1/(double)num; 
		}
		// Type 0 always uses set 1, with arg0 as x, unconnected. Other types are ignored here.
		if (type == 0) { 
			addPoint(1,arg0,arg1,false);
		}
	}

	public synchronized void addPoints() {
		throw new RuntimeException("not implemented; use addDataPoint and addDataPointToVector instead");
	}

	public synchronized void addDataPoint(int arg0, double arg1, double arg2) { 
		if (SolsaRio.DEBUG) System.out.println("add data point: " + arg0 + "," + arg1 + "," + arg2);
		addPoint(arg0, arg1, arg2, getConnected()); 
	}

	public synchronized void addDataPointToHash(int arg0, int arg1, double arg2, double arg3) {
		// add it to the current vector in any case
		addHashPoint(arg0, arg1, arg2, arg3);  
		
		if (type == 0) {
		}
	} 
	
	public Hashtable hashtable = new Hashtable();
	
	/**
	 * Keeps at most one point per set and order. A point already stored there is first erased from
	 * the drawn data.
	 */
	public synchronized void addHashPoint(int set, int arg0, double arg1, double arg2) {
		Integer set2 = new Integer(set);			
		// create new point
		PlotPoint pt = new PlotPoint();
		pt.x = arg1;
		pt.y = arg2;

		Hashtable h = null;

		// check if this set already has a hashtable
		if (hashtable.get(set2) == null) {
			// creates eq. of _slpoints[arg0]
			h = new Hashtable();
			// The new point is always appended at the end of the set, whatever its order.
			h.put(new Integer(arg0),pt);
			hashtable.put(set2,h);
			// doesn't necessarily erase anything
		} else {
			Integer order = new Integer(arg0);	
			h = (Hashtable)hashtable.get(set2);
			// store this item if it hasn't been stored before, replacing
			// the old item at this location if one exists
			if (h.get(order) != null) {
				PlotPoint tmp = (PlotPoint) h.get(order);
				erasePoint(set, tmp.x, tmp.y);
			}
			h.put(order,pt);
		}
		// adds pt to the end of current (i.e. (set)th) plot set
		addPoint(set, arg1, arg2, getConnected());
	}

	/**
	 * Removes the point at this order from every set.
	 */
	public synchronized void removeHashPoint(int order) {
		// go through the all the keys in the hashtable (i.e. horizontal axis locations)
		// and delete all data points at this location
		Enumeration e = hashtable.keys();
		while (e.hasMoreElements()) {
			Integer set2 = (Integer)e.nextElement();			
			Hashtable h = null;
			if (hashtable.get(set2) != null) {
				h = (Hashtable)hashtable.get(set2);
				Integer key = new Integer(order);	
				if (h.get(key) != null) {
					// there's a point there
					PlotPoint t = (PlotPoint) h.get(key);
					erasePoint(set2.intValue(), t.x, t.y);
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
	
	public synchronized void ppreset(int arg0) {
		clear(arg0);
	}

	public void setNum(int arg0) {
		// non-positive values leave num unchanged
		if (arg0 > 0) {
			num = arg0;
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
	public double ppycor(int arg0) {
		Vector vec;
		double last = 0;
		try {
			vec = (Vector)_points.elementAt(arg0);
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
