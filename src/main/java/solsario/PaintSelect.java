package solsario;

import java.awt.Image;

/**
 * The turtle icon of the shape editor's paint selector.
 */
public class PaintSelect {
    public static Image newTurtleImage;
}
