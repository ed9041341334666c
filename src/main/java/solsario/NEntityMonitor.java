/*
 * Builds an AWT window that shows one entity's state fields and its own variables, and lets the
 * user edit them and run commands against the entity. Subclasses supply the fields, variable
 * names, values and command text through the abstract methods, and build the window in order:
 * setFields creates the labels and text fields, addMyComponents lays them out, and addListeners
 * attaches key and focus handlers. Pressing Enter in a field turns its name and text into a
 * command that runLine queues on the application's command queue. Each queued process reports back
 * through addStackProcessParent and done(StackProcessParent), which refresh the last edited field
 * once the process ends.
 */
package solsario;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import yoyo.Context;
import yoyo.Reader;
import yoyo.YoYo;

abstract public class NEntityMonitor extends Frame implements EntityMonitor,
							      MenuListener,
							      ClipboardOwner
{

    // The height to which the own variable panel should be displayed.
    private static final int MAX_OWN_VAR_HEIGHT = 200;
    
    public static Font EM_FONT;

    public static Font LABEL_FONT;

    /**
     * Colour names indexed by colname; a colour value ending in 5 picks entry (d - 5) / 10 modulo
     * the fourteen names here.
     */
    static final String[] COLOR_STRING = {
	"gray", "red", "orange", "brown",
	"yellow", "green", "lime", "turquoise",
	"cyan", "sky", "blue", "purple",
	"magenta", "pink"
    };

    NSLCommand com;
    SLMenu slmenu;

    /**
     * Set by Closer when the window is closed.
     */
    public boolean closep = false;
    double delay = 0.5;
    /**
     * Set by runLine and cleared by done(StackProcessParent) once no queued process remains.
     */
    protected boolean runningp = false;
    public Frame turtlemon;
    SolsaRio sl;
    Application app;
    Clipboard clip;
    Thread thisthr;
    int ccHeight = 54;
    int textHeight;
    /**
     * Last text component that gained focus, recorded by tfFocus; the edit menu acts on it, and
     * null makes every edit command do nothing.
     */
    TextComponent		focus;
    /**
     * lastOwn and lastField name the field to refresh when a process ends: an own variable when
     * lastOwn is true, otherwise a state field; -1 means none.
     */
    boolean lastOwn = false;
    int lastField = -1;
    boolean fieldChanged = false;
	
    Label[] own_lbl;
    TextField[] own_txt;
    Object[] ownval;

    Panel middleBox;
    Panel bottomPanel;
    Panel wholePanel;
    Box wholeBox;
    ScrollPane middlePane;
    Panel topBox;
	
    TextKeyAdapter tka;
    tfFocus tff;

    /**
     * The window listeners are added in order, the application's hider first and then a Closer.
     */
    public NEntityMonitor(String s, double delay, Application app) {
	super(s);
	turtlemon = this;
	this.delay = delay;
	this.app = app;
	sl = app.sl;
	clip = app.clip;
	addWindowListener(app.windowHider);
	registerCloser(this, app);
	app.registerFrameTracker(this);
	app.addWindow(this);
    }

    /**
     * Must run before addMyComponents, because addMiddleBox adds the labels and fields built here.
     * The height is line height plus ascent, about twice the ascent, to give a text field room.
     */
    void setFields() {
	FontMetrics fm = app.iface.getToolkit().getFontMetrics(EM_FONT);
	textHeight = fm.getHeight() + fm.getAscent();	
	Dimension labelDim = new Dimension(67, textHeight);
	setStateFields(labelDim);

	setVariableFields(labelDim);

    }

    abstract void setStateFields(Dimension labelDim);

    /**
     * With no variables the arrays stay unset, so callers that index them must check getNumVars
     * first.
     */
    void setVariableFields(Dimension labelDim) {
	if (getNumVars() != 0) {
	    own_txt = new TextField[getNumVars()];
	    own_lbl = new Label[getNumVars()];
	    ownval = new Object[getNumVars()];
			
	    for (int i=0; i<getNumVars(); i++) {
		own_lbl[i] = new Label(getVarName(i));
		own_lbl[i].setSize(labelDim);
		own_txt[i] = new TextField(" ");
		formatText(own_txt[i]);
		NSLDialog.colorControl(own_lbl[i]);
		own_lbl[i].setFont(LABEL_FONT);
	    }
	}
    }

    public void formatText(TextComponent t)
    {
	NSLDialog.colorText(t);
	t.setFont(EM_FONT);
	if (YoYo.applet != null)
	    t.setEditable(false);
    }

	
    abstract int getVarPos(int i);

    abstract boolean getVarEnump(int i);

    abstract Object getVarValue(int pos);
   

    /**
     * Strings are shown in quotes. For an enumerated variable, a number from 1 to the length of
     * VM.enumnames shows the name at that number minus one, so 1 shows the first name. Any other
     * value is printed and passed through clipDigits.
     */
    synchronized
    void setOwnCommon(int i) {
	int pos = getVarPos(i);
	ownval[i] = getVarValue(pos);
	String s;
		    
	if (ownval[i] instanceof String) {
	    own_txt[i].setText("\"" + 
			       YoYo.printToString(ownval[i]) + "\"");
	    return;
	}
	else {
	    if (getVarEnump(i)) {
		if (ownval[i] instanceof Number) {
		    int ii = ((Number)ownval[i]).intValue();
		    if (ii>=1 && ii<=VM.enumnames.length) {
			own_txt[i].setText(VM.enumnames[ii-1]);
			return;
		    }
		}
	    }
	    s = YoYo.printToString(ownval[i]);
	}
	own_txt[i].setText(clipDigits(s));
    }

    synchronized
    void setOwnInit(int i) {
	setOwnCommon(i);
	own_txt[i].setCaretPosition(own_txt[i].getText().length());
    }			

    // called when a variable is updated.

    synchronized
    void setOwn(int i) {
	  setOwnCommon(i);
	  own_txt[i].selectAll();
    }
		
    void startThread() {
	(new Thread(this)).start();
    }
	
	
    /**
     * Formats a number's text to exactly three decimals. For "3.14159", 3.14159 times 1000 rounds
     * to 3142, giving "3.142". For "1.00456", the rounded 1005 leaves a remainder of 5, which is
     * padded to "005", giving "1.005". Text with no '.' comes back unchanged, as "42" does.
     */
    String clipDigits(String s) {
	String dotstr = "";
	int dotplace = -1;
	int expplace = -1;
		
	dotplace = s.indexOf('.');
	expplace = s.indexOf('E');
	dotstr = s;
	int digits = 3;
		
	if (s.startsWith("-")) return "-" + clipDigits(s.substring(1));	// the digits, then the sign
	// The exponent is positive, so the mantissa keeps at most 3 digits and the exponent text is
	// appended unchanged. Example: "1.23456E10" gives "1.234E10". This assumes the string
	// contains a '.'.
	if (expplace != -1 && s.charAt(expplace + 1) != '-') {
	    return s.substring(0, Math.min(dotplace + digits + 1, expplace)) + 
		s.substring(expplace, s.length());
	}
	else if (expplace != -1 && s.charAt(expplace + 1) == '-') {
	    String zeros = "";
	    int expval = Integer.parseInt(s.substring(expplace + 2, s.length()));
	    for (int k = 0; k < expval - 1; k++) 
		zeros = zeros + "0";
	    dotstr = s;
	    dotstr = "0." + zeros + dotstr.substring(0, dotplace);
	    dotplace = dotstr.indexOf('.');
	}
		
	if (dotplace == -1) {
	    return s;
	}
	// Three or fewer decimals are padded with zeros instead of rounded: "2.5" becomes "2.5000",
	// cut to "2.500".
	if (dotstr.substring(dotplace + 1, dotstr.length()).length() <= digits) 
	    return (dotstr + "000").substring(0, dotplace + digits + 1);
	double sdouble = Double.valueOf(dotstr + "000").doubleValue();
	int shift10 = 1;
	for (int k = 1; k <= digits; k++) 
	    shift10 = 10 * shift10;
		
	long nsdouble = Math.round(sdouble * shift10);
	String zeros = "";
	String sfrac = Long.toString(nsdouble % shift10);
	for (int k = sfrac.length(); k < digits; k++)
	    zeros = zeros + "0";
	return (nsdouble / shift10) + "." + zeros + sfrac;
		
    }

    public abstract void setValues(int i);
	

    /**
     * Whole values lose the fraction (2.0 gives "2"); others are cut, not rounded, to three
     * decimals (3.14159 gives "3.141").
     */
    public String doubString(double d) {
	int id = (int)d;
	if (id - d == 0)
	    return Integer.toString(id);
	id = (int) (1000 * d);
	double di = (double)id/1000;
	return Double.toString(di);
    }

    /**
     * 0 and 9 are named black and white; a value whose remainder modulo 10 is not exactly 5 is
     * shown as a number. For 15, (15 - 5) / 10 = 1 gives "red". For -5 the index is -1, which
     * wraps to 13, "pink".
     */
    public String colname(double d) {
	if (d == 0)
	    return "black";
	else if (d == 9)
	    return "white";
	else if (d % 10 != 5)
	    return doubString(d);
	double col = ((d - 5)/10) % 14;
	if (col < 0)
	    col += 14;
	return COLOR_STRING[(int)col];
    }

    public abstract void initFrame();

    public abstract int getNumVars();

    public abstract Label[] getStateLabels();

    public abstract Component[] getStateTexts();

    public abstract int getNumStateVariables();


    /**
     * The argument x is not used; s chooses the panel sizing in makeWholeBox.
     */
    void addMyComponents(int x, String s) {
	addTopBox(getNumStateVariables(), getStateLabels(), getStateTexts());
	addMiddleBox();
	addBottomBox();

	makeWholeBox(topBox, s);
    }


    /**
     * lab and comps must each hold at least num entries; the grid pairs label i with component i
     * on one row.
     */
    void addTopBox(int num, Label[] lab, Component[] comps) {
	topBox = new Panel(new GridLayout(num, 2));
	for (int i=0; i<num; i++) {
	    topBox.add(lab[i]);
	    topBox.add(comps[i]);
	}
	NSLDialog.colorControl(topBox);
    }


    /**
     * Leaves middlePane null when there are no own variables; makeWholeBox then skips it.
     */
    void addMiddleBox() {
	middlePane = null;
        if (getNumVars() > 0) {
	    middleBox = new Panel(new GridLayout(getNumVars(), 2));
	    for (int i=0; i<getNumVars(); i++) {
		middleBox.add(own_lbl[i]);
		middleBox.add(own_txt[i]);
	    }
	    middlePane = new MiddleScrollPane(this);
	    middlePane.add(middleBox);
	    NSLDialog.colorControl(middleBox);
	    NSLDialog.colorControl(middlePane);
	}
    }


    /**
     * com must already be set, since its label and the command area go into this panel.
     */
    void addBottomBox() {
	Container botPane = new BottomScrollPane(this);
	botPane.add(com, BorderLayout.CENTER);
	bottomPanel = new Panel(new BorderLayout());
	bottomPanel.add(com.label, BorderLayout.NORTH);
	bottomPanel.add(botPane);
	NSLDialog.colorControl(bottomPanel);
    }

    /**
     * The box stacks top, middle and bottom panels. The command area is left out when YoYo.applet
     * is set.
     */
    void makeWholeBox(Panel topBox, String s) {
	wholeBox = Box.createVerticalBox();
	wholeBox.add(topBox);
	if (getNumVars() > 0)
	    wholeBox.add(middlePane);
	if (YoYo.applet == null) 
	    wholeBox.add(bottomPanel);

	// The kind is compared by reference with ==, so only these literal strings match, not equal
	// strings built at run time. Each extra own variable adds 25 pixels to the preferred height.
	if (s == "turtle") {
	    wholePanel = new Panel() {
		    public final Insets getInsets() {
			return new Insets(4, 4, 4, 4);
		    }

		    public final Dimension preferredSize() {
			return new Dimension(171, 272 + 25 * getNumVars());
		    }
		};
	}
	else if (s == "patch") {
	    wholePanel = new Panel() {
		    public final Insets getInsets() {
			return new Insets(4, 4, 4, 4);
		    }

		    public final Dimension preferredSize() {
			return new Dimension(190, 180 + (25 * getNumVars()));
		    }
		};
	}

	// The entity colour is scaled by 32 to index Colors.colorarray; a colour of 0.5 selects entry
	// 16.
	wholePanel.setBackground(Colors.colorarray[(int)(32 * getEntityColor())]);
	pack();
    }

    
    public abstract double getEntityColor();

    
    /**
     * Holds the monitor and the application so a close can hide the frame, drop it from the
     * application's window list and let the subclass release its resources.
     */
    static protected class Closer extends WindowAdapter {
	Application app;
	public void windowClosing(WindowEvent e) {
	    synchronized(this) {
		monitor.closep = true;
		e.getWindow().setVisible(false);
		// The window is cast to SolsaRioFrame, so only frames of that type can be closed through
		// this listener.
		this.app.removeWindow((SolsaRioFrame) e.getWindow());
		monitor.closeMonitor();
	    }
	}

	public void windowActivated(WindowEvent e) {
	}

	private final NEntityMonitor monitor;

	public Closer(NEntityMonitor mon, Application a) {
	    super();
	    this.monitor = mon;
	    this.app = a;
	}
    }


    /**
     * Rebuilds the own-variable rows after the variable set changes. With add true, the existing
     * middle box is cleared and refilled in place; with add false, a new scroll pane is made and
     * inserted. When the count drops to zero, add true only removes the old pane.
     */
    public synchronized void updateOwn(boolean add) {
	if (getNumVars() == 0) {
	    if (add) {
		wholeBox.remove(middlePane);
		validate();
	    }
	    return;
	}

	if (!add) {
	    middleBox = new Panel (new GridLayout(getNumVars(), 2));
	    	    
	    //make sure the scroll pane expands with the turtlemon	    
	    middlePane = new AltMiddleScrollPane(this);
	    middlePane.add(middleBox);
	    NSLDialog.colorControl(middleBox);
	    NSLDialog.colorControl(middlePane);
	}
	else {
	    middleBox.removeAll();
	    middleBox.setLayout(new GridLayout(getNumVars(), 2));
	}
	    
	// The fields get new key and focus listeners from tka and tff, so addListeners must have run
	// first.
	FontMetrics fm = app.iface.getToolkit().getFontMetrics(EM_FONT);
	textHeight = fm.getHeight() + fm.getAscent();
	Dimension labelDim = new Dimension(67, textHeight);

	// remake the own variable labels and fields
	own_txt = new TextField[getNumVars()];
	own_lbl = new Label[getNumVars()];
	ownval = new Object[getNumVars()];
		

	for (int i=0; i<getNumVars(); i++) {
	    own_lbl[i] = new Label(getVarName(i));
	    own_txt[i] = new TextField(" ");
	    own_txt[i].setSize(labelDim);
	    own_txt[i].addKeyListener(tka);
	    own_txt[i].addFocusListener(tff);
	    NSLDialog.colorControl(own_lbl[i]);
	    own_lbl[i].setFont(LABEL_FONT);

	    formatText(own_txt[i]);

	    middleBox.add(own_lbl[i]);
	    middleBox.add(own_txt[i]);
	}
	// The width is set to the frame's width minus 16, matching the extra 16 that
	// AltMiddleScrollPane adds to its preferred width.
	middlePane.setSize(turtlemon.getSize().width - 16,
			   middlePane.getSize().height);
			

	// The bottom panel is removed and added again so the new pane sits above it; the box keeps
	// top, middle and command area in that order.
	if (!add){
	    if (YoYo.applet == null) wholeBox.remove(bottomPanel);
	    wholeBox.add(middlePane);
	    if (YoYo.applet == null) wholeBox.add(bottomPanel);
	}
	validate();
    }
	
    abstract String getVarName(int i);

    /**
     * Builds one key adapter and one focus tracker shared by every field; the command area gets
     * only the focus tracker.
     */
    void addListeners() {
	tka = new TextKeyAdapter(this);
	tff = new tfFocus(this);
		
	for (int i=0; i<getNumVars(); i++) {
	    own_txt[i].addKeyListener(tka);
	    own_txt[i].addFocusListener(tff);
	}
	com.addFocusListener(tff);
    }

    public void registerCloser(Frame f, Application a) {
	f.addWindowListener(new Closer(this, a));
    }

    abstract void closeMonitor();

    public abstract void run();

    /**
     * The subclass turns the field's component name and its text into command source.
     */
    void handlecr(TextField tf) {
	String cmd = getCommand(tf.getName(), tf.getText());
	runLine(cmd);
    }

    abstract String getCommand(String name, String vl);

    public void done(Context c) {
	fieldChanged = false;
    }

    abstract String getCompileCommand(String cmd);

/** Compile the line into commands and execute! */
    public void runLine(String command) {
	// runningp is set before the empty check, so a null or empty command still marks the monitor
	// as running. The empty check compares by reference, so only the literal "" instance counts as
	// empty.
	runningp = true;
	if (command==null || command =="") return;
	// The monitor is appended as the last element, after the compiled code, before the array is
	// queued.
	Object[] code = Reader.read (getCompileCommand(command));
	Object [] code2 = new Object [code.length + 1];
	System.arraycopy (code, 0, code2, 0, code.length);
	code2 [code2.length - 1] = this; // let the code know the caller
                                         // is an NEntityMonitor rather
                                         // than an NSLCommand
	sl.app.cc.enqueue (code2, sl.app.message, sl.app.err, null);
    }

    /**
     * Every element must be a Number, or the cast throws ClassCastException.
     */
    public int[] castToIntArray(Object[] code) {
	int[] c = new int[code.length];
	for (int i = 0; i < code.length; i++)
	    c[i] = ((Number)code[i]).intValue();
	return c;
    }

    public abstract void runCompiledCommand(Object[] com, Object[] nothing);

    /**
     * spps holds the processes started for this monitor; sppcount tracks its size and reaches zero
     * once each has reported back through done.
     */
    private Vector spps = new Vector();

    private int sppcount = 0;

    /**
     * When the last process ends, runningp is cleared. A field edited while the process ran is
     * then redrawn from its current value through setOwn or setValues, and the edit tracking is
     * reset.
     */
    public void done(StackProcessParent spp) {
    	spps.removeElement(spp);
    	sppcount--;
	if (sppcount == 0 && runningp){
	    runningp = false;
	}
	if( lastField != -1 ) {
	    if (lastOwn)
		setOwn(lastField);
	    else
		setValues(lastField);
	}
	lastField = -1;
	lastOwn = false;
	fieldChanged = false;

    }

    public boolean donep() {
	return sppcount==0;
    }

    public SolsaRioCaller caller() {
	return this;
    }

    public void callerPrintln(String string) {
    }

    public void callerClearText() {
    }

    public void addStackProcessParent(StackProcessParent spp) {
    	spps.addElement(spp);
    	sppcount++;
    }
    
    /**
     * Walks a copy of spps, so processes that leave the list while being stopped do not disturb
     * the walk.
     */
    public void stopAll() {
        Enumeration e = ((Vector)spps.clone()).elements();
    	while (e.hasMoreElements()) {
    		StackProcessParent spp = (StackProcessParent)e.nextElement();
    		sl.stopProcess(spp);
    	}
    }

    public void markChanged()
    {
	return;
    }

    public void clearChanged()
    {
	return;
    }

    /**
     * While the command panel is not running, the text goes to it; otherwise it is reported
     * through SolsaRioError. displayAString below behaves the same way.
     */
    public void displayOneString(String s) {
	if (!com.runningp) {
	    com.displayOneString(s);
	}
	else {
	    SolsaRioError.error(app,s,false);
	}
    }

    public void displayAString(String s) {
	if (!com.runningp) {
	    com.displayOneString(s);
	}
	else {
	    SolsaRioError.error(app,s,false);
	}
    }
		

    /**
     * A label that parses as an integer sets the font size, so "14" sets size 14; any other label,
     * such as "Serif", fails to parse and is used as the font family name.
     */
    public void itemStateChanged(ItemEvent e) {
	CheckboxMenuItem o = (CheckboxMenuItem) e.getSource();
	String lab = o.getLabel();
	try {
	    int size = Integer.parseInt(lab);
	    Font f = com.getFont();
	    com.setFont(new Font(f.getName(), f.getStyle(), size));
	    slmenu.setCurrentSize(o);
	} catch (Exception ex) {
	    Font f = com.getFont();
	    com.setFont(new Font (lab, f.getStyle(), f.getSize()));
	    slmenu.setCurrentFont(o);
	}
    }

    public void actionPerformed(ActionEvent e) {
	Object o = e.getSource();
	if (o instanceof MenuItem) {
	    actionPerformedOnMenuItem((MenuItem)o);
	}
    }
	
    /**
        @return the TextComponent having the current focus, or
            null if no TextComponent
    */
    public TextComponent getTextFocus()
    {
	return focus;
    }

    /**
        Handle edit menu commands such as Cut, Copy and Paste
	@param mi MenuItem which caused the event
    */
    public void actionPerformedOnMenuItem(MenuItem mi)
    {
	String actionCommand = mi.getLabel();
	TextComponent focusComp = getTextFocus();
	if (focusComp == null) return;
	// Cut copies the selection to the clipboard, then splices it out and leaves the caret where it
	// began. An empty selection does nothing.
	if (actionCommand.equals("Cut")) {
	    String selectedText = focusComp.getSelectedText();
	    if (selectedText.equals(""))
		return;
	    StringSelection stringSel = new StringSelection(selectedText);
	    app.clip.setContents(stringSel, this);
	    // remove text from selection
	    int selBegin = focusComp.getSelectionStart();
	    String totalText = focusComp.getText();
	    String newText = totalText.substring(0, selBegin) +
		totalText.substring(focusComp.getSelectionEnd());
	    focusComp.setText(newText);
	    focusComp.select(selBegin, selBegin);
	    return;
	}
	
	if (actionCommand.equals("Copy")) {
	    String selectedText = focusComp.getSelectedText();
	    if (selectedText.equals(""))
		return;
	    StringSelection stringSel = new StringSelection(selectedText);
	    app.clip.setContents(stringSel, this);
	    return;
	}
	
	// Paste replaces the selection. For "abcdef" with 2 to 4 selected, pasting "XY" gives "abXYef"
	// with the caret at 4. Empty clipboard text is inserted at the caret, which changes nothing.
	// Non-text data and transfer failures are ignored.
	if (actionCommand.equals("Paste")) {
	    Transferable clipContents = app.clip.getContents(this);
	    if (clipContents != null) {
		try {
		    Object data =
			clipContents.getTransferData(DataFlavor.stringFlavor);
		    if (data instanceof String) {
			String clipString = (String)data;
			int numChars = clipString.length();

			int selBegin;
			int newCursor;
			if (numChars == 0) {
			    // empty clipboard text; insert at cursor
			    int cursorPos = focusComp.getCaretPosition();
			    String totalText = focusComp.getText();
			    String newText = totalText.substring(0, cursorPos) + 
				clipString + totalText.substring(cursorPos);
			    focusComp.setText(newText);
			    newCursor = cursorPos + numChars;
			    focusComp.select(newCursor, newCursor);
			    
			} else {
			    // replace the selection
			    selBegin = focusComp.getSelectionStart();

			    String totalText = focusComp.getText();
			    String newText = totalText.substring(0, selBegin) +
				clipString +
				totalText.substring(focusComp.getSelectionEnd());
			    focusComp.setText(newText);
			    newCursor = selBegin + numChars;
			    focusComp.select(newCursor, newCursor);
			}
			
		    }
		} catch (IOException ioe) {
		} catch (UnsupportedFlavorException ufe) {
		}
	    }
	    return;
	}
	
	if (actionCommand.equals("Select All")) {
	    focusComp.selectAll();
	    return;
	}
	
	if (actionCommand.equals("Clear")) {
	    focusComp.setText("");
	    return;
	}
    }

    /**
        Implement ClipboardOwner interface
    */
    
    public void lostOwnership(Clipboard clip,
			      Transferable contents)
    {
    }
	
    /**
     * Any non-text component gaining focus clears the monitor's focus, so the edit menu has no
     * target.
     */
    static public class tfFocus extends WindowAdapter implements FocusListener
    {
	public void focusGained(FocusEvent e)
	{
	    Component c = e.getComponent();
	    if (c instanceof TextComponent){
		monitor.focus = (TextComponent)c;
	    } else {
		monitor.focus = null;
	    }
	}
	
	public void focusLost(FocusEvent e) {
	}

	private final NEntityMonitor monitor;
	public tfFocus (NEntityMonitor mon) {
	    super();
	    monitor = mon;
	}
    }

    /**
     * Enter is handled on key press by sending the field's command; keyTyped also swallows the
     * Enter character so it never reaches the field. Any other typed key marks the field as
     * changed.
     */
    static protected class TextKeyAdapter extends KeyAdapter {
	public void keyPressed(KeyEvent e) {
	    TextField tf = (TextField)e.getComponent();
	    char c = e.getKeyChar();

	    if (c == '\r' || c == '\n') {
		monitor.handlecr(tf);
		e.consume();
	    }
	    else super.keyPressed(e);
	}

	public void keyTyped(KeyEvent e) {
	    char c = e.getKeyChar();

	    if (c == '\r' || c == '\n') {
		e.consume();
	    }
	    else {
		monitor.fieldChanged = true;
		super.keyTyped(e);
	    }
        }
	private final NEntityMonitor monitor;
	TextKeyAdapter(NEntityMonitor mon) {
	    super();
	    this.monitor = mon;
	}
    }

    // Classes for scroll panes

    /** A ScrollPane whose preferred size follows the
	NEntityMonitor it belongs to. */

    static protected class MiddleScrollPane 
	extends ScrollPane {

	/**
	 * Width follows the frame. Height is the box's preferred height plus 4, capped at
	 * MAX_OWN_VAR_HEIGHT: 100 gives 104, while 300 gives 200 and scrolls.
	 */
	public Dimension getPreferredSize () {
	    Dimension preferred = 
		monitor.middleBox.preferredSize();
	    return new Dimension 
		(monitor.turtlemon.getSize().width, 
		 Math.min(preferred.height + 4, MAX_OWN_VAR_HEIGHT));
	}

	private final NEntityMonitor monitor;
	MiddleScrollPane (NEntityMonitor mon) 
	    throws RuntimeException {
	    super (ScrollPane.SCROLLBARS_AS_NEEDED);
	    this.monitor = mon;
	}
    }

    /** A ScrollPane with a fixed preferred size for the
	command area. */

    static protected class BottomScrollPane 
	extends ScrollPane {

	/**
	 * A fixed size of 21 by 80; the layout gives the command area its width.
	 */
	public Dimension getPreferredSize () {
	    return new Dimension (21, 80);
	}

	private final NEntityMonitor monitor;
	BottomScrollPane (NEntityMonitor mon) 
	    throws RuntimeException {
	    super (ScrollPane.SCROLLBARS_AS_NEEDED);
	    this.monitor = mon;
	}
    }

    /** A ScrollPane whose preferred size follows the
	NEntityMonitor it belongs to. */

    static protected class AltMiddleScrollPane
	extends ScrollPane {

	/**
	 * Like MiddleScrollPane but 16 pixels wider. It uses the default ScrollPane constructor, whose
	 * policy is scrollbars as needed.
	 */
	public Dimension getPreferredSize () {
	    Dimension preferred = 
		monitor.middleBox.preferredSize();
	    return new Dimension  
		(monitor.turtlemon.getSize().width + 16, 
		 Math.min(preferred.height + 4, MAX_OWN_VAR_HEIGHT));
	}

	private final NEntityMonitor monitor;
	AltMiddleScrollPane (NEntityMonitor mon) 
	    throws RuntimeException {
	    this.monitor = mon;
	}
    }

    static {
	// Each font starts as the widget font and is replaced only when the named system property
	// holds a font description; Font.getFont returns the given default otherwise.
	try {
	    EM_FONT = WidgetLite.WIDGET_FONT;
	    EM_FONT = Font.getFont("solsario.entity-monitor.font", EM_FONT);
	    LABEL_FONT = WidgetLite.WIDGET_FONT;
	    LABEL_FONT =
		Font.getFont("solsario.entity-label.font", LABEL_FONT);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
