package solsario;

/**
 * A window the application keeps in its window list; it tracks unsaved changes.
 */
public interface SolsaRioFrame {
    void markChanged();
    /**
     * clearChanged undoes markChanged, leaving the window with no unsaved changes.
     */
    void clearChanged();
}
