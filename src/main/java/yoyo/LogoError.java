package yoyo;

/**
 * An error in a YoYo program; its text is what the user sees.
 */
public class LogoError extends RuntimeException {

    public LogoError() {
        super();
    }

    public LogoError(String msg) {
        super(msg);
    }

    public static void error(String msg, Context c) {
        LogoError e = new LogoError(msg);
        // A null context skips recording; the error is thrown either way.
        if (c != null) c.errorobj = e;
        throw e;
    }

    public static void error(String msg) {
        throw new LogoError(msg);
    }

    public String toString() {
        return getMessage();
    }
}
