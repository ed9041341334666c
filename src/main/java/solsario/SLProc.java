package solsario;

import java.awt.Font;

/**
 * A procedures pane of the Control Center.
 */
public interface SLProc {
    void clearUfuns();
    String getText();
    void setText(String s);
    void setFont(Font f);
    Font getFont();
    /**
     * In NSLProc spaces show as middle dots, while getText and setText still use spaces.
     */
    void setShowSpaces(boolean show);
    boolean showSpacesp();
}
