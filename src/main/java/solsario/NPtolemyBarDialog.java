/*
 * Builds a scrollable AWT dialog with one striped row per plot pen (LineSet), where the user names
 * each pen, turns it on or off, picks its color and defines what it plots either as typed text or
 * through a wizard of drop-down choices. setupGBC lays out the rows through PDataSetStylePanel,
 * which calls makeTextOrWizard and makePanel; makePanel appends each row's DataPanel to
 * dataPanels. getValues later reads those panels back by position, writing names, flags and
 * instructions into the sets and setting the chart's legend, axis and pen count. Item listeners
 * keep the wizard consistent while editing: they switch between the text and wizard cards, refill
 * variable lists when the breed or function changes, and enable the condition field. The type
 * field decides the row shape: types 3 and 4 get two instruction panels per set, and types 2 and 3
 * get a histogram-only wizard.
 */
package solsario;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import ptolemy.LineChart;

/**
 * Holds the LineSet vector being edited and the variable-name lists shared by every row's wizard;
 * rows, their DataPanels and listeners are all built from these during layout.
 */
public class NPtolemyBarDialog extends NWidgetDialog implements PtolemyBarDialog {

    //--------------------------------------------------------------------------
    // = = = = = I N S T A N C E:  V A R I A B L E S = = = = =
    //--------------------------------------------------------------------------

    public Panel pBig, p2, myPanel;
    /**
     * makePanel appends one DataPanel per wizard row, and getValues reads them back by position.
     */
    public Vector dataPanels;
    /**
     * Each element is a LineSet, and row i of the dialog edits element i.
     */
    public Vector sets;
    /**
     * Turtle, patch and observer variable names are static, so each new dialog's constructor
     * replaces the lists used by every row built afterward in any instance.
     */
    public static String[] turtleVars;
    public static String[] patchVars;
    public static String[] obsVars;
    /**
     * Offset added to each row's position to form the cur argument of PDataSetStylePanel; a row
     * whose sum is -1 is left as an empty panel.
     */
    public int idCount;
    /**
     * Chart kind given at construction: rows for types 3 and 4 carry two instruction panels, types
     * 2 and 3 restrict the wizard to one histogram variable, and type 0 gets a category axis in
     * getValues.
     */
    public int type;

    public GridBagLayout   gridbag;
    public GridBagConstraints cbc;
    /**
     * Scroll pane around pBig; setupPosition sizes the dialog from its capped preferred size, so
     * it needs setupGBC to have built it first.
     */
    PSimpleCenteredPanelScrollPane sp1;
    Application app;
    Interface iface;

    //--------------------------------------------------------------------------
    // = = = = = = = I N I T I A L I Z E:  M E T H O D = = = = = =
    //--------------------------------------------------------------------------
    public void                     setupComponents(          ) {}
    /**
     * sp1 adds 20 pixels to the rows' width and caps the height at screen height minus 200; for
     * example 900 pixels of rows on a 768-pixel screen give a 568-pixel-tall dialog.
     */
    public void                     setupPosition(                   ) {
        setSize(sp1.getPreferredSize());
        initLocation();
    }
    /**
     * Builds the whole dialog: one style row per set inside a scroll pane that takes all spare
     * space, then a bottom strip with bok and bca on its right. dataPanels is reset here and
     * refilled in set order, which is the order getValues relies on.
     */
    public void setupGBC() {
        gridbag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        pBig = new SpacePanel(this);
        // AWT GridLayout ignores the column count when rows is nonzero, so ten rows fit in one
        // column and an eleventh set starts a second column.
        pBig.setLayout(new GridLayout(10,1,2,6));
        dataPanels = new Vector();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridheight = 1;
        gbc.gridwidth=GridBagConstraints.REMAINDER;
        gbc.fill=GridBagConstraints.NONE;
        gbc.insets = new Insets(2,2,2,2);
        this.setLayout(gridbag);
        // Row i gets cur idCount+i and index i; index drives the stripe color and the row number
        // label.
        for (int i=0; i < sets.size(); i++) {
            LineSet set = (LineSet) sets.elementAt(i);
            ExtraInfo ei = set.ei;
            pBig.add(PDataSetStylePanel(parent, this, app, idCount+i, i, ei, set.displayed,Color.blue, (LineSet) sets.elementAt(i)));
        }
        sp1 = new PSimpleCenteredPanelScrollPane(this, pBig);
        sp1.setBackground(SystemColor.control);
        // Only the scroll pane gets weight, so it alone grows when the dialog is resized; the
        // button strip below is reset to weighty 0.
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(sp1, gbc);
        this.add(sp1);
        p2 = new Panel();
        p2.setLayout(new BorderLayout());
        Panel p3 = new Panel();
        p3.setLayout(new GridLayout(1,2,4,4));
        p3.add(bok);
        p3.add(bca);
        p2.add(p3,BorderLayout.EAST);
        gbc.weighty = .0;
        // REMAINDER in gridheight makes the button strip the last row of the grid bag.
        gbc.gridheight=GridBagConstraints.REMAINDER;
        gridbag.setConstraints(p2, gbc);
        p2.setBackground(SystemColor.control);
        this.add(p2);
        p2.setBackground(SystemColor.control);
        this.pack();
    }
    public void getValues(WidgetDrag nw) {
    }

