/*
 * Drives the Interface window's widgets through the one Application that ApplicationTest keeps, so
 * the engine is made only once for every test class that starts from here. Button and slider
 * records written by the template classes are loaded as text, then pressed or moved, and their
 * effect is read back from the turtle list or the global object. Plot tests give each pen an
 * instruction through its inst field, then either run a forever button or call sample directly,
 * and read the points the live plots hold. Tests that open modal windows first register whenShown
 * handlers, which answer those windows from another thread while the test thread blocks in the
 * dispatch call.
 */
package solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import ptolemy.LineLive;
import ptolemy.PlotPoint;
import template.ButtonInfo;
import template.SliderInfo;
import yoyo.Symbol;
import yoyo.YoYoObject;

/**
 * The Interface window's buttons, sliders and plots, in Application's own wiring.
 */
public class InterfaceTest {

    /**
     * Once start has run, this is the same object as ApplicationTest.app; MonitorTest and
     * ShapeEditorTest reach the engine through this field.
     */
    static Application app;

    @BeforeClass
    public static void start() throws Exception {
        // Reuses the Application that another test class made, or makes one and stores it back in
        // ApplicationTest so that classes run later find it as well.
        app = ApplicationTest.app != null ? ApplicationTest.app : new Application();
        ApplicationTest.app = app;
        // type fires the pane's key listeners as well as setting the text, so the next command
        // compiles the emptied panes rather than old procedures.
        ApplicationTest.type(app.procWin.proc[0], "");     // nothing left from other tests to compile
        ApplicationTest.type(app.procWin.proc[1], "");
    }

    /**
     * The first 100 ms gives a run that has just started time to report itself as running. The
     * loop then polls every 20 ms for at most 200 rounds, about 4 s, and returns without failing
     * if the run is still going.
     */
    static void waitIdle() throws Exception {
        Thread.sleep(100);
        for (int i = 0; i < 200 && (app.sl.runningp() || app.cc.isRunning()); i++) Thread.sleep(20);
    }

    /**
     * The cast throws ClassCastException when component i is a slider or any other kind of widget,
     * so callers must know the panel's order.
     */
    static Interface.ButtonWidget button(int i) {
        return (Interface.ButtonWidget) app.iface.getComponent(i);
    }

    @Test
    public void templateRecordsMakeWorkingButtonsAndSliders() throws Exception {
        // Both placement counters are static, so they are reset first; the slider record then
        // lands 40 below the start, as the bounds check further down expects.
        ButtonInfo.resetStatics();
        SliderInfo.resetStatics();
        // Both flags are false here; the later record with both set true yields a turtle forever
        // button.
        String text = "`interface`\n" + new ButtonInfo(false, "crt 1", false).writeButton();
        ButtonInfo.y += 40;
        SliderInfo.y += 40;
        text += new SliderInfo("speed", 0, 100, 30).writeSlider();
        // With false the loaded text replaces the current widgets, so the count is exactly 2; the
        // call with true further down appends a third widget instead.
        app.iface.loadFromString(text.trim(), false);
        assertEquals(2, app.iface.getComponentCount());
        assertEquals(new Rectangle(ButtonInfo.X, ButtonInfo.START_Y + 40, 150, 26), app.iface.getComponent(1).getBounds());
        int turtles = app.sl.turtles.size();
        // A null event is enough for the button to run its command, which adds one turtle.
        button(0).actionPerformed(null);
        waitIdle();
        assertEquals(turtles + 1, app.sl.turtles.size());
        Interface.SliderWidget slider = (Interface.SliderWidget) app.iface.getComponent(1);
        // Loading the slider already defines its global, holding the record's initial value of 30.
        assertEquals(30, app.cc.getGlobalObj().lookupValue(Symbol.lookup("speed")));
        // Moving the scrollbar alone does not change the global; adjustmentValueChanged copies the
        // bar's value, 45, into speed, and an observer command then prints it.
        slider.bar.setValue(45);
        slider.adjustmentValueChanged(null);
        assertEquals("45\n", ApplicationTest.run(1, "print speed"));
        app.iface.loadFromString(new ButtonInfo(true, "make \"xcor 1", true).writeButton(), true);
        assertEquals(3, app.iface.getComponentCount());
        assertTrue(button(2).turtle && button(2).forever && button(2).command.equals("make \"xcor 1"));
    }

