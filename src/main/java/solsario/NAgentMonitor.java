package solsario;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

import yoyo.Symbol;
import yoyo.YoYo;
import yoyo.YoYoObject;

/**
 * The monitor of one turtle or one patch: its state variables (a turtle's who, xcor, ycor,
 * heading, color and breed; a patch's pxcor, pycor and pcolor) and its own variables, refreshed
 * every delay seconds. Enter in a field sets that variable for the agent; the command area runs
 * any command for it.
 */
public class NAgentMonitor extends NEntityMonitor {

    static final String[] TURTLE_STATE = {"who", "xcor", "ycor", "heading", "color", "breed"};
    static final String[] PATCH_STATE = {"pxcor", "pycor", "pcolor"};

    public YoYoObject agent;
    String kind;                 // "turtle" or "patch"
    String[] state;
    Label[] stateLabels;
    TextField[] stateTexts;
    Vector own = new Vector();   // the own variables shown, of Symbol

    public NAgentMonitor(Application app, YoYoObject agent, boolean turtle) {
        // Built from the agent parameter, because super must come before any field is set.
        super(turtle ? "Turtle " + agent.lookupValue(Symbol.lookup("who"))
                     : "Patch " + agent.lookupValue(Symbol.lookup("pxcor")) + " " + agent.lookupValue(Symbol.lookup("pycor")),
              0.5, app);
        this.agent = agent;
        kind = turtle ? "turtle" : "patch";
        state = turtle ? TURTLE_STATE : PATCH_STATE;
        // A copy, so the check in run sees a new compile's list; holding the same Vector would
        // always compare equal.
        own = (Vector) ownDeclared().clone();
    }

    Vector ownDeclared() {
        // == works because kind is only ever one of the two literals set in the constructor.
        return kind == "turtle" ? sl.turtlesOwn : sl.patchesOwn;
    }

    public void initFrame() {
        com = new NSLCommand(2, sl, null);
        com.monitor = this;
        com.label.setText(" Command for this " + kind);
        slmenu = new NSLMenu(this, app);
        slmenu.setMenuBar(this);
        setFields();
        addMyComponents(0, kind);
        wholePanel.setLayout(new java.awt.BorderLayout());
        wholePanel.add(wholeBox);
        add(wholePanel);
        addListeners();
        nameOwnFields();
        for (int i = 0; i < stateTexts.length; i++) {
            stateTexts[i].addKeyListener(tka);
            stateTexts[i].addFocusListener(tff);
            setValues(i);
        }
        // The own variables' fields are filled once here; run refreshes them after.
        for (int i = 0; i < getNumVars(); i++) setOwnInit(i);
        pack();
        setVisible(true);
        startThread();
    }

    // Enter in an own variable's field finds it by this name.
    void nameOwnFields() {
        // Names are "own 0", "own 1", and so on; getCommand parses the number back.
        for (int i = 0; i < getNumVars(); i++) own_txt[i].setName("own " + i);
    }

    void setStateFields(Dimension labelDim) {
        stateLabels = new Label[state.length];
        stateTexts = new TextField[state.length];
        for (int i = 0; i < state.length; i++) {
            stateLabels[i] = new Label(state[i]);
            stateLabels[i].setSize(labelDim);
            stateLabels[i].setFont(LABEL_FONT);
            NSLDialog.colorControl(stateLabels[i]);
            stateTexts[i] = new TextField(" ");
            // "state 0", "state 1", and so on, in the order of state.
            stateTexts[i].setName("state " + i);
            formatText(stateTexts[i]);
        }
    }

    public int getNumStateVariables() { return state.length; }
    public Label[] getStateLabels() { return stateLabels; }
    public Component[] getStateTexts() { return stateTexts; }
    public int getNumVars() { return own.size(); }
    String getVarName(int i) { return own.elementAt(i).toString(); }
    int getVarPos(int i) { return i; }
    Object getVarValue(int pos) { return agent.lookupValue((Symbol) own.elementAt(pos)); }
    boolean getVarEnump(int i) { return false; }

    public double getEntityColor() {
        Object c = agent.lookupValue(Symbol.lookup(kind == "turtle" ? "color" : "pcolor"));
        double d = c instanceof Number ? ((Number) c).doubleValue() : 0;
        // Wraps into 0 up to 140: -5 gives 135, and 145.5 gives 5.5.
        return ((d % 140) + 140) % 140;
    }

    /**
     * Shows state variable i: a colour by its name, a number cut to three decimals.
     */
    public void setValues(int i) {
        Object v = agent.lookupValue(Symbol.lookup(state[i]));
        String s;
        if (v instanceof Number && (state[i].equals("color") || state[i].equals("pcolor")))
            s = colname(((Number) v).doubleValue());
        else if (v instanceof Number)
            s = clipDigits(YoYo.printToString(v));
        else
            s = YoYo.printToString(v);
        stateTexts[i].setText(s);
        // 32 entries to a colour number: 15.5 gives entry 496.
        wholePanel.setBackground(Colors.colorarray[(int) (32 * getEntityColor())]);
    }

    /**
     * The command that sets the field's variable to the text, for this agent.
     */
    String getCommand(String name, String text) {
        // "own 2" names own variable 2. "state 1" names state[1], so for a turtle with text 5 the
        // command is: make "xcor 5.
        lastOwn = name.startsWith("own ");
        lastField = Integer.parseInt(name.substring(name.indexOf(' ') + 1));
        return "make \"" + (lastOwn ? getVarName(lastField) : state[lastField]) + " " + text;
    }

    String getCompileCommand(String cmd) {
        return NSLCommand.getCompileCommand(cmd);
    }

    public void runCompiledCommand(Object[] code, Object[] nothing) {
        Vector one = new Vector();
        one.addElement(agent);
        // Runs only for this monitor's agent.
        sl.run(code, one, this, com.out);
    }

    /**
     * Refreshes the fields every delay seconds while open, all but one being edited, and takes in
     * the own variables of a new compile.
     */
    public void run() {
        while (!closep) {
            try {
                Thread.sleep((long) (1000 * delay));
            } catch (InterruptedException e) {
                return;
            }
            // Vector.equals compares elements in order, so a reorder also rebuilds the own fields.
            if (!own.equals(ownDeclared())) {
                boolean had = getNumVars() > 0;
                own = (Vector) ownDeclared().clone();
                updateOwn(had);
                nameOwnFields();
                pack();
            }
            // While fieldChanged is set, no field is refreshed this round.
            if (fieldChanged) continue;
            for (int i = 0; i < state.length; i++) setValues(i);
            for (int i = 0; i < getNumVars(); i++) setOwnCommon(i);
        }
    }

    /**
     * Stops what this monitor started.
     */
    void closeMonitor() {
        stopAll();
    }
}