    public boolean                  valid_inputs(             ) { return(true); }
    /**
     * Copies each row's controls back into its LineSet and reconfigures chart p. Panels are found
     * by position in dataPanels, so the layout must hold one DataPanel per set, or two for types 3
     * and 4, appended in set order, and nl.type must match the type the rows were built with.
     */
    public void                     getValues(LineWidget nl, LineChart p) {
        int onCount=0;
        // The legend is rebuilt from scratch; only displayed sets are added back below.
        p.clearLegend();
        for (int counter=0; counter < sets.size(); counter++) {
            DataPanel pan;
            // Two-panel rows append the ei panel, then the eix panel, so set 2 reads panels 4 and
            // 5.
            if (nl.type==3 || nl.type==4) pan=(DataPanel) dataPanels.elementAt(2*counter);
            else pan=(DataPanel) dataPanels.elementAt(counter);
            LineSet ls = (LineSet) sets.elementAt(counter);
            if (nl.type==3 || nl.type==4) {
                ls.xyOn=true;
                ls.ei.xyOn=true;
                ls.eix.xyOn=true;
            }
            ls.name = pan.nameField.getText();
            ls.displayed = pan.cbDisplayed.getState();
            // With the Text radio (field) selected the typed instruction is stored verbatim;
            // otherwise the wizard choices go into ei and the instruction is rebuilt from them by
            // getInstFromEI.
            if (pan.field.getState()) {
                ls.inst=pan.instT.getText();
                ls.ei.onExtra=false;
            }
            else {
                ls.ei.onExtra=true;
                ls.ei.instString = pan.instBox.getSelectedItem();
                // Only the exact item text "number of" marks a count of agents rather than a
                // function of a variable.
                if (ls.ei.instString.equals("number of")) ls.ei.onNumber=true;
                else ls.ei.onNumber=false;
                ls.ei.breedString = pan.breedBox.getSelectedItem();
                ls.ei.varString = pan.varBox.getSelectedItem();
                ls.ei.onWith=pan.cbWith.getState();
                ls.ei.withText=pan.t.getText();
                ls.inst=ls.ei.getInstFromEI();
            }
            if (ls.displayed) {
                onCount++;
                // The legend number is the set's position plus one, not its rank among shown sets:
                // with sets 0 and 2 displayed, legends 1 and 3 are added while onCount ends at 2.
                nl.addLegend(counter+1,ls.name);
            }
            if (nl.type==3 || nl.type==4) {
                // The odd-indexed panel fills eix and instx the same way; xVal is set in both
                // branches.
                DataPanel pan2=(DataPanel) dataPanels.elementAt(2*counter+1);
                if (pan2.field.getState()) {
                    ls.instx=pan2.instT.getText();
                    ls.eix.onExtra=false;
                    ls.eix.xVal=true;
                }
                else {
                    ls.eix.onExtra=true;
                    ls.eix.xVal=true;
                    ls.eix.instString = pan2.instBox.getSelectedItem();
                    if (ls.eix.instString.equals("number of")) ls.eix.onNumber=true;
                    else ls.eix.onNumber=false;
                    ls.eix.breedString = pan2.breedBox.getSelectedItem();
                    ls.eix.varString = pan2.varBox.getSelectedItem();
                    ls.eix.onWith=pan2.cbWith.getState();
                    ls.eix.withText=pan2.t.getText();
                    ls.instx=ls.eix.getInstFromEI();
                }
            }
            // Color is sent for every set, displayed or not, keyed by the set's id.
            p.setColor(ls.id, ls.color);
        }
        // Only type 0 gets an explicit category axis; type 2 gets a histogram count and every
        // other type a line count, each equal to the number of displayed sets.
        if (nl.type==0) {
            // One category per displayed set on type 0. With three sets displayed, the range is
            // 0.5 to 3.5.
            p.explicitLineXRange(0.5, onCount+0.5);
            // Ticks are numbered 1 to onCount in set order, skipping hidden sets, and spaces in
            // names become hyphens, so "wolf count" labels its bar "wolf-count".
            int tickcount=1;
            Enumeration e=sets.elements();
            while (e.hasMoreElements()) {
                LineSet ls=(LineSet) e.nextElement();
                if (ls.displayed) p.addXTick(ls.name.replace(' ','-'), tickcount++);
            }
        }
        else if (nl.type==2) p.setHistoNum(onCount);
        else p.setLineNum(onCount);
    }

