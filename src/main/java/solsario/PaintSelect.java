package solsario;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * The turtle icon of the shape editor's paint selector.
 */
public class PaintSelect {
    /**
     * The resource path is relative to the solsario package; Toolkit.getImage returns at once and
     * loads the picture later.
     */
    public static Image newTurtleImage = Toolkit.getDefaultToolkit().getImage(PaintSelect.class.getResource("gifs/turtle.gif"));
}
