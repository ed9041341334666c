package solsario;

import java.awt.Font;

/**
 * What interface widgets share.
 */
public class WidgetLite {
    /**
     * Public and not final, so reassigning it affects every widget that reads it afterwards.
     */
    public static Font WIDGET_FONT = new Font("SansSerif", Font.PLAIN, 10);
}
