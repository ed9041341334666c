package solsario;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import yoyo.Context;
import yoyo.Reader;
import yoyo.Symbol;
import yoyo.Tokenizer;

/**
 * The window's panel of widgets: buttons that run a command, sliders that set a global, and
 * plots (a double click opens a plot's window). loadFromString reads widget records, one a line:
 *
 *     button x y turtle|observer forever|once "command"
 *     slider x y "variable" min max value
 */
public class Interface extends Panel {

    public Application app;
    public Vector plots = new Vector();     // of LineWidget

    public Interface(Application app) {
        this.app = app;
        // Null layout: every widget is placed by the setBounds in loadFromString.
        setLayout(null);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click opens plots, and it opens every plot whose rectangle holds
                // the point.
                if (e.getClickCount() != 2) return;
                for (int i = 0; i < plots.size(); i++) {
                    LineWidget lw = (LineWidget) plots.elementAt(i);
                    // Plots are drawn by paint, not added as components, so the panel itself gets
                    // these clicks.
                    if (lw.position.contains(e.getPoint())) lw.tbc.setVisible(true);
                }
            }
        });
    }

    /**
     * Repaints the part where a widget is.
     */
    public void repaint(Rectangle r) {
        repaint(r.x, r.y, r.width, r.height);
    }

    /**
     * The default update clears before paint; paint fills the background itself, so skipping the
     * clear avoids flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < plots.size(); i++) {
            LineWidget lw = (LineWidget) plots.elementAt(i);
            // The clipped, translated copy lets each chart paint from its own origin; it is
            // disposed after.
            Graphics pg = g.create(lw.position.x, lw.position.y, lw.position.width, lw.position.height);
            lw.tbc.paintWidget(pg);
            pg.dispose();
        }
        // Child components, the buttons and sliders, are drawn after the plots, so they sit on
        // top.
        super.paint(g);
    }

    public void addPlot(LineWidget lw) {
        plots.addElement(lw);
        repaint();
    }

    /**
     * Reads widget records (after a `interface` line, up to the next backquote, when there is
     * one); replaces the buttons and sliders unless add is true.
     */
    public void loadFromString(String text, boolean add) {
        // Text before the marker is dropped. Without a marker the whole text is read.
        int start = text.indexOf("`interface`");
        if (start >= 0) text = text.substring(start + "`interface`".length());
        int end = text.indexOf('`');
        if (end >= 0) text = text.substring(0, end);
        // removeAll drops buttons and sliders only; plots are held in the vector, not as
        // components, so they stay.
        if (!add) removeAll();
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            Vector t = new Tokenizer(lines[i]).tokenize();
            // Lines with fewer than three tokens, such as blank ones, are skipped. A non-number
            // coordinate throws NumberFormatException.
            if (t.size() < 3) continue;
            int x = Integer.parseInt((String) t.elementAt(1)), y = Integer.parseInt((String) t.elementAt(2));
            Component c;
            // Token counts must match exactly. Any other line throws, and the widgets added before
            // it stay in the panel.
            if (t.elementAt(0).equals("button") && t.size() == 6)
                c = new ButtonWidget(t.elementAt(3).equals("turtle"), t.elementAt(4).equals("forever"),
                                     (String) Reader.readString((String) t.elementAt(5)));
            else if (t.elementAt(0).equals("slider") && t.size() == 7)
                c = new SliderWidget((String) Reader.readString((String) t.elementAt(3)),
                                     Integer.parseInt((String) t.elementAt(4)), Integer.parseInt((String) t.elementAt(5)),
                                     Integer.parseInt((String) t.elementAt(6)));
            else
                throw new IllegalArgumentException("not a widget: " + lines[i]);
            add(c);
            // Buttons are 150 by 30; sliders are 150 by 26.
            c.setBounds(x, y, 150, c instanceof Button ? 30 : 26);
        }
        // Lays out the sliders' own grids now that they have bounds.
        validate();
        repaint();
    }

    /**
     * Runs its command for the observer or the turtles: once, or again each time it ends until it
     * is pressed again or everything is stopped. Its output goes to the Observer pane.
     */
    public class ButtonWidget extends Button implements SolsaRioCaller, ActionListener {
        public boolean turtle, forever;
        public String command;
        public boolean on = false;
        Object[] code;
        StackProcessParent spp;
        /**
         * Compared in done: a change means a stop-all came after the press, and a forever button
         * then ends.
         */
        int stops;      // the engine's stop count when it was pressed

        ButtonWidget(boolean turtle, boolean forever, String command) {
            super(command);
            this.turtle = turtle;
            this.forever = forever;
            this.command = command;
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            // A second press on a running button turns it off and stops its process.
            if (on) {
                setOn(false);
                if (spp != null) app.sl.stopProcess(spp);
                return;
            }
            // A once button never shows as on; a forever one stays on until done ends it.
            setOn(forever);
            // Compiles first when nothing is compiled yet.
            if (!app.rancompilerp) app.procWin.compileText("");   // which stops everything first
            // Recorded after compileText, which stops everything, so that stop is not taken for a
            // later one.
            stops = app.sl.stops;
            NSLCommand.enqueue(app, command, this, app.message, app.err);
        }

        void setOn(boolean on) {
            this.on = on;
            // null puts back the default colours.
            setBackground(on ? Color.darkGray : null);
            setForeground(on ? Color.white : null);
        }

        public void runCompiledCommand(Object[] code, Object[] args) {
            // Kept so done can run the same code again without compiling.
            this.code = code;
            if (turtle) app.sl.runTurtles(code, this, app.procWin.command[1].out);
            else app.sl.runObserver(code, this, app.procWin.command[1].out);
        }

        public void addStackProcessParent(StackProcessParent spp) {
            this.spp = spp;
        }

        public void done(StackProcessParent ended) {
            spp = null;
            // Runs again only while on, when the ended process was not stopped and there was no
            // stop-all since the press; otherwise the button goes off.
            if (on && !ended.stopped && stops == app.sl.stops) runCompiledCommand(code, null);
            else setOn(false);
        }

        public void done(Context c) {
        }

        public void displayOneString(String s) {
            app.procWin.command[1].println(s);
        }
    }

    /**
     * Sets its global to the value chosen, and shows both.
     */
    public class SliderWidget extends Panel implements AdjustmentListener {
        public String variable;
        Label label = new Label();
        public Scrollbar bar;

        SliderWidget(String variable, int min, int max, int value) {
            this.variable = variable;
            setLayout(new java.awt.GridLayout(2, 1));
            // A Scrollbar's top value is its maximum less the visible amount (1), so max + 1 lets
            // it reach max. For example, min 0 and max 100 give 0 to 100.
            bar = new Scrollbar(Scrollbar.HORIZONTAL, value, 1, min, max + 1);
            bar.addAdjustmentListener(this);
            add(label);
            add(bar);
            set(value);
        }

        public void adjustmentValueChanged(AdjustmentEvent e) {
            set(bar.getValue());
        }

        /**
         * Also called from the constructor, so loading a slider sets its global to the slider's
         * value at once.
         */
        void set(int value) {
            app.cc.getGlobalObj().setValue(Symbol.lookup(variable), new Integer(value));
            label.setText(variable + " " + value);
        }
    }
}
