package solsario;

/**
 * The model being edited: whether it has unsaved changes, and compiling its procedures.
 */
public class Project {

    public boolean changed = false;

    /**
     * Only raises the flag; NSLProc calls it on each typed key.
     */
    public void markChanged() {
        changed = true;
    }

    /**
     * Compiles the procedures in the Control Center.
     */
    public void compile(Application app) {
        app.procWin.compileText("");
    }
}
