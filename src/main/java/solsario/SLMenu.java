package solsario;

import java.awt.Frame;
import java.awt.MenuItem;

/**
 * The menus of a SolsaRio window.
 */
public interface SLMenu {
    void setMenuBar(Frame f);
    /**
     * NSLMenu implements this by leaving only Copy enabled in the Edit menu.
     */
    void disableMoreEditMenu();
    void disableDataInFormatMenu();
    /**
     * In NSLMenu the item must be a CheckboxMenuItem; the previous one is unchecked.
     */
    void setCurrentSize(MenuItem item);
    void setCurrentFont(MenuItem item);
}
