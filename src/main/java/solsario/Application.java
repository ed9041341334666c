/*
 * Builds and holds the parts of the SolsaRio program, which reach each other through its public
 * fields. The constructor creates, in order, the YoYo EnqueueContext writing to standard output
 * and error, the SolsaRio engine, the plot dialog images, the control center and the interface
 * frame. show then makes three windows visible. The window listeners it hands out either hide a
 * window, end the program or track the last activated frame. The static factories return dialogs
 * behind the PrintDialog, PlotDialog and PtolemyBarDialog types.
 */
package solsario;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Vector;

import ptolemy.LineChart;
import ptolemy.PlotBox;
import template.Template;
import yoyo.Context;
import yoyo.EnqueueContext;
import yoyo.UberContext;

/**
 * The SolsaRio program: its windows, the YoYo context that runs its commands, the engine, the
 * project, and the factories of its dialogs.
 */
public class Application {

    public SolsaRio sl;
    public EnqueueContext cc;
    public PrintWriter message, err;
    public Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    public boolean rancompilerp = false;
    public Project project = new Project();
    public NControlCenter procWin;
    public Interface iface;
    public Template theTemplate;
    /**
     * Holds each registered SolsaRioFrame once, since addWindow skips duplicates.
     */
    public Vector windows = new Vector();
    public Frame frontFrame, ifaceFrame;

    public static void main(String[] args) throws Exception {
        new Application().show();
    }

    /**
     * Makes the YoYo context that runs the program's commands (its output on standard output and
     * standard error), the engine, and the windows.
     */
    public Application() throws Exception {
        // The base URL ends with a slash so that relative names resolve inside the working
        // directory rather than beside it.
        URL base = new URL("file", "", System.getProperty("user.dir") + "/");
        UberContext ub = new UberContext(base);
        message = new PrintWriter(System.out, true);
        err = new PrintWriter(System.err, true);
        // Both writers flush on each println, so messages and errors show at once.
        cc = new EnqueueContext(new Context(null, base, message, err, err, null, ub));
        // sl is assigned before NControlCenter and Interface are built, so it is already set when
        // they receive this Application.
        sl = new SolsaRio(this);
        NPlotDialog.loadImages("gifs/", null, Toolkit.getDefaultToolkit());
        procWin = new NControlCenter(this);
        iface = new Interface(this);
        ifaceFrame = new Frame("Interface");
        ifaceFrame.add(iface);
        ifaceFrame.setBounds(300, 380, 400, 300);
        // Closing the interface frame only hides it, so show can make it visible again.
        ifaceFrame.addWindowListener(windowHider);
    }

    /**
     * A new line graph of two pens in the interface.
     */
    public void _newPlot() {
        // Plots are numbered from 1 by count, and each further plot is placed 160 pixels below the
        // last: the third sits at y 330.
        int id = iface.plots.size() + 1;
        iface.addPlot(new LineWidget(this, id, 1, new java.awt.Rectangle(170, 10 + 160 * (id - 1), 200, 150),
                                     new String[] {"pen 1", "pen 2"}));
    }

    /**
     * The shape editor on the engine's turtle shape.
     */
    public void _shapeEditor() {
        new NShapeEditor(sl).setVisible(true);
    }

    /**
     * The model-building Template wizard.
     */
    public void _template() {
        Template.open(this);
    }

    public void show() {
        procWin.setVisible(true);
        sl.myframe.setVisible(true);
        ifaceFrame.setVisible(true);
    }

    // Closing a window that has one only hides it.
    public WindowListener windowHider = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            e.getWindow().setVisible(false);
        }
    };

    public void addWindow(SolsaRioFrame f) {
        if (!windows.contains(f)) windows.addElement(f);
    }

    public void removeWindow(SolsaRioFrame f) {
        windows.removeElement(f);
    }

    /**
     * Closing this frame ends the program.
     */
    public void registerCloser(Frame f) {
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    /**
     * Keeps frontFrame the last of these frames to be activated.
     */
    public void registerFrameTracker(final Frame f) {
        f.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                // Each activation overwrites the field, so it names whichever registered frame was
                // activated last, or stays null until one is.
                frontFrame = f;
            }
        });
    }

    /**
     * A dialog that shows text with an OK button.
     */
    public static Dialog createMessageDialog(Frame owner, String title, String text, boolean modal) {
        final Dialog d = new Dialog(owner, title, modal);
        // Rows follow the text's line count plus one, capped at 10: three lines give four rows and
        // twenty give ten, with the rest scrolling.
        TextArea t = new TextArea(text, Math.min(10, text.split("\n").length + 1), 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        t.setEditable(false);
        Button ok = new Button("OK");
        ok.addActionListener(new ActionListener() {
            // OK and closing the window both dispose of the dialog.
            public void actionPerformed(ActionEvent e) { d.dispose(); }
        });
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { d.dispose(); }
        });
        Panel p = new Panel();
        p.add(ok);
        d.add(t, BorderLayout.CENTER);
        d.add(p, BorderLayout.SOUTH);
        d.pack();
        d.setLocationRelativeTo(owner);
        // When modal is true, setVisible blocks until the dialog is disposed, so the returned
        // dialog is already closed; otherwise it returns at once.
        d.setVisible(true);
        return d;
    }

    public static PrintDialog createPrintDialog(Frame f, boolean orientations, boolean margins,
                                                boolean resizableOptions, boolean resolutionIndependence) {
        return new NPrintDialog(f, orientations, margins, resizableOptions, resolutionIndependence);
    }

    public static PlotDialog createPlotDialog(Frame f, int type, PlotBox p, LineWidget w, Application app) {
        return new NPlotDialog(f, type, p, w, app);
    }

    public static PtolemyBarDialog createPtolemyBarDialog(Frame f, Vector sets, Application app, int type, int idCount) {
        return new NPtolemyBarDialog(f, sets, app, type, idCount);
    }
}
