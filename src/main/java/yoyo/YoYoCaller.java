package yoyo;

/**
 * Whoever handed a list to a Context; told when the run ends.
 */
public interface YoYoCaller {
    /**
     * Listener's done moves its caret to the end of the text.
     */
    void done(Context c);
}
