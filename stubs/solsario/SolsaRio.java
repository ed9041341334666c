/*
 * Stand-in for the simulation engine (the agent world, its compiler and virtual machine, and its
 * graphics window), which no registry serves: only the members the project calls. Its language
 * is YoYo itself. Turtles and patches are YoYoObjects; a command runs as a process
 * (StackProcessParent) on a thread of its own, once for the observer or once for each agent with
 * the agent as its object environment. The compiler is the YoYo object `compiler`.
 */
package solsario;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

import yoyo.Context;
import yoyo.PrimStartup;
import yoyo.Reader;
import yoyo.Symbol;
import yoyo.YoYo;
import yoyo.YoYoMethods;
import yoyo.YoYoObject;

public class SolsaRio {

    public static boolean DEBUG = false;
    public static PictureSaver PictInstance = new PictureSaver();
    static SolsaRio engine;     // the one the primitives act on

    public static final int PATCHES = 21;     // patches a side, pxcor and pycor from -10 to 10
    public static final int PATCH_SIZE = 12;  // pixels

    public Object runningp = new Object();
    public Frame myframe;
    public Application app;

    public Vector turtles = new Vector();
    public YoYoObject[][] patches = new YoYoObject[PATCHES][PATCHES];
    public Vector processes = new Vector();
    public int stops = 0;      // how many times everything was stopped
    // The turtle shape: three ints a cell (turtle slot, patch slot, colour); all see-through at first.
    public int shapeSize = 16;
    public int[] shape = new int[16 * 16 * 3];
    public Vector globals = new Vector(), turtlesOwn = new Vector(), patchesOwn = new Vector(),
                  breeds = new Vector();
    Canvas view;

    static final String[] TURTLE_VARS = {"who", "xcor", "ycor", "heading", "color", "breed"};

    public SolsaRio(Application app) {
        this.app = app;
        engine = this;
        for (int i = 1; i < shape.length; i += 3) shape[i] = -1;
        for (int x = 0; x < PATCHES; x++)
            for (int y = 0; y < PATCHES; y++) {
                YoYoObject p = new YoYoObject();
                p.defineValue(Symbol.lookup("pxcor"), new Integer(x - PATCHES / 2));
                p.defineValue(Symbol.lookup("pycor"), new Integer(y - PATCHES / 2));
                p.defineValue(Symbol.lookup("pcolor"), new Integer(0));
                patches[x][y] = p;
            }
        YoYoObject global = app.cc.getGlobalObj();
        YoYoObject compiler = new YoYoObject();
        PrimStartup.dload("solsario.SolsaRio$Compiler", compiler);
        global.defineValue(Symbol.lookup("compiler"), compiler);
        PrimStartup.dload("solsario.SolsaRio$Agents", global);
        makeWindow();
    }

