package solsario;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows a picture (a chart type's); none when the image is null.
 */
public class NDrawPanel extends Canvas {

    Image image;

    public NDrawPanel(Image image) {
        this.image = image;
    }

    public Dimension getPreferredSize() {
        // The size is -1 until the image has loaded; 100 by 100 stands in until then.
        int w = image == null ? -1 : image.getWidth(this), h = image == null ? -1 : image.getHeight(this);
        return new Dimension(w > 0 ? w : 100, h > 0 ? h : 100);
    }

    public void paint(Graphics g) {
        if (image != null) g.drawImage(image, 0, 0, this);
    }
}
