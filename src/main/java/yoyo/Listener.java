package yoyo;

import java.awt.Font;
import java.awt.TextArea;

/**
 * The text area of a listener window: Enter runs the line the caret is on in its Context, and
 * the output is added at the end.
 */
public class Listener extends TextArea implements YoYoCaller {

    public Context c;

    public Listener() {
        super("", 24, 80, TextArea.SCROLLBARS_VERTICAL_ONLY);
        setFont(new Font("Monospaced", Font.PLAIN, 12));   // as the Font and Size menus start
    }

    public void handlecr() {
        String text = getText();
        // The caret may lie past the text, so it is clamped to the text's length.
        int pos = Math.min(getCaretPosition(), text.length());
        // With no newline before the caret, lastIndexOf gives -1, so start is 0. This also holds
        // when pos is 0.
        int start = text.lastIndexOf('\n', pos - 1) + 1;
        int end = text.indexOf('\n', pos);
        if (end < 0) end = text.length();
        String line = text.substring(start, end);
        // The line under the caret is run, not necessarily the last line. Output is appended after
        // this newline.
        append("\n");
        setCaretPosition(getText().length());
        runLine(line);
    }

    public void runLine(String line) {
        c.runList(Reader.read(line));
    }

    public void done(Context c) {
        setCaretPosition(getText().length());
    }
}
