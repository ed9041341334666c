/*
 * Shows a properties dialog for a chart and writes the user's edits back to a ptolemy PlotBox and
 * its LineWidget. The constructor copies the plot's current title, labels, axis ranges and grid
 * and connect states into AWT fields, then lays out the form around a preview image picked by the
 * type code. The images come from static fields that loadImages must fill before any dialog is
 * built. `show` refreshes the four range fields from the plot each time the dialog opens. When the
 * user confirms, the caller applies the entries with `getValues(LineWidget, PlotBox)`; `ok` and
 * `cancel` only record the choice in the inherited `ok` flag and hide the dialog.
 */
package solsario;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.net.MalformedURLException;

import ptolemy.Plot;
import ptolemy.PlotBox;

public class NPlotDialog
    extends NWidgetDialog
    implements PlotDialog
{
  /**
   * Shared by every instance. The constructor reads them once to build the preview, so a dialog
   * built before loadImages runs is given a null image.
   */
  public static Image linechartImage = null;
  public static Image barchartImage = null;
  public static Image histogramImage = null;
  public static Image scatterplotImage = null;
  public static Image xyplotImage = null;
  public static Image grid = null;

  String title = "title";
  String xlabel = "time";
  String ylabel = "";
  int xmin = 0;
  int xmax = 100;
  int ymin = 0;
  int ymax = 100;
  boolean gridOn = true;
  boolean connected = true;

  /**
   * Chart kind chosen by the caller: 0 bar chart, 1 line chart, 2 histogram, 3 scatter plot, 4 xy
   * plot, matching the preview image each one gets.
   */
  int type;
  int pts = 0;

  Application app;
  PlotBox plot;
  Panel main, top, bottom, west;
  TextField xminT, xmaxT, yminT, ymaxT, xlabelT, ylabelT, titleT;
  Label xminL, xmaxL, yminL, ymaxL, xlabelL, ylabelL, titleL, delChoiceLabel;
  Checkbox gridBox, connectedBox;
  CheckboxGroup cbg;

  Choice delChoice;

  /**
   * Two stacked cells, used to pair a text field with its label in the west and bottom layout
   * areas.
   */
  public Panel createGridPanel() {
    Panel p = new Panel();
    p.setLayout(new GridLayout(2, 1));
    return p;
  }

  // truncates to four decimal places
  private final String round(double r) {
    // Casting to long drops digits toward zero instead of rounding. For example, 3.14159 becomes
    // 31415.9, then 31415, then 3.1415; -2.71828 becomes -2.7182.
    return (((long)(r*10000.0))/10000.0) + "";
  }

  public double doubleParser(String theStr) {
    // Text that is not a number throws NumberFormatException, which `getValues` does not catch.
    return new Double(theStr);
  }

  /**
   * Only the four range fields are reloaded from the plot, so range edits left from a cancelled
   * session are dropped. The title and label fields keep whatever text they last held.
   */
  public void show() {
    xminT.setText(round(plot.getXRange()[0]) + "");
    xmaxT.setText(round(plot.getXRange()[1]) + "");
    yminT.setText(round(plot.getYRange()[0]) + "");
    ymaxT.setText(round(plot.getYRange()[1]) + "");
    super.show();
  }

  public void getValues(WidgetDrag dialoguer) {

  }

  /**
   * Applies the form in a fixed order: title, labels and delay first, then the ranges. If a range
   * field fails to parse, the earlier settings have already been written and the later ones have
   * not.
   */
  public void getValues(LineWidget w,
			PlotBox plot) {
    // The widget supplies a prefix that is passed with the typed title.
    plot.setTitle(titleT.getText(),
		  w.tbc.getPreTitle());
    plot.setXLabel(xlabelT.getText());
    plot.setYLabel(ylabelT.getText());

    w.delayStr = delChoice.getSelectedItem();

    // The third argument true is passed to PlotBox with each range.
    plot.setXRange(doubleParser(xminT.getText()),
		   doubleParser(xmaxT.getText()), true);
    plot.setYRange(doubleParser(yminT.getText()),
		   doubleParser(ymaxT.getText()), true);
    plot.setGrid(gridBox.getState());

    // Bar charts and histograms have no connect box, so their connect and mark style are left
    // alone. Every other type must be given a `Plot`, because it is cast to one here.
    if(type == 0 || type == 2);
    else if(connectedBox.getState()) {
      ((Plot)plot).setConnected(true);
      ((Plot)plot).setMarksStyle("none");
    }
    else {
      ((Plot)plot).setConnected(false);
      ((Plot)plot).setMarksStyle("points");
    }

  }

  protected boolean valid_inputs() {
    return true;
  }

  /**
   * Records the outcome in the inherited `ok` flag and hides the dialog. Nothing is applied here;
   * the plot changes only when `getValues` is called.
   */
  protected void ok() {
    ok = true;
    setVisible(false);
  }

  protected void cancel() {
    ok = false;
    setVisible(false);
  }

  /**
   * Builds a line-chart dialog (type 1) around a fresh Plot and widget with no Application, to
   * display it on its own.
   */
  public static void main(String[] args) {
    LineWidget w = new LineWidget();
    PlotBox p = new Plot();
    NSLDialog dialog = new NPlotDialog(new Frame(), 1, p, w, null);
    dialog.show();
  }

  public static void loadImages(String path, MediaTracker tracker,
				Toolkit toolkit)
    throws MalformedURLException {
    // Each name is appended to `path` and looked up as a resource next to PlotDialog.
    // Toolkit.getImage returns at once and loads the pixels later.
    linechartImage = toolkit.getImage(PlotDialog.class.getResource(path + "linegraphlarge.gif"));
    barchartImage = toolkit.getImage(PlotDialog.class.getResource(path + "bargraphlarge.gif"));
    histogramImage = toolkit.getImage(PlotDialog.class.getResource(path + "histogramlarge.gif"));
    scatterplotImage = toolkit.getImage(PlotDialog.class.getResource(path + "scatterplotlarge.gif"));
    xyplotImage = toolkit.getImage(PlotDialog.class.getResource(path + "xyplotlarge.gif"));
    grid = toolkit.getImage(PlotDialog.class.getResource(path + "linegrid.gif"));
  }

  protected void setupComponents() {

  }

  protected void setupGBC() {

  }

  protected void setupPosition() {
  }

  public NPlotDialog(Frame f, int type, PlotBox p, LineWidget w, Application app) {
    super(f,"Plot Properties");
    // Inherited setup runs first so that the OK and Cancel buttons exist before focus is given to
    // `bok` and before they are placed in the button panel below.
    this.init();
    this.initFocus(bok);

    plot = p;
    this.app = app;
    this.type = type;
    cbg = new CheckboxGroup();
    main = new Panel();
    top = new Panel();
    bottom = new Panel();
    west = new Panel();
    // The range fields start from the plot's current ranges, shortened by `round`.
    xminT = new TextField(round(p.getXRange()[0]),2);
    xmaxT = new TextField(round(p.getXRange()[1]),2);
    yminT = new TextField(round(p.getYRange()[0]),2);
    ymaxT = new TextField(round(p.getYRange()[1]),2);
    xlabelT = new TextField(p.getXLabel(),6);
    ylabelT = new TextField(p.getYLabel(),6);

    titleT = new TextField(p.getTitle(),10);
    xminL = new Label("X-Axis Min",Label.CENTER);
    xmaxL = new Label("X-Axis Max",Label.CENTER);
    yminL = new Label("Y-Axis Min",Label.CENTER);
    ymaxL = new Label("Y-Axis Max",Label.CENTER);
    xlabelL = new Label("X-Axis Label",Label.CENTER);
    ylabelL = new Label("Y-Axis Label",Label.CENTER);
    titleL = new Label("Plot Title",Label.CENTER);

    delChoice = new Choice();
    delChoice.add("0.1");
    delChoice.add("0.2");
    delChoice.add("0.3");
    delChoice.add("0.4");
    delChoice.add("0.5");
    delChoice.add("1.0");
    delChoice.add("1.5");
    delChoice.add("2.0");
    delChoice.add("2.5");
    delChoice.add("5.0");

    // If `delayStr` matches none of the entries, Choice keeps its current selection, which is the
    // first entry.
    delChoice.select(w.delayStr);
    delChoiceLabel = new Label("Update Delay (sec): ");

    gridBox = new Checkbox("Show Grid");
    connectedBox = new Checkbox("Connect the Dots");

    formatText(xminT);
    formatText(xmaxT);
    formatText(yminT);
    formatText(ymaxT);
    formatText(xlabelT);
    formatText(ylabelT);
    formatText(titleT);

    formatLabel(xminL);
    formatLabel(xmaxL);
    formatLabel(yminL);
    formatLabel(ymaxL);
    formatLabel(xlabelL);
    formatLabel(ylabelL);
    formatLabel(titleL);
    formatLabel(delChoice);
    formatLabel(delChoiceLabel);
    formatLabel(gridBox);
    formatLabel(connectedBox);

    main.setLayout(new BorderLayout());
    west.setLayout(new BorderLayout());
    bottom.setLayout(new BorderLayout());

    Panel tempTop = new Panel();
    tempTop.setLayout(new GridLayout(2,1));
    tempTop.add(titleL);
    tempTop.add(titleT);
    top.add("Center",tempTop);

    // West side: Y max sits at the top, Y min at the bottom, and the Y label in the middle. Each
    // group is wrapped in a FlowLayout panel so it keeps its preferred size.
    Panel westTop = createGridPanel();
    westTop.add(ymaxT);
    westTop.add(ymaxL);
    Panel westBottom = createGridPanel();
    westBottom.add(yminL);
    westBottom.add(yminT);
    Panel temp = new Panel();
    Panel southtemp = new Panel();
    temp.add(westTop);
    southtemp.add(westBottom);
    west.add("North",temp);
    west.add("South",southtemp);
    Panel temp2 = createGridPanel();
    temp2.add(ylabelL);
    temp2.add(ylabelT);
    temp = new Panel();
    temp.add(temp2);
    west.add("Center",temp);

    // Bottom-left 2x2 grid: only the right-hand column holds content, X min above its label. Bar
    // charts get empty panels in the same cells so the layout keeps its shape.
    Panel b3 = new Panel();
    b3.setLayout(new GridLayout(2,2));
    b3.add(new Panel());
    if (type!=0) // bar chart - disables the xaxis max & min params
	b3.add(xminT);
    else b3.add(new Panel());
    b3.add(new Panel());
    if (type!=0) b3.add(xminL);
    else b3.add(new Panel());
    temp = new Panel();
    temp.add(b3);
    bottom.add("West",temp);

    b3 = new Panel();
    b3.setLayout(new GridLayout(2,1));
    if (type!=0) {
	b3.add(xmaxT);
	b3.add(xmaxL);
    }
    else {
	b3.add(new Panel());
	b3.add(new Panel());
    }
    temp = new Panel();
    temp.add(b3);
    bottom.add("East",temp);

    // The X-axis label and its field go in the middle of the bottom strip, between X min and X
    // max.
    temp = createGridPanel();
    temp.add(xlabelT);
    temp.add(xlabelL);
    temp2 = new Panel();
    temp2.add(temp);
    bottom.add("Center",temp2);

    main.add("North",top);

    setBackground(SystemColor.control);
    setLayout(new BorderLayout());
    setResizable(false);

    // The checkboxes are created again here and start from the plot's grid setting and, where a
    // connect box is shown, from its connected setting.
    gridBox = new Checkbox("Show Grid");
    connectedBox = new Checkbox("Connect the Points");
    if (p.getGrid()) gridBox.setState(true);
    if (type!=2 && type!=0) { // histogram or barchart
	if (((Plot)p).getConnected()) connectedBox.setState(true);
    }

    Panel buttPanel = new Panel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    buttPanel.setLayout(gridbag);

    // The constraints object is reused for every button-panel cell, so each cell inherits the
    // settings left by the one before it unless they are changed.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0;
    c.insets= new Insets(4,4,4,4);
    gridbag.setConstraints(gridBox,c);
    buttPanel.add(gridBox);

    // With the wizard on, the delay label stretches (weight 1) and the choice and Cancel follow it
    // in relative columns. Otherwise an empty stretching filler takes that space and Cancel is
    // placed at column 3.
    if (w.wizardOn)
      {
	c.weightx = 1.0;
	gridbag.setConstraints(delChoiceLabel,c);
	buttPanel.add(delChoiceLabel);

	c.weightx = 0.0;
	gridbag.setConstraints(delChoice,c);
	buttPanel.add(delChoice);
      }
    else
      {
	c.weightx = 1.0;

	Panel twAlign = new Panel(); /* invisible filler */
	gridbag.setConstraints(twAlign,c);
	buttPanel.add(twAlign);

	c.weightx = 0.0;
	c.gridx = 3;
      }

    gridbag.setConstraints(bca,c);
    buttPanel.add(bca);

    // Row 1 starts at column 0, so the connect box sits under the grid box and OK lands at column
    // 3, under Cancel.
    c.gridy = 1;
    c.gridx = 0;	// the connect box goes under the grid box, not into OK's cell

    if (type!=0 && type!=2) {
	gridbag.setConstraints(connectedBox,c);
	buttPanel.add(connectedBox);
    }

    c.gridx = 3;
    gridbag.setConstraints(bok,c);
    buttPanel.add(bok);

    main.add("South",bottom);
    main.add("West",west);
    // The preview on the east side is picked by the type code. A type outside 0 to 4 gets no
    // preview.
    if (type==1) main.add("East",
			  new NDrawPanel(linechartImage));
    if (type==0) main.add("East",
			  new NDrawPanel(barchartImage));
    if (type==2) main.add("East",
			  new NDrawPanel(histogramImage));
    if (type==3) main.add("East",
			  new NDrawPanel(scatterplotImage));
    if (type==4) main.add("East",
			  new NDrawPanel(xyplotImage));

    // An empty panel fills the centre so that `main` keeps its preferred width against the west
    // edge.
    add("Center",new Panel());
    add("West",main);
    add("South",buttPanel);

    // Sizes the dialog to fit its layout before it is placed on screen.
    setSize(getPreferredSize());
    initLocation();
  }
}
