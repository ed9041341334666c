package solsario;

/**
 * Reports an error to the user in a dialog over the graphics window.
 */
public class SolsaRioError {
    public static void error(Application app, String msg, boolean modal) {
        // app must not be null; the dialog is parented to the graphics window, app.sl.myframe.
        Application.createMessageDialog(app.sl.myframe, "Error", msg, modal);
    }
}
