/*
 * Opens agent monitors the way a double click in the graphics window does: an agent's coordinates
 * are turned into screen pixels and passed to openMonitor, and the new window is taken as the last
 * entry of app.windows. Edits are typed into the monitor's text fields and sent with a synthetic
 * Enter key, after which the test checks both the agent's variable and the field's redisplay. The
 * class reuses the Application that InterfaceTest.start prepares, so the turtles and procedures
 * changed here remain for classes that run later.
 */
package solsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import yoyo.Symbol;
import yoyo.YoYoObject;

/**
 * Turtle and patch monitors as a double click in the graphics window opens them.
 */
public class MonitorTest {

    static Application app;

    @BeforeClass
    public static void start() throws Exception {
        // Also clears both procedure panes, so no earlier test's code is compiled alongside this
        // class's commands.
        InterfaceTest.start();
        app = InterfaceTest.app;
    }

    static NAgentMonitor open(YoYoObject agent) {
        // An agent with a who variable is a turtle and is placed by xcor and ycor; otherwise it is
        // a patch and is placed by pxcor and pycor.
        int px = SolsaRio.screen(SolsaRio.number(agent, agent.containsKey(Symbol.lookup("who")) ? "xcor" : "pxcor"), false);
        int py = SolsaRio.screen(SolsaRio.number(agent, agent.containsKey(Symbol.lookup("who")) ? "ycor" : "pycor"), true);
        app.sl.openMonitor(px, py);
        // Depends on openMonitor appending the new monitor to app.windows.
        return (NAgentMonitor) app.windows.lastElement();
    }

    // Types text into a field and presses Enter, then waits for the run to end.
    static void enter(NAgentMonitor m, java.awt.TextField f, String text) throws Exception {
        f.setText(text);
        KeyEvent enter = new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        for (java.awt.event.KeyListener l : f.getKeyListeners()) l.keyPressed(enter);
        Thread.sleep(100);
        // Polls every 20 ms, for at most 200 rounds, until the monitor reports done and the
        // command centre is idle.
        for (int i = 0; i < 200 && (!m.donep() || app.cc.isRunning()); i++) Thread.sleep(20);
        Thread.sleep(100);
    }

    @Test
    public void turtleMonitorShowsAndSetsItsTurtle() throws Exception {
        // Emptying the list makes crt 2 give whos 0 and 1, so the turtle at index 1 shows who 1.
        app.sl.turtles.removeAllElements();
        app.sl.crt(2);
        YoYoObject t = (YoYoObject) app.sl.turtles.elementAt(1);
        t.setValue(Symbol.lookup("xcor"), new Double(-3.14159));
        NAgentMonitor m = open(t);
        assertEquals("Edit", m.getMenuBar().getMenu(0).getLabel());   // no empty File menu
        assertEquals("1", m.stateTexts[0].getText());
        // The value -3.14159 is shown cut to three decimals.
        assertEquals("-3.142", m.stateTexts[1].getText());
        assertEquals("red", m.stateTexts[4].getText());
        enter(m, m.stateTexts[1], "7");
        assertEquals(7, t.lookupValue(Symbol.lookup("xcor")));
        assertEquals("7", m.stateTexts[1].getText());
        // A line that does not parse puts the engine's error text into the monitor's command area
        // and leaves xcor as it was.
        enter(m, m.stateTexts[1], "]");
        assertTrue(m.com.getText().contains("i don't know how to ]"));
        // Declaring turtles-own and then running any observer command compiles the declaration;
        // the later sleep gives the monitor time to add a field for the new variable.
        ApplicationTest.type(app.procWin.proc[0], "turtles-own [energy]");
        ApplicationTest.run(1, "print 0");
        Thread.sleep(1200);
        assertEquals(1, m.getNumVars());
        assertEquals("energy", m.own_lbl[0].getText());
        enter(m, m.own_txt[0], "12");
        assertEquals(12, t.lookupValue(Symbol.lookup("energy")));
        assertEquals("12", m.own_txt[0].getText());
        // Closing through the window event sets closep, hides the monitor and removes it from
        // app.windows.
        m.dispatchEvent(new java.awt.event.WindowEvent(m, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertTrue(m.closep && !m.isVisible() && !app.windows.contains(m));
    }

    @Test
    public void patchMonitorShowsAndSetsPcolor() throws Exception {
        YoYoObject p = app.sl.patches[12][10];
        NAgentMonitor m = open(p);
        assertEquals("2", m.stateTexts[0].getText());
        assertEquals("black", m.stateTexts[2].getText());
        // The field takes a colour number and then shows its name; the panel background follows
        // the new pcolor through Colors.colorarray.
        enter(m, m.stateTexts[2], "15");
        assertEquals(15, p.lookupValue(Symbol.lookup("pcolor")));
        assertEquals("red", m.stateTexts[2].getText());
        assertEquals(Colors.colorarray[32 * 15], m.wholePanel.getBackground());
        m.dispose();
    }

    @Test
    public void numbersAndColoursAreShownShort() throws Exception {
        NAgentMonitor m = new NAgentMonitor(app, app.sl.patches[0][0], false);
        // clipDigits gives exactly three decimals, padding 2.5 to 2.500, and keeps an exponent,
        // cutting the mantissa of 1.23456E10 to 1.234E10.
        assertEquals("3.142", m.clipDigits("3.14159"));
        assertEquals("-3.142", m.clipDigits("-3.14159"));
        assertEquals("-0.512", m.clipDigits("-0.51234"));
        assertEquals("2.500", m.clipDigits("2.5"));
        assertEquals("1.0E10", m.clipDigits("1.0E10"));
        assertEquals("1.234E10", m.clipDigits("1.23456E10"));
        // colname names the listed whole colour numbers, while a fractional value such as 12.5
        // comes back as its number text.
        assertEquals("black", m.colname(0));
        assertEquals("white", m.colname(9));
        assertEquals("orange", m.colname(25));
        assertEquals("12.5", m.colname(12.5));
        assertEquals("3", m.doubString(3));
        m.dispose();
    }
}
