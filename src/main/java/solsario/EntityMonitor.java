package solsario;

/**
 * A turtle or patch monitor window, refreshed by its own thread.
 */
public interface EntityMonitor extends Runnable, SolsaRioCaller, SolsaRioFrame {
}
