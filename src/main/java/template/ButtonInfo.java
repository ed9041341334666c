package template;

import solsario.Interface;

/**
 * A button of the interface that the template makes: for the turtles or the observer, the line
 * it runs (also its label), once or forever. writeButton gives its record, placed at the cursor y
 * that the callers move.
 */
public class ButtonInfo {

    public static final int X = 10, START_Y = 10;
    /**
     * Shared by all buttons: call resetStatics before each template, or y starts where the last
     * template left it.
     */
    public static int y = START_Y;
    public static int buttons = 0;

    public boolean turtle, forever;
    public String lineToRun;

    public ButtonInfo(boolean turtle, String lineToRun, boolean forever) {
        this.turtle = turtle;
        this.lineToRun = lineToRun;
        this.forever = forever;
    }

    public static void resetStatics() {
        y = START_Y;
        buttons = 0;
    }

    /**
     * The record Interface.loadFromString reads: button x y turtle|observer forever|once "line"
     */
    public String writeButton() {
        // Reads y but never moves it, since callers advance it between buttons. A turtle, forever
        // button at y 10 gives "button 10 10 turtle forever" followed by the quoted line.
        return "button " + X + " " + y + " " + (turtle ? "turtle" : "observer") + " "
            + (forever ? "forever" : "once") + " " + Util.quote(lineToRun) + "\n";
    }

    public void makeButton(Interface iface) {
        iface.loadFromString(writeButton(), true);
    }
}
