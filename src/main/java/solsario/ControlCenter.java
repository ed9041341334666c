package solsario;

import yoyo.YoYoCaller;

/**
 * The Control Center window: its menus report to it, and it is the caller of the compiles it
 * asks for, which tell it the procedures they defined or show it their fault.
 */
public interface ControlCenter extends MenuListener, YoYoCaller, SolsaRioFrame {
    /**
     * The two arrays are handed over as a pair; this interface says nothing more of their
     * contents.
     */
    void setObsProcs(Object[] whats, Integer[] flags);
    void setTurProcs(Object[] whats, Integer[] flags);
    void displayOneString(String text);
}
