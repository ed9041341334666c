/*
 * Drives a Toplevel listener window the way a user would: it boots from a file, types lines into
 * the command centre, sends menu and font events, opens and closes a second listener, and answers
 * modal text dialogs from a helper thread. The menu and typeLine helpers call the window's
 * handlers directly. typeLine waits for the context to finish and then returns only the text that
 * was added.
 */
package yoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * The listener window, through Toplevel's own Listener and Context.
 */
public class ToplevelTest {

    static void menu(Toplevel t, String label) {
        // The new MenuItem carries the label both as the event's source and as its action command.
        t.actionPerformed(new ActionEvent(new MenuItem(label), ActionEvent.ACTION_PERFORMED, label));
    }

    static String typeLine(Toplevel t, String line) {
        // The text length before the line is kept so that only the echo and the output are
        // returned.
        int before = t.cc.getText().length();
        t.cc.append(line);
        // The caret is moved to the end before handlecr, where it would sit after a user typed the
        // line.
        t.cc.setCaretPosition(t.cc.getText().length());
        t.cc.handlecr();
        t.c.waitUntilDone();
        return t.cc.getText().substring(before);
    }

    // Answers the TextDialogs shown next, in turn: with OK and the reply, or Cancel for null.
    static void answer(String... replies) {
        new Thread() {
            public void run() {
                // answered records the dialogs already handled, so each reply goes to a new
                // dialog.
                java.util.Set<Window> answered = new java.util.HashSet<>();
                for (String reply : replies) {
                    TextDialog d = null;
                    // Yields in a loop until a showing TextDialog that has not been answered yet
                    // appears.
                    while (d == null) {
                        for (Window win : Window.getWindows())
                            if (win instanceof TextDialog && win.isShowing() && answered.add(win)) d = (TextDialog) win;
                        Thread.yield();
                    }
                    final TextDialog dialog = d;
                    try { Thread.sleep(300); } catch (InterruptedException e) { }   // let its modal loop start
                    java.awt.EventQueue.invokeLater(() -> {
                        // On the event thread the reply goes into the field and OK is pressed; a
                        // null reply presses cancel instead.
                        if (reply != null) dialog.field.setText(reply);
                        dialog.actionPerformed(new ActionEvent(reply == null ? dialog.cancel : dialog.ok,
                                                               ActionEvent.ACTION_PERFORMED, ""));
                    });
                }
            }
        }.start();
    }

    @Test
    public void bootFileLinesAndMenus() throws Exception {
        File dir = new File("target/boot");
        dir.mkdirs();
        File boot = new File(dir, "boot.yoyo");
        FileWriter w = new FileWriter(boot);
        w.write("to startup\n  print \"started\nend\nto sq :x\n  output x * x\nend\n");
        w.close();
        // readArgs is given the boot directory and file before the window is built.
        Toplevel.readArgs(new String[] {dir.getAbsolutePath(), boot.getAbsolutePath()});
        Toplevel t = new Toplevel("YoYo", true);
        t.c.waitUntilDone();   // startup runs after the constructor returns
        assertTrue(t.cc.getText(), t.cc.getText().contains("Welcome to YoYo!\nstarted\n"));
        // The context's base becomes the URL of the boot directory.
        assertEquals(new File(dir.getAbsolutePath()).toURI().toURL() + "", t.c.base + "");

        assertEquals("print sq 7\n49\n", typeLine(t, "print sq 7"));
        assertEquals("foo\ni don't know how to foo\n", typeLine(t, "foo"));
        File more = new File(dir, "more.yoyo");
        w = new FileWriter(more);
        w.write("to cube :x output x * x * x end\n");
        w.close();
        // answer is started before the menu call, so the helper thread is already watching when
        // the dialog shows.
        answer(more.toURI().toURL() + "");
        menu(t, "Open URL...");
        t.c.waitUntilDone();
        assertEquals("print cube 2\n8\n", typeLine(t, "print cube 2"));

        // Copying all the text, then cutting it, empties the window, and Paste brings the copied
        // text back.
        menu(t, "Select All");
        menu(t, "Copy");
        menu(t, "Select All");
        menu(t, "Cut");
        assertEquals("", t.cc.getText());
        menu(t, "Paste");
        assertTrue(t.cc.getText().startsWith("Welcome to YoYo!"));

        CheckboxMenuItem size = new CheckboxMenuItem("18");
        // Font size and family are set by selecting checkbox items whose labels are 18 and Serif.
        t.itemStateChanged(new ItemEvent(size, ItemEvent.ITEM_STATE_CHANGED, size, ItemEvent.SELECTED));
        CheckboxMenuItem font = new CheckboxMenuItem("Serif");
        t.itemStateChanged(new ItemEvent(font, ItemEvent.ITEM_STATE_CHANGED, font, ItemEvent.SELECTED));
        assertEquals("Serif", t.cc.getFont().getName());
        assertEquals(18, t.cc.getFont().getSize());

        // A second window shares the global environment; closing it ends its context's thread.
        int contexts = Toplevel.ub.numContexts();
        menu(t, "New Listener");
        // The new window is reached through YoYo.yoyoframe.
        Toplevel second = (Toplevel) YoYo.yoyoframe;
        assertEquals("print sq 3\n9\n", typeLine(second, "print sq 3"));
        assertEquals(contexts + 1, Toplevel.ub.numContexts());
        menu(second, "Close Listener");
        // The context's thread may end after Close Listener returns, so the count is polled for up
        // to two seconds (40 × 50 ms).
        for (int i = 0; i < 40 && Toplevel.ub.numContexts() > contexts; i++) Thread.sleep(50);
        assertEquals(contexts, Toplevel.ub.numContexts());
        assertFalse(second.isDisplayable());
        t.dispose();
    }

    @Test
    public void getStringAsksInAModalDialog() throws Exception {
        Run r = new Run();
        // yoyoframe is given a plain Frame before get-string runs.
        YoYo.yoyoframe = new java.awt.Frame();
        answer("Ann", null);
        // The first dialog is answered with Ann and the second is cancelled, which makes
        // get-string give false.
        assertEquals("Ann\nfalse\n", r.lines("print get-string \"Name?", "print get-string \"Again?"));
    }
}
