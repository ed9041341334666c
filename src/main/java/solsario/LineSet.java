package solsario;

import java.awt.Color;

/**
 * One pen of a plot: its name, whether it is shown, its colour, and the instructions whose value
 * it plots (inst; instx for the x axis of XY and scatter plots), with their wizard state.
 */
public class LineSet {
    /**
     * Also the number in the default name: id 1 gives "pen 1".
     */
    public int id;
    public String name = "";
    public boolean displayed = true;
    public boolean xyOn = false;
    public Color color = Color.red;
    public String inst = "", instx = "";
    public ExtraInfo ei = new ExtraInfo(), eix = new ExtraInfo();

    public LineSet(int id) {
        this.id = id;
        name = "pen " + id;
    }
}
