/*
 * Shows one plot in its own window while keeping a second copy of the same plot in step for
 * drawing inside a widget elsewhere in the interface. The type code chooses the plot class: 2
 * builds a pair of HistoLive plots and any other value builds a pair of LineLive plots. Most
 * setters and data methods write to both plots, and most getters read framePlot, which is why the
 * two must stay in step. The dialog methods copy user settings into the widget and the plots, mark
 * the project changed and then repaint. The constructor registers the window with the application,
 * and _close deregisters and disposes it.
 */
package ptolemy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import solsario.Application;
import solsario.DoubleInsets;
import solsario.JSLMenu;
import solsario.LineWidget;
import solsario.MenuListener;
import solsario.NSLMenu;
import solsario.PlotDialog;
import solsario.Print;
import solsario.PrintDialog;
import solsario.PrintingCanceledException;
import solsario.PtolemyBarDialog;
import solsario.SLMenu;
import solsario.SolsaRio;
import solsario.SolsaRioFrame;

import yoyo.YoYo;

public class LineChart extends JFrame implements SolsaRioFrame, MenuListener {

	/**
	 * Added to this window's content pane by the constructor; widgetPlot is shown only through
	 * paintWidget and getWidgetImage, with axes, grid and tick labels turned off.
	 */
	public PlotBox framePlot;
	public PlotBox widgetPlot;
	
	/**
	 * Both dialogs are created on first use and reused after that, so they keep their contents
	 * between openings.
	 */
	protected PtolemyBarDialog gsd;
	protected PlotDialog pd;
	protected LineWidget lw;
	protected Application app;
	protected int cindex, idCount;
	/**
	 * 2 means histogram (HistoLive); the casts in the type-specific methods below fail with
	 * ClassCastException when called for the other kind of plot.
	 */
	protected int type;
	protected Vector sets;
	protected SLMenu slmenu = null;
	/**
	 * The widget id followed by ". ", passed along with every title set on either plot.
	 */
	protected String preTitle;	
	
	/**
	 * When true, every data add calls fillPlot on both plots, and reset passes it to clear.
	 */
	public boolean autoscale = true;
	
	/**
	 * The new chart's constructor builds fresh plots, which are then replaced with copies of this
	 * chart's plots made for l; the cast follows this chart's type.
	 */
	public LineChart copy(Application a, LineWidget l) {
		LineChart lc = new LineChart(a, l.id, l.id, l.sets, l.type, l);
		
		// type 2 is the histogram; everything else is a LineLive
		if (type != 2)
		{	
			lc.framePlot = ((LineLive)framePlot).copy(l);
			lc.widgetPlot = ((LineLive)widgetPlot).copy(l);
		} else {
			lc.framePlot = ((HistoLive)framePlot).copy(l);
			lc.widgetPlot = ((HistoLive)widgetPlot).copy(l);
		}
		// The constructor always starts autoscale as true, so the current setting has to be
		// carried over explicitly.
		lc.autoscale = autoscale;
		return lc;
	}