    void makeWindow() {
        myframe = new Frame("Graphics");
        view = new Canvas() {
            public Dimension getPreferredSize() {
                return new Dimension(PATCHES * PATCH_SIZE, PATCHES * PATCH_SIZE);
            }
            public void update(Graphics g) { paint(g); }
            public void paint(Graphics g) { draw(g); }
        };
        view.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) openMonitor(e.getX(), e.getY());
            }
        });
        myframe.add(view);
        myframe.pack();
        myframe.setLocation(300, 85);
        myframe.addWindowListener(app.windowHider);
    }

    // Screen position of a world coordinate: the centre of patch (0,0) is the window's centre.
    static int screen(double c, boolean y) {
        int p = (int) Math.round((c + PATCHES / 2 + 0.5) * PATCH_SIZE);
        return y ? PATCHES * PATCH_SIZE - p : p;
    }

    static double number(YoYoObject o, String var) {
        Object v = o.lookupValue(Symbol.lookup(var));
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static Color color(double c) {
        int i = (int) (32 * (((c % 140) + 140) % 140));
        return Colors.colorarray[i];
    }

    void draw(Graphics g) {
        for (int x = 0; x < PATCHES; x++)
            for (int y = 0; y < PATCHES; y++) {
                g.setColor(color(number(patches[x][y], "pcolor")));
                g.fillRect(x * PATCH_SIZE, (PATCHES - 1 - y) * PATCH_SIZE, PATCH_SIZE, PATCH_SIZE);
            }
        Object[] ts = turtles.toArray();
        for (int i = 0; i < ts.length; i++) {
            YoYoObject t = (YoYoObject) ts[i];
            g.setColor(color(number(t, "color")));
            g.fillOval(screen(number(t, "xcor"), false) - 3, screen(number(t, "ycor"), true) - 3, 7, 7);
        }
    }

    /**
     * The turtle within a patch of the point, else the patch under it.
     */
    public YoYoObject agentAt(int px, int py) {
        Object[] ts = turtles.toArray();
        for (int i = ts.length - 1; i >= 0; i--) {
            YoYoObject t = (YoYoObject) ts[i];
            if (Math.abs(screen(number(t, "xcor"), false) - px) <= PATCH_SIZE / 2
                && Math.abs(screen(number(t, "ycor"), true) - py) <= PATCH_SIZE / 2) return t;
        }
        int x = px / PATCH_SIZE, y = PATCHES - 1 - py / PATCH_SIZE;
        return x >= 0 && x < PATCHES && y >= 0 && y < PATCHES ? patches[x][y] : null;
    }

    /**
     * Opens the monitor of the turtle or patch at the point.
     */
    void openMonitor(int px, int py) {
        YoYoObject agent = agentAt(px, py);
        if (agent != null) new NAgentMonitor(app, agent, turtles.contains(agent)).initFrame();
    }

    public void redraw() {
        view.repaint();
    }

    /**
     * Clear graphics: every patch black.
     */
    public void CG() {
        for (int x = 0; x < PATCHES; x++)
            for (int y = 0; y < PATCHES; y++) patches[x][y].setValue(Symbol.lookup("pcolor"), new Integer(0));
    }

    /**
     * Creates n turtles at the centre, headings spread evenly, colours in turn.
     */
    public synchronized void crt(int n) {
        for (int i = 0; i < n; i++) {
            YoYoObject t = new YoYoObject();
            int who = turtles.size();
            t.defineValue(Symbol.lookup("who"), new Integer(who));
            t.defineValue(Symbol.lookup("xcor"), new Integer(0));
            t.defineValue(Symbol.lookup("ycor"), new Integer(0));
            t.defineValue(Symbol.lookup("heading"), new Double(360.0 * i / n));
            t.defineValue(Symbol.lookup("color"), new Integer(5 + 10 * (who % 14)));
            t.defineValue(Symbol.lookup("breed"), "turtles");
            for (int v = 0; v < turtlesOwn.size(); v++) t.defineValue((Symbol) turtlesOwn.elementAt(v), new Integer(0));
            turtles.addElement(t);
        }
        redraw();
    }

    /**
     * Runs code as a process: once with no agent (the observer), or once for each agent. The
     * caller is told when it starts and ends; out takes its printing and errors.
     */
    public StackProcessParent run(Object[] code, Vector agents, SolsaRioCaller caller, PrintWriter out) {
        StackProcessParent spp = new StackProcessParent(this, code, agents, caller, out);
        processes.addElement(spp);
        caller.addStackProcessParent(spp);
        spp.start();
        return spp;
    }

    public void runObserver(Object[] code, SolsaRioCaller caller, PrintWriter out) {
        Vector none = new Vector();
        none.addElement(app.cc.objenv);
        run(code, none, caller, out);
    }

    public void runTurtles(Object[] code, SolsaRioCaller caller, PrintWriter out) {
        run(code, (Vector) turtles.clone(), caller, out);
    }

    public void runPatches(Object[] code, SolsaRioCaller caller, PrintWriter out) {
        Vector all = new Vector();
        for (int x = 0; x < PATCHES; x++)
            for (int y = 0; y < PATCHES; y++) all.addElement(patches[x][y]);
        run(code, all, caller, out);
    }

    public boolean runningp() {
        return !processes.isEmpty();
    }

    public void stopProcess(StackProcessParent spp) {
        spp.stopProcess();
    }

    public void stopAll() {
        stops++;
        Object[] ps = processes.toArray();
        for (int i = 0; i < ps.length; i++) ((StackProcessParent) ps[i]).stopProcess();
    }

    void ended(StackProcessParent spp) {
        processes.removeElement(spp);
        redraw();
    }

    /**
     * Saves pictures of the engine's windows, as PNG files the user names.
     */
    public static class PictureSaver {
        public void savePicture(SolsaRio sl, Image img) {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File("picture.png"));
            if (chooser.showSaveDialog(sl.myframe) != JFileChooser.APPROVE_OPTION) return;
            java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(
                img.getWidth(null), img.getHeight(null), java.awt.image.BufferedImage.TYPE_INT_RGB);
            b.getGraphics().drawImage(img, 0, 0, null);
            try {
                ImageIO.write(b, "png", chooser.getSelectedFile());
            } catch (java.io.IOException e) {
                Application.createMessageDialog(sl.myframe, "Error", e.getMessage(), true);
            }
        }
    }

    /**
     * The agent primitive: crt n creates n turtles.
     */
    public static class Agents implements YoYoMethods {
        public String[] methodList() { return new String[] {"crt", "prim_crt"}; }
        public String[] infixList() { return null; }
        public void prePrimCall(yoyo.Primitive p, Object[] args, Context c) { }
        public void postPrimCall(yoyo.Primitive p, Context c) { }

        public static void prim_crt(Object n, Context c) {
            engine.crt(YoYo.aInteger(c, n));
        }
    }

    /**
     * The YoYo object `compiler`: read-code compiles the procedure panes, run-command reads a
     * command and hands it back to its caller to run.
     */
    public static class Compiler implements YoYoMethods {
        public String[] methodList() {
            return new String[] {"read-code", "prim_read_code", "run-command", "prim_run_command"};
        }
        public String[] infixList() { return null; }
        public void prePrimCall(yoyo.Primitive p, Object[] args, Context c) { }
        public void postPrimCall(yoyo.Primitive p, Context c) { }

        static final Symbol TO = Symbol.lookup("to"), END = Symbol.lookup("end");

        /**
         * Records the declarations and defines the procedures of the observer text, the turtle
         * text and rtext, then tells the caller their names; a fault is shown by the caller.
         */
        public static void prim_read_code(Object obsText, Object turText, Object rtext, Object caller, Context c) {
            ControlCenter cc = (ControlCenter) caller;
            engine.app.rancompilerp = false;
            try {
                Vector obs = new Vector(), tur = new Vector();
                read(YoYo.aString(c, obsText), obs, c);
                read(YoYo.aString(c, turText), tur, c);
                read(YoYo.aString(c, rtext), obs, c);
                cc.setObsProcs(obs.toArray(), flags(obs, c));
                cc.setTurProcs(tur.toArray(), flags(tur, c));
                engine.app.rancompilerp = true;
            } catch (RuntimeException e) {
                cc.displayOneString(e.toString());
            }
        }

        static Integer[] flags(Vector procs, Context c) {
            Integer[] f = new Integer[procs.size()];
            for (int i = 0; i < f.length; i++)
                f[i] = new Integer(((yoyo.Function) c.getGlobalObj().lookupValue((Symbol) procs.elementAt(i))).getNargs());
            return f;
        }

        static void read(String text, Vector procs, Context c) {
            Object[] l = Reader.read(text);
            for (int i = 0; i < l.length; i++) {
                Object o = l[i];
                Vector decl = o == Symbol.lookup("globals") ? engine.globals
                    : o == Symbol.lookup("turtles-own") ? engine.turtlesOwn
                    : o == Symbol.lookup("patches-own") ? engine.patchesOwn
                    : o == Symbol.lookup("breeds") ? engine.breeds : null;
                if (decl != null && i + 1 < l.length && l[i + 1] instanceof Object[]) {
                    declare(decl, (Object[]) l[++i], c);
                } else if (o == TO) {
                    int end = i;
                    while (end < l.length && l[end] != END) end++;
                    if (end == l.length) throw new yoyo.LogoError("to " + (i + 1 < l.length ? l[i + 1] : "") + " has no end");
                    Object[] def = new Object[end - i + 1];
                    System.arraycopy(l, i, def, 0, def.length);
                    YoYo.evalList(def, c);
                    procs.addElement(l[i + 1]);
                    i = end;
                } else
                    throw new yoyo.LogoError("you can't write " + YoYo.printToString(o) + " outside a procedure");
            }
        }

        // New variables start at 0 in every agent they belong to (a global in the global object).
        static void declare(Vector decl, Object[] names, Context c) {
            for (int i = 0; i < names.length; i++) {
                Symbol s = YoYo.aSymbol(c, names[i]);
                if (!decl.contains(s)) decl.addElement(s);
                Integer zero = new Integer(0);
                if (decl == engine.globals && c.getGlobalObj().lookupValue(s) == null)
                    c.getGlobalObj().defineValue(s, zero);
                if (decl == engine.turtlesOwn)
                    for (int t = 0; t < engine.turtles.size(); t++) {
                        YoYoObject o = (YoYoObject) engine.turtles.elementAt(t);
                        if (o.lookupValue(s) == null) o.defineValue(s, zero);
                    }
                if (decl == engine.patchesOwn)
                    for (int x = 0; x < PATCHES; x++)
                        for (int y = 0; y < PATCHES; y++)
                            if (engine.patches[x][y].lookupValue(s) == null) engine.patches[x][y].defineValue(s, zero);
            }
        }

        /**
         * Reads the command into a list and hands it back to the caller to run.
         */
        public static void prim_run_command(Object text, Object caller, Context c) {
            ((SolsaRioCaller) caller).runCompiledCommand(Reader.read(YoYo.aString(c, text)), new Object[0]);
        }
    }
}
