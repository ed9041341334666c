package solsario;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * A window whose menu items (SLMenu) report to it.
 */
public interface MenuListener extends ActionListener, ItemListener {
}