	public LineChart(Application a, int cIndex, int id, Vector sets, int type, LineWidget w) {
		super("SolsaRio Plot");
	
		app = a;
		this.type = type;
		cindex = cIndex;
		idCount = id;
		lw = w;
		this.sets = sets;
		preTitle = lw.id+". ";
		if (type != 2)
		{	
			framePlot = new LineLive(lw, type);
			widgetPlot = new LineLive(lw, type);			
		} else { 
			framePlot = new HistoLive(lw, type);
			widgetPlot = new HistoLive(lw, type);
		}
		// Class.forName(...).getResource looks up the icon path relative to the solsario package.
		setIconImage((new ImageIcon(classForName("solsario.LineWidget").getResource("gifs/icon.gif"))).getImage());
		framePlot.setTitle("Plot "+id, preTitle);
		
		// WIDGET PLOT
		widgetPlot.setColor(true);
		widgetPlot.setGrid(false);
		widgetPlot.setAxes(false);
		// don't display numbers on the axes
		widgetPlot.addYTick("",0);
		// Type 1 also hides the x tick labels and draws no point marks in the widget.
		if (type == 1) {
			widgetPlot.addXTick("",0.0);
			((LineLive)widgetPlot).setMarksStyle("none");
		}
		
		// put a menu up in the menu tray that controls the plot window		
		if (YoYo.macintoshp && !YoYo.macosxp)	
		{
			slmenu = new NSLMenu(this,app);			
		} else slmenu = new JSLMenu(this, app);
		slmenu.disableMoreEditMenu();
		slmenu.setMenuBar(this);
		
		app.addWindow(this);
		// Closing only hides the window and removes it from the application's list; the plots stay
		// alive, unlike _close, which disposes the window.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				app.removeWindow(LineChart.this);
				LineChart.this.setVisible(false);
			}
		});

		
		getContentPane().add("Center", framePlot);
		getContentPane().setBackground(Color.white);
		getContentPane().setForeground(Color.white);
		setSize(500, 300);
		// Makes the frame displayable before it is shown, so createImage in _exportImage can
		// return an image.
		addNotify();
	}
	
	/**
	 * Gives widgetPlot a displayable parent that is never shown. The null layout lets the plot
	 * keep the size given by setWidgetSize, and the frame is sized from that size, so set the
	 * widget size first.
	 */
	public void initWidgetPlot() {
		// create the ghost frame to add the widget plot to
		Frame frameMember = new Frame();
		frameMember.setLayout(null);
		frameMember.add(widgetPlot);
		frameMember.addNotify();
		frameMember.setSize(widgetPlot.getSize().width, widgetPlot.getSize().height);
	}

	public void _data() { if (SolsaRio.DEBUG) System.out.println("Data...");
		// The dialog writes its values into lw and this chart. It is read only after show returns
		// with OK.
		if (gsd == null) { gsd = Application.createPtolemyBarDialog(this, sets, app, type, idCount); }
		gsd.show();
		if (gsd.pressedOK()) {
			gsd.getValues(lw, this);
			
			// compiler is out of sync now through user input
			app.rancompilerp = false;
		
			// mark our project as having unsaved changes
			app.project.markChanged();		
			
			repaintWithInterface();
		}
	}

	public void _properties() {
		// Stops lw.sl before the dialog opens.
		lw.sl.stopAll();
		if (pd == null) { pd = Application.createPlotDialog(this, type, framePlot, lw, app); }
		pd.show(); 
		if (pd.pressedOK()) {
			// The same dialog values go into both plots so the window and the widget match.
			pd.getValues(lw, framePlot);
			pd.getValues(lw, widgetPlot);
			setTitle(LineWidget.getType(type)+framePlot.getTitle());
			
			// compiler is out of sync now through user input
			app.rancompilerp = false;
			
			// mark our project as having unsaved changes
			app.project.markChanged();
			
			repaintWithInterface();
		}
	}
	
	public void markChanged() {				// For SolsaRio Frame vector
	}
	public void clearChanged() {		// For SolsaRio Frame vector
	}
	
	// GETTER AND SETTER METHODS

	public void setPlotTitle (String title) {
		// getTitle is overridden below to return framePlot's title, so the window's title and
		// getTitle can differ.
		setTitle(title);
		framePlot.setTitle(title, preTitle);
		widgetPlot.setTitle(title, preTitle);
	}
	
	public String getPreTitle() {
		return preTitle;
	}
	
	public String getTitle() {
		return framePlot.getTitle();
	}
	public String getPlotTitle() {
		return framePlot.getTitle();
	}

	public void setXLabel(String label){
		framePlot.setXLabel(label);
		widgetPlot.setXLabel(label);}
		
	public void setXMin (double min) {
		// Each plot keeps its own current maximum. Example: with a range of [0,10], setXMin(2)
		// gives [2,10].
		framePlot._setXRange(min, framePlot.getXRange()[1]);
		widgetPlot._setXRange(min, widgetPlot.getXRange()[1]);
	}
	public void setYMin (double min) { 
		framePlot._setYRange(min, framePlot.getYRange()[1]);
		widgetPlot._setYRange(min, widgetPlot.getYRange()[1]);
	}
	public void setXMax (double max) { 
		framePlot._setXRange(framePlot.getXRange()[0], max);
		widgetPlot._setXRange(widgetPlot.getXRange()[0], max);
	}
	public void setYMax (double max) { 
		framePlot._setYRange(framePlot.getYRange()[0], max);
		widgetPlot._setYRange(widgetPlot.getYRange()[0], max);
	}
	public void setXRange (double min, double max) { 
		framePlot._setXRange(min, max);
		widgetPlot._setXRange(min, max);
	}
	public void setYRange (double min, double max) { 
		framePlot._setYRange(min, max);
		widgetPlot._setYRange(min, max);
	}

	public String getFrameXLabel() {
		return framePlot.getXLabel();
	}

	public void setYLabel(String label) {
		framePlot.setYLabel(label);
		widgetPlot.setYLabel(label);
	}
	public String getFrameYLabel() {
		return framePlot.getYLabel();
	}

	public double getPPXCor(int set) { 
		// Only valid for line plots. It returns the x of the last point in the set, or 0 when the
		// set is empty.
		return ((LineLive)framePlot).ppxcor(set);
	}
	public double getPPYCor(int set) { 
		return ((LineLive)framePlot).ppycor(set); 
	}
	
	public void clearLegend () { 
		framePlot.clearLegend();
	}

	public void setGrid(boolean grid) { 
		framePlot.setGrid(grid);
		widgetPlot.setGrid(grid);
	}
	/* sets the grid of the widget plot only */ 
	public void setWidgetGrid(boolean grid) { 
		widgetPlot.setGrid(grid);
	}
	public boolean getGrid () { return framePlot.getGrid(); }
	/**
	 * Sets only the widget plot's flag, and getConnected reads it from there too.
	 */
	public void setConnected(boolean connected) { 
		((Plot)widgetPlot).setConnected(connected);
	}
	public boolean getConnected() {	return ((Plot)widgetPlot).getConnected(); }

	/**
	 * Pen down: draw lines with no marks from now on, and reconnect the points already in each
	 * set.
	 */
	public void ppd () { ppd(framePlot); ppd(widgetPlot); }
	
	public void ppd (PlotBox p) {
		((Plot)p).setConnected(true);
		((Plot)p).setMarksStyle("none");
		_setConnected((Plot)p, true);
	}
	
	/**
	 * Pen up: show points only, and disconnect every existing point.
	 */
	public void ppu () { ppu(framePlot); ppu(widgetPlot); }
	
	public void ppu (PlotBox p) {
		((Plot)p).setConnected(false);
		((Plot)p).setMarksStyle("points");
		_setConnected((Plot)p, false);			
	}
	
	public void setWidgetSize(int w, int h) {
		widgetPlot.setSize(w,h);
	}

	public Dimension getWidgetSize() {
		return widgetPlot.getSize();
	}

	/**
	 * set must be a valid index into _slcolors in both plots.
	 */
	public void setSLColor (int set, int color) {
		framePlot._slcolors[set] = color;
		widgetPlot._slcolors[set] = color;
	}
	
	public int getSLColor(int set) { 
		return framePlot._slcolors[set];
	}	
	
	public void setColor (int set, Color color) {
		framePlot._colors[set] = color;
		widgetPlot._colors[set] = color;
	}
	
	/**
	 * Like the other Histo/Line methods, this calls the same method on both plots and needs the
	 * matching plot type.
	 */
	public void setPointsPersistence(int persistence) {
		((LineLive)framePlot).setPointsPersistence(persistence);
		((LineLive)widgetPlot).setPointsPersistence(persistence);
	}

	public void setHistoNum(int num) {
		((HistoLive)framePlot).setNum(num);
		((HistoLive)widgetPlot).setNum(num);
	}
	
	/**
	 * LineLive.setNum ignores values of 0 or below, so num stays at least 1.
	 */
	public void setLineNum(int num) {
		((LineLive)framePlot).setNum(num);
		((LineLive)widgetPlot).setNum(num);
	}

	public int getLineNum() {
		return ((LineLive)framePlot).num;
	}
	
	public int getHistoNum() {
		return ((HistoLive)framePlot).num;
	}
	
	public double[] getHistoXRange() {
		return ((HistoLive)framePlot).getXRange();
	} 
	
	public double[] getLineXRange() {
		return ((LineLive)framePlot).getXRange();
	} 
	
	public double[] getWidgetXRange() { return widgetPlot.getXRange(); }
	public double[] getWidgetYRange() { return widgetPlot.getYRange(); }
	
	public double[] getFrameXRange() { return framePlot.getXRange(); }
	public double[] getFrameYRange() { return framePlot.getYRange(); }
	
	// SOLSARIO PLOT INTERFACE METHODS	
	public void disableDataInFormatMenu() {
		slmenu.disableDataInFormatMenu();
	}

	// PTOLEMY PLOT MODULE METHODS
	
    public void addLegend(int set, String legend) {
		framePlot.addLegend(set, legend);
		repaintFrame();
    }

	// LINE DELIVERY SYSTEM METHODS
	
	public void repaintWithInterface() { repaint(); app.iface.repaint(lw.position); }
	/**
	 * Overrides Component.repaint(), so any repaint request on this window goes to the plots.
	 */
	public void repaint() { repaintFrame(); repaintWidget(); }
	public void repaintFrame() { framePlot.repaint(); }
	public void repaintWidget() {  }
	/**
	 * The x range is read before clear because clearing with autoscale can change it. For type 0
	 * the saved range is restored afterwards. Example: a user range of [0,50] is reapplied as
	 * explicitLineXRange(0,50). Type 1 keeps whatever range clear leaves.
	 */
	public void reset() {
		// BY default, clear doesn't erase the labels on the plot
		
		double[] xr;
		if (type == 2) {
			xr = getHistoXRange();
		} else xr = getLineXRange();
		
		framePlot.clear(false, autoscale, framePlot.getGrid());
		widgetPlot.clear(false, autoscale, widgetPlot.getGrid());
		
			// time determines the x location if the data, but
			// for histogram always starts as 0
		if (type == 2)
			setHistoTime(0);
		else {
			setLiveTime(0);
			// set the range immediately back to what was set by the user
			if (type == 0)
				explicitLineXRange(xr[0],xr[1]);
		}
		repaintWithInterface();
	}

	public void setHistoTime (double time) {
		((HistoLive)framePlot).time = time;
		((HistoLive)widgetPlot).time = time;
	}
	
	/**
	 * In LineLive, type 1 uses time as the next x value, so resetting it to 0 restarts plotting at
	 * the left edge.
	 */
	public void setLiveTime (double time) {
		((LineLive)framePlot).time = time;
		((LineLive)widgetPlot).time = time;
	}
		
	public void explicitLineXRange (double min, double max) { 
		((LineLive)framePlot).explicitXRange(min,max);
		((LineLive)widgetPlot).explicitXRange(min,max);
	}
	
	public void explicitWidgetXRange(double min, double max) {
		widgetPlot.explicitXRange(min,max);
	}
		
	public void removeHistoHashPoint (int order) { 
		((HistoLive)framePlot).removeHashPoint(order);
		((HistoLive)widgetPlot).removeHashPoint(order);
	}
	
	public void removeLiveHashPoint (int order) {
		((LineLive)framePlot).removeHashPoint(order);
		((LineLive)widgetPlot).removeHashPoint(order);
	}
	
	/**
	 * In LineLive, type 1 plots y at x=(int)time and then advances time by 1/num. For example,
	 * with num=4 four points share each x before x moves to the next integer. Type 0 puts y in set
	 * 1 at x=pen, unconnected. Other types add nothing.
	 */
	public void addDataPoint(int  pen, double y) {
		((LineLive)framePlot).addDataPoint(pen,y);
		((LineLive)widgetPlot).addDataPoint(pen,y);
		if (autoscale) { 
			framePlot.fillPlot();
			widgetPlot.fillPlot();}
	} 

	/**
	 * The new point is connected according to each plot's own connected flag.
	 */
	public void addDataPoint(int set, double x, double y) {
		((LineLive)framePlot).addDataPoint(set,x,y);
		((LineLive)widgetPlot).addDataPoint(set,x,y);
		if (autoscale) { 
			framePlot.fillPlot();
			widgetPlot.fillPlot();}
	}

	/**
	 * Points are keyed by set and order. An earlier point at the same set and order is erased from
	 * the plot before the new one is added.
	 */
	public void addDataPointToHash (int set, int order, double x, double y) {		 
		((LineLive)framePlot).addDataPointToHash (set, order, x, y);
		((LineLive)widgetPlot).addDataPointToHash (set, order, x, y);
		if (autoscale) { 
			framePlot.fillPlot();
			widgetPlot.fillPlot();}
	} 

	public void addHistoDataPointToHash(int set, int order, double x, int value) {		 
		((HistoLive)framePlot).addDataPointToHash (set, order, x, value);
		((HistoLive)widgetPlot).addDataPointToHash (set, order, x, value);
		if (autoscale) { 
			framePlot.fillPlot();
			widgetPlot.fillPlot();}
	} 

	public Image getWidgetImage() {
		return widgetPlot.getOffscreenBuffer();
	}

	public void addXTick(String label, double position)
	{
		framePlot.addXTick(label, position);
	}

	/**
	 * Draws straight into the caller's Graphics, without the plot's offscreen buffer.
	 */
	public void paintWidget(Graphics g)
	{
		widgetPlot.paintNoBuffer(g);
	}
	
	public void setFrameTitle(String name) {
		framePlot.setTitle(name, preTitle);
	}
	
	public void setBinWidth(int column, double binWidth) {
		((HistoLive) framePlot).setBinWidth(column, binWidth);
		((HistoLive) widgetPlot).setBinWidth(column, binWidth);
	}

	// SOLSARIO-SPECIFIC METHODS
	
	public void _exportImage()
	{
		// The image is sized to framePlot. The graphics context is disposed before the picture is
		// handed to PictInstance.
		Image pi = createImage(framePlot.getSize().width, framePlot.getSize().height);
		Graphics pg = pi.getGraphics();

		framePlot.printAll(pg);
		pg.dispose();
		
		SolsaRio.PictInstance.savePicture(app.sl,pi);
	}
	
	public void _close() {
		app.removeWindow(this);
		this.dispose();
	}
	
	public void _print() {
		try {
			// This local pd shadows the PlotDialog field of the same name.
			PrintDialog pd = Application.createPrintDialog(this, true, true, true, false);
			pd.show();
	
			// Cancelling the dialog returns before any printing setup.
			if (pd.canceledp()) return;
			
			DoubleInsets mar = pd.getMargins();
			Print pc = new Print(this, "Plot Window", pd.getOrientation(), mar.top, mar.bottom, mar.left, mar.right, false);
			pc.displayPrintingMessage(true);
			pc.printComponent(framePlot, pd.getResizingOption());
			pd.dispose();
			pc.print();
		} catch (PrintingCanceledException pce) {}
	}
	
	/**
	 * Returns a snapshot of the connected flags indexed as [set][point].
	 */
	private boolean[][] _getConnected(Plot p) {
		Vector series = p._points;
		// first element is set number, second is point number
		boolean[][] bb = new boolean[series.size()][];
		// for each series, keep a list of the booleans
		for (int i = 0; i < series.size(); i++) {
			Vector s = (Vector) series.elementAt(i);
			// create the array element for this series
			bb[i] = new boolean[s.size()];
			for (int j = 0; j < s.size(); j++) {
				PlotPoint pt = (PlotPoint)s.elementAt(j);
				bb[i][j] = pt.connected;
			}
		}
		return bb;
	}
		
	private void _setConnected (Plot p, boolean c) {
		Vector series = p._points;
		p.setConnected(c);
		// first element is set number, second is point number
		boolean[][] bb = new boolean[series.size()][];
		// for each series, keep a list of the booleans
		for (int i = 0; i < series.size(); i++) {
			Vector s = (Vector) series.elementAt(i);
			// create the array element for this series
			bb[i] = new boolean[s.size()];
			boolean first = true;
			for (int j = 0; j < s.size(); j++) {
				PlotPoint pt = (PlotPoint)s.elementAt(j);
				// Only the first point of a set starts a line, so it stays unconnected. Example:
				// three points with c=true become false,true,true; with c=false all three become
				// false.
				pt.connected = c && first == false;
				first = false;
			}
		}
	}
	
	// ITEM LISTENER INTERFACE METHODS
	public void itemStateChanged(ItemEvent e) {		
	}
	
	// ACTION LISTENER INTERFACE METHODS
	public void actionPerformed(ActionEvent e) {
	}
	
	/**
	 * Writes saved flags back into framePlot's points. bbold must have at least as many sets and
	 * points per set as the plot has now, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private void _restoreConnected (boolean[][] bbold) {
		Vector series = ((Plot) framePlot)._points;
		// first element is set number, second is point number
		boolean[][] bb = new boolean[series.size()][];
		// for each series, keep a list of the booleans
		for (int i = 0; i < series.size(); i++) {
			Vector s = (Vector) series.elementAt(i);
			// create the array element for this series
			bb[i] = new boolean[s.size()];
			for (int j = 0; j < s.size(); j++) {
				PlotPoint pt = (PlotPoint)s.elementAt(j);
				pt.connected = bbold[i][j];
			}
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class classForName(String name) {
		try {	return Class.forName(name);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
