package solsario;

import java.awt.Panel;
import java.awt.Rectangle;

/**
 * The window's panel of widgets: buttons, sliders and plots.
 */
public class Interface extends Panel {

    public Application app;

    public Interface(Application app) {
        this.app = app;
        setLayout(null);
    }

    /**
     * Repaints the part where a widget is.
     */
    public void repaint(Rectangle r) {
        repaint(r.x, r.y, r.width, r.height);
    }

    /**
     * Reads widget records; replaces the widgets unless add is true.
     */
    public void loadFromString(String text, boolean add) {
        throw new UnsupportedOperationException("Interface.loadFromString");
    }
}
