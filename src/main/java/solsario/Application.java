package solsario;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintWriter;
import java.util.Vector;

import ptolemy.LineChart;
import ptolemy.PlotBox;
import template.Template;
import yoyo.EnqueueContext;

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
    public Vector windows = new Vector();
    public Frame frontFrame;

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
                frontFrame = f;
            }
        });
    }

    /**
     * A dialog that shows text with an OK button.
     */
    public static Dialog createMessageDialog(Frame owner, String title, String text, boolean modal) {
        final Dialog d = new Dialog(owner, title, modal);
        TextArea t = new TextArea(text, Math.min(10, text.split("\n").length + 1), 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        t.setEditable(false);
        Button ok = new Button("OK");
        ok.addActionListener(e -> d.dispose());
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { d.dispose(); }
        });
        Panel p = new Panel();
        p.add(ok);
        d.add(t, BorderLayout.CENTER);
        d.add(p, BorderLayout.SOUTH);
        d.pack();
        d.setLocationRelativeTo(owner);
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
