package solsario;

import yoyo.YoYoCaller;

/**
 * The Control Center window: its menus report to it, and it is the caller of the lines it runs.
 */
public interface ControlCenter extends MenuListener, YoYoCaller, SolsaRioFrame {
}
