/*
 * Builds a modal print-options dialog whose four constructor flags decide which groups it shows:
 * orientation, margins, zoom choice and resolution independence. The constructor stores the flags,
 * then builds the widgets, lays them out on a grid bag, sizes the dialog, wires OK and Cancel, and
 * packs it. The setInitial methods preset widgets before display. When the user presses OK,
 * `getValues` copies the shown widgets into public fields, which the getters return afterwards.
 * Cancel only sets `canceled`, leaving those fields at their defaults or last accepted values.
 */
package solsario;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import yoyo.YoYo;

public class NPrintDialog
    extends NSLDialog
    implements PrintDialog
{
    private Frame parent;
    private boolean orientations, margins, resizableOptions, resolutionIndependence;
    public boolean canceled = false;
    /**
     * Defaults returned when the margin group is hidden or a field does not parse.
     */
    public double topMargin = 1.0, bottomMargin = 1.0, leftMargin=1.0, rightMargin=1.0;
    // 0 = portrait, 1 = landscape
    public int orientation = 0;
    /**
     * 1 means zoom to fit and 2 means none; `getValues` sets it only when the zoom group is shown.
     */
    public int resizingOption = 2;
    public boolean resIndependant = false;

    private Button bok;
    private Button bca;
    private Panel okcaPanel;
    private Label orientationLabel;
    private CheckboxGroup orientationGroup;
    private Checkbox portrait;
    private Checkbox landscape;
    private Panel orientationPanel;
    private Label marginLabel;
    private Label[] marginLabels = new Label[4];
    private TextField[] marginTexts = new TextField[4];
    private Panel marginPanel;
    private Label resizeLabel;
    private CheckboxGroup resizingGroup;
    private Checkbox zoomToFit;
    private Checkbox none;
    private Panel resizePanel;
    private Label resolutionIndependantLabel;
    private Checkbox resolutionIndependant;
    private Panel resPanel;

    /**
     * Each setInitial method needs its group enabled in the constructor; otherwise the widgets it
     * touches were never created and are null. Here the array order is top, bottom, left, right.
     */
    public void setInitialMargins(double top, double bottom, double left, double right){
	marginTexts[0].setText(String.valueOf(top));
	marginTexts[1].setText(String.valueOf(bottom));
	marginTexts[2].setText(String.valueOf(left));
	marginTexts[3].setText(String.valueOf(right));
    }

    public void setInitialResIndependant(boolean b){
	resolutionIndependant.setState(b);
    }

    /**
     * Takes 5 as None and 1 as Zoom to fit; any other value leaves the current selection.
     * `getValues` reports None as 2.
     */
    public void setInitialResizeOp(int op){
	if (op==5)
	    none.setState(true);
	if (op==1)
	    zoomToFit.setState(true);
    }

    public void setInitialOrientation(int orientation){
	if (orientation==0)
	    portrait.setState(true);
	if (orientation==1)
	    landscape.setState(true);
    }

    public DoubleInsets getMargins(){
	// Arguments go in the order top, left, bottom, right, which differs from the order of the
	// fields.
	return new DoubleInsets(topMargin, leftMargin, bottomMargin, rightMargin);
    }
    public int getOrientation(){ return orientation; }
    public boolean getResIndependent(){ return resIndependant; }
    public int getResizingOption(){ return resizingOption; }
    public boolean canceledp(){ return canceled; }
    public void setupComponents(){
	// Each group is built only when its flag is set, so widgets for hidden groups stay null.
	if (orientations){
	    orientationPanel = new Panel(new GridLayout(3,1,4,4));
	    orientationLabel = new Label("Select Page Orientation");
	    formatLabel(orientationLabel);
	    orientationGroup = new CheckboxGroup();
	    portrait = new Checkbox("Portrait", true, orientationGroup);
	    landscape = new Checkbox("Landscape", false, orientationGroup);
	    formatLabel(portrait);
	    formatLabel(landscape);
	    orientationPanel.add(orientationLabel);
	    orientationPanel.add(portrait);
	    orientationPanel.add(landscape);
	}
	if (margins){
	    marginLabel = new Label("Margins (inches)");
	    formatLabel(marginLabel);
	    marginPanel = new Panel(new GridLayout(4,2,4,4));
	    marginLabels[0] = new Label("Top");
	    marginLabels[1] = new Label("Bottom");
	    marginLabels[2] = new Label("Left");
	    marginLabels[3] = new Label("Right");
	    for (int i=0; i<4; i++){
		// Each field starts at "1.0", matching the default margin fields.
		marginTexts[i] = new TextField("1.0", 4);
		formatLabel(marginLabels[i]);
		formatText(marginTexts[i]);
		marginPanel.add(marginLabels[i]);
		marginPanel.add(marginTexts[i]);
	    }
	}
	if (resizableOptions){
	    resizePanel = new Panel(new GridLayout(3,1,4,4));
	    resizeLabel = new Label("Select Zooming Option");
	    formatLabel(resizeLabel);
	    resizingGroup = new CheckboxGroup();
	    zoomToFit = new Checkbox("Zoom to fit", false, resizingGroup);
	    none = new Checkbox("None", true, resizingGroup);
	    formatLabel(zoomToFit);
	    formatLabel(none);
	    resizePanel.add(resizeLabel);
	    resizePanel.add(zoomToFit);
	    resizePanel.add(none);
	}
	if (resolutionIndependence){
	    resPanel = new Panel(new GridLayout(2,1,4,4));
	    resolutionIndependantLabel = new Label("select only if text is printing to small/large");
	    resolutionIndependant = new Checkbox("print resolution independant", false);
	    formatLabel(resolutionIndependantLabel);
	    formatLabel(resolutionIndependant);
	    resPanel.add(resolutionIndependantLabel);
	    resPanel.add(resolutionIndependant);
	}
	okcaPanel = new Panel(new GridLayout(1,2,4,4));
	bok = new Button("OK");
	bca = new Button("Cancel");
	formatLabel(bok);
	formatLabel(bca);
	// On a Macintosh, Cancel is placed before OK; elsewhere OK comes first.
	if (YoYo.macintoshp) {
	    okcaPanel.add(bca);
	    okcaPanel.add(bok);
	}
	else {
	    okcaPanel.add(bok);
	    okcaPanel.add(bca);
	}

    }
    public void setupGBC(){
	// Layout: orientation fills rows 0 to 1 of column 0 and the zoom choice sits at row 2. The
	// margin label is at row 0 of column 1, with its fields in rows 1 to 2. Resolution spans both
	// columns at row 3, and the buttons sit at the bottom right in row 4.
	setLayout(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	// The same constraints object is reused, so every block resets all the position fields it
	// depends on.
	constraints.insets = new Insets(13,13,13,13);
	//orientation
	if (orientations){
	    constraints.gridx = 0;
	    constraints.gridy = 0;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 2;
	    constraints.anchor = GridBagConstraints.NORTH;
	    add(orientationPanel, constraints);
	}
	//margins label and fields
	if (margins){
	    constraints.gridx = 1;
	    constraints.gridy = 0;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 1;
	    constraints.anchor = GridBagConstraints.SOUTH;
	    add(marginLabel, constraints);
	    constraints.gridy = 1;
	    constraints.gridheight = 2;
	    constraints.anchor = GridBagConstraints.NORTH;
	    add(marginPanel, constraints);
	}
	if (resizableOptions){
	    constraints.gridx = 0;
	    constraints.gridy = 2;
	    constraints.gridwidth = 1;
	    constraints.gridheight = 1;
	    constraints.anchor = GridBagConstraints.NORTH;
	    add(resizePanel, constraints);
	}
	if (resolutionIndependence){
	    constraints.gridx = 0;
	    constraints.gridy = 3;
	    constraints.gridwidth = 2;
	    constraints.gridheight = 1;
	    constraints.anchor = GridBagConstraints.SOUTH;
	    add(resPanel, constraints);
	}
	constraints.gridx = 1;
	constraints.gridy = 4;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.anchor = GridBagConstraints.SOUTHEAST;
	add(okcaPanel, constraints);
    }
    public void setupPosition(){
	// Width is fixed at 360; the height depends on the platform flags and is 170 when none is set.
	setSize(360, YoYo.solarisp ? 200 : YoYo.linuxp ? 240 : YoYo.pcp ? 200 : 170);
	initLocation();
    }

    /**
     * Values are read before `canceled` is cleared and the dialog is hidden, so the caller sees
     * them once the dialog closes.
     */
    public void ok() {
	getValues();
	canceled = false;
	setVisible(false);
    }
    public void cancel() {
	canceled = true;
	setVisible(false);
    }

    private final void getValues(){
	if (resizableOptions){
	    // The buttons in each CheckboxGroup are exclusive, so at most one of each pair of tests
	    // matches.
	    if (none.getState())
		resizingOption = 2;
	    if (zoomToFit.getState())
		resizingOption = 1;
	}
	if (resolutionIndependence)
	    resIndependant = resolutionIndependant.getState();
	if (orientations){
	    if (portrait.getState())
		orientation = 0;
	    if (landscape.getState())
		orientation = 1;
	}
	if (margins){
	    // If a margin field does not parse, that margin keeps its previous value. For example,
	    // "abc" in Top leaves `topMargin` at 1.0, while "0.5" sets it to 0.5. Each field is parsed
	    // separately, so one bad entry does not block the others.
	    try{
		topMargin = (Double.valueOf(marginTexts[0].getText())).doubleValue();
	    }catch (NumberFormatException | NullPointerException e) { };
	    try{
		bottomMargin = (Double.valueOf(marginTexts[1].getText())).doubleValue();
	    }catch (NumberFormatException | NullPointerException e) { };
	    try{
		leftMargin = (Double.valueOf(marginTexts[2].getText())).doubleValue();
	    }catch (NumberFormatException | NullPointerException e) { };
	    try{
		rightMargin = (Double.valueOf(marginTexts[3].getText())).doubleValue();
	    }catch (NumberFormatException | NullPointerException e) { };
	}
    }
    public NPrintDialog(Frame parent, boolean orientations, boolean margins, boolean resizableOptions, boolean resolutionIndependence){
	//Constructor
	super(parent, "Print Options", true);
	// The flags must be set before `setupComponents` and `setupGBC`, which read them. The buttons
	// must exist before `initOKCancel` is given them.
	this.parent = parent;
	this.orientations = orientations;
	this.margins = margins;
	this.resizableOptions = resizableOptions;
	this.resolutionIndependence = resolutionIndependence;
	setupComponents();
	setupGBC();
	setupPosition();
	initOKCancel(bok, bca);
	initShortcuts();
	// Pack resizes the dialog to its preferred layout size after the fixed size set in
	// `setupPosition`.
	pack();
    }

}
