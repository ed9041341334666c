package solsario;

import java.awt.Font;

/**
 * A command pane of the Control Center.
 */
public interface SLCommand {
    void print(String s);
    void println(String s);
    void flush();
    void callerClearText();
    void setFont(Font f);
}
