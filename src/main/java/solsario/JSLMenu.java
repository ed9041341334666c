package solsario;

import java.awt.Frame;
import java.awt.MenuItem;

/**
 * The Swing menus of a SolsaRio window.
 */
public class JSLMenu implements SLMenu {

    MenuListener owner;
    Application app;

    public JSLMenu(MenuListener owner, Application app) {
        this.owner = owner;
        this.app = app;
    }

    public void setMenuBar(Frame f) { throw new UnsupportedOperationException("JSLMenu"); }
    public void disableMoreEditMenu() { throw new UnsupportedOperationException("JSLMenu"); }
    public void disableDataInFormatMenu() { throw new UnsupportedOperationException("JSLMenu"); }
    public void setCurrentSize(MenuItem item) { throw new UnsupportedOperationException("JSLMenu"); }
    public void setCurrentFont(MenuItem item) { throw new UnsupportedOperationException("JSLMenu"); }
}