    @Test
    public void aPlotSamplesItsPensWhileAForeverButtonRuns() throws Exception {
        // Both globals are set before the plot exists, so each pen has a value from the first
        // sample on; speed stays at 7 while the button makes n grow.
        app.cc.getGlobalObj().setValue(Symbol.lookup("n"), 0);
        app.cc.getGlobalObj().setValue(Symbol.lookup("speed"), 7);
        // _newPlot adds a LineWidget to iface.plots, so lastElement is the plot just made.
        app._newPlot();
        LineWidget lw = (LineWidget) app.iface.plots.lastElement();
        ((LineSet) lw.sets.elementAt(0)).inst = "speed";
        ((LineSet) lw.sets.elementAt(1)).inst = "n";
        // The doubled escapes give the command make "n n + 1 inside the record's quotes, run by
        // the observer on every round.
        app.iface.loadFromString("button 10 10 observer forever \"make \\\"n n + 1\"", false);
        button(0).actionPerformed(null);
        // 700 ms lets the forever button complete several rounds, so the count pen has both a
        // first and a later point.
        Thread.sleep(700);
        assertTrue(button(0).on);
        // The Control Center's stop button also ends forever buttons and clears their on flag.
        app.procWin.actionPerformedOnButton(app.procWin.stopBut);
        waitIdle();
        assertFalse(button(0).on);
        LineLive frame = (LineLive) lw.tbc.framePlot;
        // The live plot keeps pen k's points at index k + 1, so speed is read from set 1 and n
        // from set 2.
        Vector speed = (Vector) frame._points.elementAt(1), count = (Vector) frame._points.elementAt(2);
        assertTrue(speed.size() >= 2);
        assertEquals(7.0, ((PlotPoint) speed.lastElement()).y, 0);
        double first = ((PlotPoint) count.firstElement()).y, last = ((PlotPoint) count.lastElement()).y;
        assertTrue(first < last);
        assertEquals(((PlotPoint) speed.elementAt(1)).x, ((PlotPoint) count.elementAt(1)).x, 0);  // one x a round
        // widgetPlot keeps its own point sets; its speed set may differ from the frame's by at
        // most one point.
        assertEquals(speed.size(), ((Vector) ((LineLive) lw.tbc.widgetPlot)._points.elementAt(1)).size(), 1);
    }

    @Test
    public void histogramCountsTheTurtlesValuesAndHiddenPensAreNotSampled() throws Exception {
        // Made directly rather than through _newPlot, so it is not added to iface.plots; its frame
        // plot is read as a histogram below.
        LineWidget lw = new LineWidget(app, 9, 2, new Rectangle(0, 0, 100, 80), new String[] {"x", "hidden"});
        ((LineSet) lw.sets.elementAt(0)).inst = "xcor";
        LineSet hidden = (LineSet) lw.sets.elementAt(1);
        hidden.inst = "ycor";
        hidden.displayed = false;
        // The engine's turtle list is swapped for an empty one so that only the three turtles made
        // here are counted, and the old list is put back at the end.
        Vector others = app.sl.turtles;
        app.sl.turtles = new Vector();
        app.sl.crt(3);
        // Turtles 0 and 1 get xcor 0 and turtle 2 gets 5, so pen 1's bins should hold 0→2 and 5→1.
        for (int i = 0; i < 3; i++)
            ((YoYoObject) app.sl.turtles.elementAt(i)).setValue(Symbol.lookup("xcor"), new Integer(i == 2 ? 5 : 0));
        // Sampled once by hand; no button or engine run is involved.
        lw.sample();
        ptolemy.HistoLive h = (ptolemy.HistoLive) lw.tbc.framePlot;
        assertEquals(2, (int) (Integer) h.bins(1).get(0));
        assertEquals(1, (int) (Integer) h.bins(1).get(5));
        // The pen with displayed set to false is skipped, so its bin map stays empty.
        assertEquals(0, h.bins(2).size());
        app.sl.turtles = others;
    }