    /**
     * Draws a black frame along the dialog's edges after the normal paint.
     */
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.black);
        g.drawRect(0,0,getBounds().width,getBounds().height);
    }

    //--------------------------------------------------------------------------
    // = = = = =  C L A S S:  E L E M E N T S = = = = =
    //--------------------------------------------------------------------------
    static class SpacePanel extends Panel {
        private final NPtolemyBarDialog owner;
        /**
         * Fixes the row container's preferred width at 500 pixels while keeping the height its
         * grid asks for; with the scroll pane's extra 20, the pane asks for 520 pixels of width.
         */
        public Dimension getPreferredSize() {
            return new Dimension(500,super.getPreferredSize().height);
        }
        SpacePanel(NPtolemyBarDialog owner) {
            this.owner = owner;
        }
        
    }

    /**
     * Shades labels by row parity to match the row stripes: even rows light gray, odd rows white,
     * so row 3 gets white.
     */
    protected Label newLabel(int index, String str) {
        Label l=new Label(str);
        l.setBackground((index%2==0) ? Color.lightGray : Color.white);
        return l;
    }

    /**
     * Builds the instruction area of one row: a Text/Wizard radio pair above a card panel whose
     * first card is the wizard from makePanel and whose last card is a single Plot text field. The
     * starting card follows ei.onExtra, and for the eix panel the text field is filled from instx
     * instead of inst.
     */
    public Panel makeTextOrWizard(DataPanel dp, LineSet ls, int index, ExtraInfo ei, Panel thispanel) {
        Panel topPane = new Panel();
        topPane.setLayout(new BorderLayout());
        Panel flipPane = new Panel();
        Panel instTPanel = new Panel();
        Panel questionPane = new Panel();
        instTPanel.setLayout(new BorderLayout());
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.insets = new Insets(3,3,3,3);
        questionPane.setLayout(gbl);
        Label l = newLabel(index, "Plot");
        gbl.setConstraints(l, gbc);
        questionPane.add(l);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(dp.instT, gbc);
        questionPane.add(dp.instT);
        // Cards are ordered by add order, so instTPanel (wizard) is first and questionPane (text)
        // is last; the first and last calls below and in InstructionListener depend on this order.
        flipPane.add(instTPanel);
        flipPane.add(questionPane);
        //flip back and forth between the wizard and the text instruction
        CardLayout cl = new CardLayout();
        cl.addLayoutComponent("inst", instTPanel);
        cl.addLayoutComponent("text", questionPane);
        flipPane.setLayout(cl);
        //add radio buttons
        Panel radioPanel = new Panel();
        radioPanel.setLayout(new GridLayout(1,2));
        radioPanel.add(dp.field);
        radioPanel.add(dp.box);
        //add radio buttons, instructions and wizard boxes.
        Panel mPane = new Panel();
        Panel justRadios = new Panel();
        mPane.setLayout(new BorderLayout());
        mPane.add(radioPanel, BorderLayout.WEST);
        mPane.add(justRadios, BorderLayout.CENTER);
        topPane.add(mPane, BorderLayout.NORTH);
        // makePanel also appends dp to dataPanels, so this call fixes the panel's position for
        // getValues.
        Panel wiz = makePanel(dp, index, ei, thispanel, flipPane, cl);
        instTPanel.add(wiz, BorderLayout.WEST);
        topPane.add(flipPane, BorderLayout.SOUTH);
        // A set that was not built with the wizard starts on the text card, prefilled with its
        // stored instruction.
        if (ei.onExtra==false) {
            dp.instT.setText(ei == ls.eix ? ls.instx : ls.inst);
            cl.last(flipPane);
        } 
		else cl.first(flipPane);
        // The row's stripe color by parity, applied to each nested panel and control of this area.
        Color c = (index%2 == 0) ? Color.lightGray : Color.white;
        flipPane.setBackground(c);
        instTPanel.setBackground(c);
        questionPane.setBackground(c);
        wiz.setBackground(c);
        radioPanel.setBackground(c);
        mPane.setBackground(c);
        justRadios.setBackground(c);
        dp.field.setBackground(c);
        dp.box.setBackground(c);
        dp.breedBox.setBackground(c);
        dp.instBox.setBackground(c);
        dp.varBox.setBackground(c);
        topPane.setBackground(c);
        return topPane;
    }

    /**
     * Builds the wizard: a line of choices (function, variable, breed) and a with/condition line,
     * preselected from ei, then wires their listeners and registers dp in dataPanels. It creates
     * dp.varBox, dp.cbWith and dp.t, which the DataPanel constructor leaves unset, so getValues
     * can only read panels that passed through here.
     */
    public Panel makePanel(DataPanel dp, int index, ExtraInfo ei, Panel thispanel, Panel flipPane, CardLayout cl) {
        Panel topPanel = new Panel();
        topPanel.setLayout(new BorderLayout());
        Panel radioButtons = new Panel();
        radioButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
        Label plotLabel;
        // Histogram types offer a single fixed "histogram" function; other types list
        // ExtraInfo.FUNCTIONS and reselect the saved one when present.
        if (this.type==2 || this.type==3) {
            plotLabel=new Label("Plot value of ");
            dp.instBox.addItem("histogram");
            dp.instBox.select("histogram");
        }
        else {
            plotLabel=new Label("Plot");
            for (int k = 0; k < ExtraInfo.FUNCTIONS.length; k++) dp.instBox.addItem(ExtraInfo.FUNCTIONS[k]);
            if (ei.instString != null) dp.instBox.select(ei.instString);
        }
        // Exactly one radio of the shared group is set, choosing Wizard when the set was stored as
        // wizard choices.
        if (ei.onExtra) dp.box.setState(true);
        else dp.field.setState(true);
        String breeds[] = ei.getBreeds();
        // The breed list is turtles, then the model's breeds, then patches; the listeners treat
        // only "patches" as patch-level.
        dp.breedBox.addItem("turtles");
        for (int k = 0; k < breeds.length; k++) {
            dp.breedBox.addItem(breeds[k]);
        }
        dp.breedBox.addItem("patches");
        if (ei.breedString !=null) dp.breedBox.select(ei.breedString);
        // A fresh Choice is made before the listeners capture it, so BreedListener and
        // CalcListener refill the same control that is shown.
        dp.varBox = new Choice();
        dp.breedBox.addItemListener(new BreedListener(index, dp.varBox, dp.breedBox,
                turtleVars, patchVars, obsVars));
        // Pick the variable list (turtle, patch or observer) that holds the saved variable.
        boolean found = true;
        // found stays true while searching and turns false at the first match; lists are checked
        // turtle, patch, then observer, so a name in several lists counts as its first. With no
        // saved variable or no match, type stays 0 and turtle variables are shown. This local type
        // hides the field, hence this.type below.
        int type = 0;
        for (int k = 0; k < turtleVars.length; k++) {
            if (!found) break;
            if (ei.varString != null && ei.varString.equals(turtleVars[k])) {
               type=0;
               found=false;
            }
        }
        for (int k = 0; k < patchVars.length; k++) {
            if (!found) break;
            if (ei.varString != null && ei.varString.equals(patchVars[k])) {
               type=1;
               found=false;
            }
        }
        for (int k = 0; k < obsVars.length; k++) {
            if (!found) break;
            if (ei.varString != null && ei.varString.equals(obsVars[k])) {
                type=2;
                found=false;
            }
        }
        if (type == 0) {
            for (int k = 0; k < turtleVars.length; k++) dp.varBox.addItem(turtleVars[k]);
        }
        if (type == 1) {
            for (int k = 0; k < patchVars.length; k++) dp.varBox.addItem(patchVars[k]);
        }
        if (type == 2) {
            for (int k = 0; k < obsVars.length; k++) dp.varBox.addItem(obsVars[k]);
        }
        if (ei.varString != null) dp.varBox.select(ei.varString);
        dp.cbWith = new Checkbox("with");
        dp.cbWith.setState(ei.onWith);
        // The condition field starts enabled only when the with box is checked, the same rule
        // WithListener keeps afterward.
        dp.t = new TextField("", 15);
        dp.t.setText(ei.withText);
        Panel withPanel = new Panel();
        withPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        withPanel.add(dp.cbWith);
        withPanel.add(dp.t);
        dp.t.setEnabled(ei.onWith);
        dp.cbWith.addItemListener(new WithListener(index, dp.cbWith, dp.t));
        radioButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
        radioButtons.add(plotLabel);
        // Histogram rows show variable, for all, breed. Other rows show the function choice, then
        // only the breed for a count, only the variable for globals, or variable, for all and
        // breed otherwise.
        if (this.type==2 || this.type==3) {
            radioButtons.add(dp.varBox);
            radioButtons.add(dp.forAll);
            radioButtons.add(dp.breedBox);
        }
        else {
            radioButtons.add(dp.instBox);
            if (ei.onNumber) {
                radioButtons.add(dp.breedBox);
            }
            else {
                radioButtons.add(dp.varBox);
                if (!dp.instBox.getSelectedItem().equals("globals")) {
                    radioButtons.add(dp.forAll);
                    radioButtons.add(dp.breedBox);
                }
            }
        }
        // The same radioButtons panel is handed to CalcListener, which empties and refills it when
        // the function changes.
        dp.instBox.addItemListener(new CalcListener(index, ei, plotLabel, dp.instBox, dp.varBox, dp.forAll,
            dp.breedBox, withPanel, turtleVars, patchVars, obsVars, radioButtons));
        // Both radios get the listener, so a click on either one flips the card.
        dp.box.addItemListener(new InstructionListener(cl, flipPane, dp.field, dp.box));
        dp.field.addItemListener(new InstructionListener(cl, flipPane, dp.field, dp.box));
        // Appended during row building, in the order rows and their ei/eix panels are made.
        dataPanels.addElement(dp);
        Panel p4=new Panel();
        p4.setLayout(new BorderLayout());
        Panel p5=new Panel();
        p5.setLayout(new BorderLayout());
        p4.add(radioButtons, BorderLayout.WEST);
        p5.add(withPanel, BorderLayout.WEST);
        topPanel.add(p4, BorderLayout.NORTH);
        topPanel.add(p5, BorderLayout.SOUTH);
        Color c = (index%2 == 0) ? Color.lightGray : Color.white;
        topPanel.setBackground(c);
        p4.setBackground(c);
        p5.setBackground(c);
        radioButtons.setBackground(c);
        withPanel.setBackground(c);
        dp.forAll.setBackground(c);
        plotLabel.setBackground(c);
        return topPanel;
    }

    /**
     * Fixed 16 by 16 swatch whose background shows the set's color, outlined in black on its
     * outermost pixels 0 to 15.
     */
    static class ColorBoxPanel extends Panel {
        private final NPtolemyBarDialog owner;
        public Dimension getPreferredSize() {
            return new Dimension(16,16);
        }
        public Dimension getMaximumSize() {
            return new Dimension(16,16);
        }
        public Dimension getMinimumSize() {
            return new Dimension(16,16);
        }
        public void paint(Graphics g) {
            super.paint(g);
            g.setColor(Color.black);
            g.drawRect(0,0,15,15);
        }
        ColorBoxPanel(NPtolemyBarDialog owner) {
            this.owner = owner;
        }
    }

    /**
     * Holds the controls of one instruction panel of a row, seeded from a LineSet's name, color
     * and displayed flag. field (Text) and box (Wizard) share cbg, so they act as one radio pair.
     * Two-panel rows make two of these for one set; only the first one's name, On box and color
     * button are placed in the row.
     */
    class DataPanel {
        public Button colorButton = new Button("change color");
        public Checkbox cbDisplayed = new Checkbox();
        public TextField editName;
        public Choice points, breedBox, varBox;
        public Checkbox connected, cbWith;
        public TextField t, nameField;
        public Choice instBox;
        public TextField instT;
        public CheckboxGroup cbg;
        public Checkbox field, box;
        public Label forAll = new Label("for all");
        public Panel buttonPanel;

        DataPanel(LineSet ls) {
            cbDisplayed = new Checkbox("On");
            nameField = new TextField("< name >", 10);
            instBox = new Choice();
            cbg = new CheckboxGroup();
            field = new Checkbox("Text");
            box = new Checkbox("Wizard");
            breedBox = new Choice();
            instT = new TextField(30);
            buttonPanel = new ColorBoxPanel(NPtolemyBarDialog.this);
            field.setCheckboxGroup(cbg);
            box.setCheckboxGroup(cbg);
            nameField.setText(ls.name);
            buttonPanel.setBackground(ls.color);
            cbDisplayed.setState(ls.displayed);
        }
    }

    /**
     * Builds one striped row: number, On box, color button and swatch, pen name field, then the
     * instruction panel or panels. For types 3 and 4 the first panel edits ei under X-value and
     * the second edits eix under Y-value. When cur is -1 the row is an empty panel and no
     * DataPanel is appended; otherwise the set is taken from sets by index.
     */
    public Panel PDataSetStylePanel(Frame f, NPtolemyBarDialog nl, Application app, int cur, int index, ExtraInfo ei,
                                   boolean displayed, Color color, LineSet ls) {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints cbc = new GridBagConstraints();
        Panel thispanel = new Panel();
        thispanel.setLayout(gridbag);
        cbc.fill=GridBagConstraints.NONE;
        cbc.weightx = 0;
        cbc.gridheight=1;
        cbc.insets=new Insets(12,3,12,3);
        if (cur != -1) {
            LineSet currentls = (LineSet) sets.elementAt(index);
            DataPanel dp = new DataPanel(currentls);
            Panel radioButtons = new Panel();
            radioButtons.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The number shown is the zero-based row index.
            Label number = new Label(index+"",Label.CENTER);
            number.setFont(new Font("Helvetica",Font.BOLD,16));
            dp.colorButton.addActionListener(new ButtonListener(f, dp.buttonPanel, currentls, dp.colorButton));
            Panel noLabel = new Panel();
            noLabel.setLayout(new BorderLayout());
            noLabel.add(dp.cbDisplayed, BorderLayout.CENTER);
            gridbag.setConstraints(number, cbc);
            thispanel.add(number);
            gridbag.setConstraints(dp.cbDisplayed, cbc);
            thispanel.add(noLabel);
            gridbag.setConstraints(dp.colorButton, cbc);
            thispanel.add(dp.colorButton);
            gridbag.setConstraints(dp.buttonPanel, cbc);
            thispanel.add(dp.buttonPanel);
            Label l1 = newLabel(index, "Plot Pen Name:");
            gridbag.setConstraints(l1, cbc);
            thispanel.add(l1);
            // The name field alone stretches and ends the first grid row via REMAINDER; the
            // constraints are then reset for the next grid row.
            cbc.weightx = 1;
            cbc.gridwidth = GridBagConstraints.REMAINDER;
            cbc.fill = GridBagConstraints.HORIZONTAL;
            gridbag.setConstraints(dp.nameField, cbc);
            thispanel.add(dp.nameField);
            cbc.gridwidth = 1;
            cbc.fill = GridBagConstraints.NONE;
            cbc.weightx = 0;
            if (type == 3 || type == 4) {
                Label l2 = new Label("X-value");
                // The label spans columns 0 and 1 and the instruction panel starts at column 2, so
                // the label sits to its left.
                cbc.anchor = GridBagConstraints.NORTHEAST;
                cbc.gridx = 0;
                cbc.gridwidth = 2;
                gridbag.setConstraints(l2, cbc);
                thispanel.add(l2);
                cbc.gridwidth = 1;
                cbc.anchor = GridBagConstraints.CENTER;
            }
            Panel topPanel = makeTextOrWizard(dp, currentls, index, ei, radioButtons);
            cbc.gridwidth = GridBagConstraints.REMAINDER;
            cbc.fill = GridBagConstraints.HORIZONTAL;
            cbc.gridx = 2;
            gridbag.setConstraints(topPanel, cbc);
            thispanel.add(topPanel);
            cbc.gridwidth = 1;
            cbc.gridx=0;
            cbc.fill = GridBagConstraints.NONE;
            if (type == 3 || type == 4) {
                Label l1x = new Label("Y-value");
                cbc.gridx = 0;
                cbc.gridwidth = 2;
                cbc.anchor = GridBagConstraints.NORTHEAST;
                gridbag.setConstraints(l1x, cbc);
                thispanel.add(l1x);
                cbc.gridwidth = 1;
                cbc.anchor = GridBagConstraints.CENTER;
                // A second DataPanel for the same set; its panel is appended right after the
                // first, giving the even/odd order getValues reads.
                DataPanel dp2 = new DataPanel(currentls);       
                cbc.gridwidth = GridBagConstraints.REMAINDER;
                cbc.gridx = 2;
                cbc.fill = GridBagConstraints.HORIZONTAL;
                Panel topPanel2 = makeTextOrWizard(dp2, currentls, index, currentls.eix, radioButtons);
                gridbag.setConstraints(topPanel2, cbc);
                thispanel.add(topPanel2);
                cbc.gridx = 0;
                cbc.gridwidth = 1;
                cbc.fill = GridBagConstraints.NONE;
            }
            Color realColor = (index%2 == 0) ? Color.lightGray : Color.white;
            thispanel.setBackground(realColor);
            number.setBackground(realColor);
            dp.cbDisplayed.setBackground(realColor);
            dp.nameField.setBackground(realColor);
            cbc.gridwidth=1;
            // The dialog is repacked after each row, so its size follows the rows built so far.
            this.pack();
            this.repaint();
        }
        return(thispanel);
    }
	
    class ButtonListener implements ActionListener {
        Frame f;
        Panel p;
        Interface iface;
        LineSet ls;
        Button b;
        /**
         * Opens the color dialog for one set, handing it the swatch panel, the set and the button.
         */
        public void actionPerformed(ActionEvent e) {
		new NColortoolDialog(f, p, ls, b).show();
        }
        ButtonListener(Frame f, Panel p, LineSet ls, Button b) {
            this.f = f;
            this.p = p;
            this.ls = ls;
            this.b = b;
        }
    }

    //--------------------------------------------------------------------------
    // = = = = = P U B L I C:  C O N S T R U C T O R S = = = = =
    //--------------------------------------------------------------------------
    public NPtolemyBarDialog(Frame parent, Vector s, Application app, int t, int c) {
        super(parent, "Plot Data");
        this.sets=s;
        this.app=app;
        this.idCount = c;
        this.type = t;
        // These lists are static fields, so loading them here replaces them for every dialog
        // instance.
        turtleVars=ExtraInfo.getTurtleVars();
        patchVars=ExtraInfo.getPatchVars();
        obsVars=ExtraInfo.getObserverVars();
        init();
        initFocus(bok);
    }

    //--------------------------------------------------------------------------
    // = = = = = I N N E R:  C L A S S E S = = = = =
    //--------------------------------------------------------------------------
    static class PSimpleCenteredPanelScrollPane extends ScrollPane {
        private final NPtolemyBarDialog owner;
        /**
         * Child width plus 20 pixels, and child height capped so at least 200 pixels of screen
         * height stay free; a 1000-pixel-tall child on a 1024-pixel screen gives 824.
         */
        public Dimension getPreferredSize() {
            Dimension d, sd;
            d = child.getPreferredSize();
            sd = new Dimension();
            sd.width=d.width+20;
            sd.height=d.height;
            Toolkit t=Toolkit.getDefaultToolkit();
            if (t.getScreenSize().height < sd.height+200) {
                sd.height=t.getScreenSize().height-200;
            }
            return sd;
        }

        Component child;

        PSimpleCenteredPanelScrollPane(NPtolemyBarDialog owner, Component ch) {
            super(SCROLLBARS_AS_NEEDED);
            this.owner = owner;
            // The content is wrapped in a centering panel before being added as the scroll pane's
            // single child.
            child = new NPtolemyBarDialog.PSingleCenteredPanel(this.owner,ch);
            add(child);
        }
    }

    static class PSingleCenteredPanel extends Panel {
        Component child;
        private final NPtolemyBarDialog owner;
        /**
         * Reports the wrapped component's preferred size unchanged.
         */
        public Dimension getPreferredSize() {
            Dimension d = child.getPreferredSize();
            d.width+=0;
            d.height+=0;
            return d;
        }

        PSingleCenteredPanel(NPtolemyBarDialog owner,Component ch) {
            this.owner = owner;
            child = ch;
            // A single grid-bag cell with CENTER anchor and no fill keeps the child at its
            // preferred size, centered when the pane is larger.
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            setLayout(gb);
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.anchor = GridBagConstraints.CENTER;
            gb.setConstraints(ch,gbc);
            add(ch);
        }
    }

    class WithListener implements ItemListener {

        public int index;
        public Checkbox cbWith;
        public TextField t;
        public Panel wp;
        public Panel ip;
        /**
         * Enables the condition text only while the with box is checked.
         */
        public void itemStateChanged(ItemEvent e) {
            t.setEnabled(cbWith.getState());
        }

        public WithListener(int index, Checkbox cbWith, TextField t) {
            this.index=index;
            this.cbWith=cbWith;
            this.t=t;
        }

    }

    /**
     * Rebuilds one row's wizard line whenever the function choice changes, reusing the components
     * makePanel placed there.
     */
    class CalcListener implements ItemListener {

        public int index;
        public ExtraInfo ei;
        public Label headLabel;
        public Choice instBox;
        public Choice varBox;
        public Label forAll;
        public Panel cp;
        public Panel wp;
        public Choice breedBox;
        public String turtleVars[];
        public String patchVars[];
        public String obsVars[];

        public void itemStateChanged(ItemEvent e) {
            String instruction = ((Choice)e.getSource()).getSelectedItem();
            // "number of" counts agents, so only the breed choice is shown; "globals" switches to
            // observer variables with no breed; any other function refills variables from the
            // current breed and shows the full line.
            if (instruction.equals("number of")) {
               cp.removeAll();
               cp.add(headLabel);
               cp.add(instBox);
               cp.add(breedBox);
            }
            else if (instruction.equals("globals")) {
               cp.removeAll();
               cp.add(headLabel);
               cp.add(instBox);
               // change variables
               varBox.removeAll();
               for (int k=0; k < obsVars.length; k++) varBox.addItem(obsVars[k]);     
               cp.add(varBox);
            } 
            else {
               // change variables
               varBox.removeAll();
               // Only the "patches" breed uses patch variables; every other breed, named breeds
               // included, uses turtle variables.
               if (breedBox.getSelectedItem().equals("patches")) {
                  for (int k=0; k < patchVars.length; k++) varBox.addItem(patchVars[k]);
               }
               else {
                  for (int k=0; k < turtleVars.length; k++) varBox.addItem(turtleVars[k]);
               }
               cp.removeAll();
               cp.add(headLabel);
               cp.add(instBox);
               cp.add(varBox);
               cp.add(forAll);
               cp.add(breedBox);
            }
            // Both the row and the whole dialog are revalidated so the changed row is laid out
            // again.
            cp.validate();
            cp.repaint();
            NPtolemyBarDialog.this.validate();
            NPtolemyBarDialog.this.repaint();
        }

        public CalcListener(int index, ExtraInfo ei, Label headLabel,
                            Choice instBox, Choice varBox, Label forAll,
			     Choice breedBox,
                            Panel wp, String turtleVars[], String patchVars[],
                            String obsVars[], Panel cp) {
            this.index=index;
            this.ei=ei;
            this.headLabel=headLabel;
            this.instBox=instBox;
            this.varBox=varBox;
            this.forAll=forAll;
            this.breedBox=breedBox;
            this.wp=wp;
            this.turtleVars=turtleVars;
            this.patchVars=patchVars;
            this.obsVars=obsVars;
            this.cp=cp;
        }

    }

    class BreedListener implements ItemListener {

        public int index;
        public Choice varBox;
        public Choice breedBox;
        public String turtleVars[];
        public String patchVars[];
        public String obsVars[];

        /**
         * Refills the variable list whenever the breed changes; the previous variable choice is
         * not restored.
         */
        public void itemStateChanged(ItemEvent e) {
            String breed = ((Choice)e.getSource()).getSelectedItem();
            varBox.removeAll();
            if (breed.equals("patches")) {
                for (int k=0; k < patchVars.length; k++) {
                    varBox.addItem(patchVars[k]);
                }
            }
            else {
                for (int k=0; k < turtleVars.length; k++) {
                    varBox.addItem(turtleVars[k]);
                }
            }
            NPtolemyBarDialog.this.validate();
            NPtolemyBarDialog.this.repaint();
        }

        public BreedListener(int index, Choice varBox, Choice breedBox, String turtleVars[], String patchVars[],
                            String obsVars[]) {
            this.index=index;
            this.varBox=varBox;
            this.breedBox=breedBox;
            this.turtleVars=turtleVars;
            this.patchVars=patchVars;
            this.obsVars=obsVars;
        }

    }

    class InstructionListener implements ItemListener {

        public int index;
        public ExtraInfo ei;
        public TextField instT;
        public Panel ip;
        public Panel cp;
        public Panel instP;
        public Panel p;
        public GridBagLayout gbl;
        public GridBagConstraints gbc;
        public Checkbox field;
        public Checkbox box;
        public CardLayout cl;
        public Panel cardPanel;

        /**
         * Text shows the last card (typed instruction) and Wizard the first card (choices); only
         * the checked radio of the group acts.
         */
        public void itemStateChanged(ItemEvent e) {
            if (field.getState()) cl.last(cardPanel);
            if (box.getState()) cl.first(cardPanel);
        }

        InstructionListener(CardLayout cl, Panel cardPanel, Checkbox field, Checkbox box) {
            this.cl=cl;
            this.cardPanel=cardPanel;
            this.field=field;
            this.box=box;
        }

    }

}
