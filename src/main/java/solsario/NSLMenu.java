package solsario;

import java.awt.Frame;
import java.awt.MenuItem;

/**
 * The AWT menus of a SolsaRio window.
 */
public class NSLMenu implements SLMenu {

    MenuListener owner;
    Application app;

    public NSLMenu(MenuListener owner, Application app) {
        this.owner = owner;
        this.app = app;
    }

    public void setMenuBar(Frame f) { throw new UnsupportedOperationException("NSLMenu"); }
    public void disableMoreEditMenu() { throw new UnsupportedOperationException("NSLMenu"); }
    public void disableDataInFormatMenu() { throw new UnsupportedOperationException("NSLMenu"); }
    public void setCurrentSize(MenuItem item) { throw new UnsupportedOperationException("NSLMenu"); }
    public void setCurrentFont(MenuItem item) { throw new UnsupportedOperationException("NSLMenu"); }
}