    @Test(timeout = 30000)
    public void dataDialogOpensAndKeepsEachPensInstructions() throws Exception {
        Vector sets = new Vector();
        // A single LineSet carries both the y instruction (inst) and the x instruction (instx).
        LineSet ls = new LineSet(1);
        ls.inst = "speed";
        ls.instx = "n";
        sets.addElement(ls);
        LineWidget lw = new LineWidget(app, 7, 4, new Rectangle(0, 0, 100, 80), new String[] {"p"});
        lw.sets = sets;
        NPtolemyBarDialog d = (NPtolemyBarDialog) Application.createPtolemyBarDialog(lw.tbc, sets, app, 4, 1);
        // A parent for the OK button shows that the dialog has been laid out.
        assertNotNull(d.bok.getParent());
        // The one LineSet yields two data panels: the first shows its inst, the second its instx.
        NPtolemyBarDialog.DataPanel y = (NPtolemyBarDialog.DataPanel) d.dataPanels.elementAt(0);
        NPtolemyBarDialog.DataPanel x = (NPtolemyBarDialog.DataPanel) d.dataPanels.elementAt(1);
        assertEquals("speed", y.instT.getText());
        assertEquals("n", x.instT.getText());
        // getValues writes the fields back into the LineSet, so unchanged fields must leave both
        // instructions as they were.
        d.getValues(lw, lw.tbc);
        assertEquals("n", ls.instx);
        assertEquals("speed", ls.inst);
        assertEquals(java.util.Arrays.asList(ExtraInfo.getObserverVars()), java.util.Arrays.asList(d.obsVars));
        // OK has the focus when the dialog opens, and a field the user then picks keeps it when
        // the dialog is activated again, as on the return from the colour chooser
        new Thread(() -> d.setVisible(true)).start();
        // The dialog is modal, so it is shown from its own thread while this one polls the focus
        // owner every 20 ms for at most about 5 s.
        java.awt.KeyboardFocusManager keys = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        for (int i = 0; i < 250 && keys.getFocusOwner() != d.bok; i++) Thread.sleep(20);
        assertSame(d.bok, keys.getFocusOwner());
        y.instT.requestFocus();
        for (int i = 0; i < 250 && keys.getFocusOwner() != y.instT; i++) Thread.sleep(20);
        // windowActivated is delivered by hand on the event thread, the same way the return from
        // the colour chooser delivers it.
        java.awt.EventQueue.invokeAndWait(() -> {
            for (java.awt.event.WindowListener l : d.getWindowListeners())
                l.windowActivated(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_ACTIVATED));
        });
        // Gives any focus request made by the listener time to take effect before the owner is
        // checked.
        Thread.sleep(300);
        assertSame(y.instT, keys.getFocusOwner());
        // Disposing on the event thread ends the modal loop, so the thread that showed the dialog
        // can finish.
        java.awt.EventQueue.invokeAndWait(() -> d.dispose());
    }

    @Test(timeout = 30000)
    public void plotWindowPrintsExportsAndShowsABadRange() throws Exception {
        app._newPlot();
        LineWidget lw = (LineWidget) app.iface.plots.lastElement();
        File ps = new File("target/plot.ps"), png = new File("target/plot.png");
        ps.delete();
        png.delete();
        lw.tbc.setVisible(true);
        // Both handlers are registered before dispatch, because dispatch blocks in the print
        // dialog and then in the file chooser until they are answered.
        ApplicationTest.whenShown(w -> w instanceof NPrintDialog, w -> ((NPrintDialog) w).ok());
        ApplicationTest.whenShown(w -> ApplicationTest.chooser((java.awt.Container) w) != null, w -> {
            ApplicationTest.chooser((java.awt.Container) w).setSelectedFile(ps.getAbsoluteFile());
            ApplicationTest.chooser((java.awt.Container) w).approveSelection();
        });
        NSLMenu.dispatch(lw.tbc, app, "Print...", null);
        assertTrue(ps.length() > 0);
        ApplicationTest.whenShown(w -> ApplicationTest.chooser((java.awt.Container) w) != null, w -> {
            ApplicationTest.chooser((java.awt.Container) w).setSelectedFile(png.getAbsoluteFile());
            ApplicationTest.chooser((java.awt.Container) w).approveSelection();
        });
        // Export Image blocks in its chooser the same way, and the handler above gives it the png
        // path.
        NSLMenu.dispatch(lw.tbc, app, "Export Image", null);
        // The image is as wide as the plot window's 500 less its left and right insets.
        assertEquals(500 - lw.tbc.getInsets().left - lw.tbc.getInsets().right,
                     javax.imageio.ImageIO.read(png).getWidth(), 0);
        final String[] error = {null};
        // An x maximum that is not a number makes OK raise an error, which is shown in an Error
        // dialog whose text area the second handler reads.
        ApplicationTest.whenShown(w -> w instanceof NPlotDialog, w -> {
            ((NPlotDialog) w).xmaxT.setText("abc");
            ((NPlotDialog) w).ok();
        });
        ApplicationTest.whenShown(w -> w instanceof java.awt.Dialog && "Error".equals(((java.awt.Dialog) w).getTitle()),
            w -> { error[0] = ((java.awt.TextArea) ((java.awt.Dialog) w).getComponent(0)).getText(); w.dispose(); });
        NSLMenu.dispatch(lw.tbc, app, "Properties...", null);
        // The dialog shows the exception's own toString text, message included.
        assertEquals("java.lang.NumberFormatException: For input string: \"abc\"", error[0]);
        lw.tbc.dispose();
    }
}
