package solsario;

import java.awt.Image;

/**
 * The shape editor's tool palette pictures, unpressed and pressed.
 */
public class Painttool {
    public static Image paintVertImage, paintVertImagePush;
}
