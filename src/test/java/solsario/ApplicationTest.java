package solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import yoyo.Symbol;
import yoyo.YoYoObject;

/**
 * SolsaRio as Application.main wires it: commands typed into the Control Center's panes.
 */
public class ApplicationTest {

    public static Application app;     // one for all the tests: the engine is one per program

    @BeforeClass
    public static void start() throws Exception {
        if (app == null) app = new Application();
    }

    // Runs a line in a command pane (0 turtle, 1 observer) and gives what it printed.
    static String run(int pane, String line) throws Exception {
        NSLCommand c = app.procWin.command[pane];
        int before = c.getText().length();
        c.runLine(line);
        for (int i = 0; i < 750 && (c.runningp || app.cc.isRunning()); i++) Thread.sleep(20);
        Thread.sleep(50);
        return c.getText().substring(before);
    }

    static Object var(YoYoObject o, String name) {
        return o.lookupValue(Symbol.lookup(name));
    }

    // Once a window the test waits for shows, acts on it on the event thread.
    static void whenShown(final Predicate<Window> which, final Consumer<Window> act) {
        new Thread(() -> {
            Window found = null;
            while (found == null) {
                for (Window w : Window.getWindows()) if (w.isShowing() && which.test(w)) found = w;
                Thread.yield();
            }
            try { Thread.sleep(300); } catch (InterruptedException e) { }
            final Window w = found;
            java.awt.EventQueue.invokeLater(() -> act.accept(w));
        }).start();
    }

    static JFileChooser chooser(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JFileChooser) return (JFileChooser) k;
            if (k instanceof java.awt.Container && chooser((java.awt.Container) k) != null) return chooser((java.awt.Container) k);
        }
        return null;
    }

    // The text as the user types it: the pane hears the keys.
    static void type(NSLProc pane, String text) {
        pane.setText(text);
        KeyEvent key = new KeyEvent(pane, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'd');
        for (java.awt.event.KeyListener l : pane.getKeyListeners()) l.keyTyped(key);
    }

    static void menu(String label) {
        app.procWin.actionPerformed(new ActionEvent(new MenuItem(label), ActionEvent.ACTION_PERFORMED, label));
    }

    @Test
    public void proceduresCompileBeforeTheNextCommand() throws Exception {
        type(app.procWin.proc[1], "to double :x output x * 2 end");
        assertFalse(app.rancompilerp);
        assertEquals("8\n", run(1, "print double 4"));
        assertTrue(app.rancompilerp);
        assertTrue(app.procWin.lookupUfun("double", 1));
        final String[] shown = {null};
        whenShown(w -> w instanceof java.awt.Dialog && "Error".equals(((java.awt.Dialog) w).getTitle()),
                  w -> { shown[0] = ((java.awt.TextArea) ((java.awt.Dialog) w).getComponent(0)).getText(); w.dispose(); });
        type(app.procWin.proc[1], "to triple :x output x * 3 end to bad print 1");
        run(1, "print 1");
        assertEquals("to bad has no end", shown[0]);
        assertFalse(app.rancompilerp);
    }

    @Test
    public void buttonsTabsAndStopAll() throws Exception {
        NControlCenter cc = app.procWin;
        app.sl.patches[0][0].setValue(Symbol.lookup("pcolor"), 15);
        cc.actionPerformedOnButton(cc.cgBut);
        assertEquals(0, var(app.sl.patches[0][0], "pcolor"));
        cc.actionPerformedOnButton(cc.obsBut);
        assertEquals(1, cc.cur);
        KeyEvent ctrlTab = new KeyEvent(cc.command[1], KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_TAB, '\t');
        for (java.awt.event.KeyListener l : cc.command[1].getKeyListeners()) l.keyPressed(ctrlTab);
        assertEquals(0, cc.cur);
        int stops = app.sl.stops;
        KeyEvent ctrlC = new KeyEvent(cc.command[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, '\u0003');
        for (java.awt.event.KeyListener l : cc.command[0].getKeyListeners()) l.keyPressed(ctrlC);
        assertEquals(stops + 1, app.sl.stops);
        run(1, "crt 20000");
        cc.command[0].runLine("make \"ycor ycor + 1");
        for (int i = 0; i < 500 && app.sl.processes.isEmpty(); i++) Thread.sleep(5);
        cc.actionPerformedOnButton(cc.stopBut);
        for (int i = 0; i < 200 && cc.command[0].runningp; i++) Thread.sleep(20);
        assertFalse(cc.command[0].runningp);
        assertEquals(0, var((YoYoObject) app.sl.turtles.lastElement(), "ycor"));
        app.sl.turtles.setSize(app.sl.turtles.size() - 20000);
    }

    @Test
    public void editFontSizeAndShowSpacesActOnTheFocusedPane() throws Exception {
        NControlCenter cc = app.procWin;
        SwingUtilities.invokeAndWait(() -> { });
        cc.proc[0].setText("to go end");
        cc.textFocus = cc.proc[0];          // what focusing the pane does
        menu("Select All");
        menu("Copy");
        menu("Clear");
        assertEquals("", cc.proc[0].getText());
        cc.textFocus = cc.command[1];
        menu("Paste");
        assertTrue(cc.command[1].getText().endsWith("to go end"));
        CheckboxMenuItem size = new CheckboxMenuItem("18");
        cc.itemStateChanged(new ItemEvent(size, ItemEvent.ITEM_STATE_CHANGED, size, ItemEvent.SELECTED));
        assertEquals(18, cc.command[0].getFont().getSize());
        assertTrue(size.getState());
        CheckboxMenuItem spaces = new CheckboxMenuItem("Show Spaces");
        cc.proc[cc.cur].setText("to a b end");
        cc.itemStateChanged(new ItemEvent(spaces, ItemEvent.ITEM_STATE_CHANGED, spaces, ItemEvent.SELECTED));
        assertTrue(cc.proc[cc.cur].showSpacesp());
        assertEquals("to a b end", cc.proc[cc.cur].getText());
    }

    @Test(timeout = 30000)
    public void printWritesThePanesToAPostScriptFile() throws Exception {
        File ps = new File("target/panes.ps");
        ps.delete();
        app.procWin.proc[1].setText("to print-me end");
        whenShown(w -> w instanceof NPrintDialog, w -> ((NPrintDialog) w).ok());
        whenShown(w -> chooser((java.awt.Container) w) != null, w -> {
            JFileChooser c = chooser((java.awt.Container) w);
            c.setSelectedFile(ps.getAbsoluteFile());
            c.approveSelection();
        });
        NSLMenu.dispatch(app.procWin, app, "Print...", null);
        assertTrue(ps.length() > 0);
        String text = new String(java.nio.file.Files.readAllBytes(ps.toPath()));
        assertTrue(text.startsWith("%!PS"));
    }

    @Test
    public void observerAndTurtleCommands() throws Exception {
        assertEquals("5\n", run(1, "print 2 + 3"));
        int before = app.sl.turtles.size();
        run(1, "crt 3");
        assertEquals(before + 3, app.sl.turtles.size());
        assertTrue(run(0, "print who").contains((before + 2) + "\n"));
        run(0, "make \"xcor 5");
        for (Object t : app.sl.turtles) assertEquals(5, var((YoYoObject) t, "xcor"));
        assertEquals("i don't know how to foo\n", run(1, "foo"));
        assertEquals("7\n", run(1, "print 3 + 4"));
    }
}
