package solsario;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * The shape editor's tool palette pictures, unpressed and pressed: two columns of five 24-pixel
 * buttons.
 */
public class Painttool {
    /**
     * Two columns of five 24-pixel buttons make 48 by 120, the size the editor gives the tool.
     */
    public static Image paintVertImage = Toolkit.getDefaultToolkit().getImage(Painttool.class.getResource("gifs/painttool.gif"));
    public static Image paintVertImagePush = Toolkit.getDefaultToolkit().getImage(Painttool.class.getResource("gifs/painttoolpush.gif"));
}
