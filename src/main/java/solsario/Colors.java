package solsario;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.util.Hashtable;

/**
 * SolsaRio colours: numbers from 0 to 140, ten to a hue. A hue's base colour sits at 5, 15, 25...;
 * below it the colour darkens to black at 0, 10, 20..., above it it lightens to white at 9, 19...
 * Index (int)(32 * colour) into the tables.
 */
public class Colors {

    static final int[][] BASE = {
        {140, 140, 140}, {215, 50, 41}, {241, 105, 19}, {157, 110, 72}, {237, 237, 47},
        {89, 176, 60}, {44, 209, 59}, {29, 159, 120}, {84, 196, 196}, {45, 141, 190},
        {52, 93, 169}, {124, 80, 164}, {167, 27, 106}, {224, 127, 150}};

    public static ColorModel cm = ColorModel.getRGBdefault();
    /**
     * 32 steps per number, ten numbers per hue and 14 hues give 4480 entries.
     */
    public static int[] colorarrayints = new int[32 * 10 * BASE.length];
    public static Color[] colorarray = new Color[colorarrayints.length];
    static Hashtable colorOfPixel = new Hashtable();

    static {
        // Filled from the top down so that where several numbers give the same pixel, colorOfPixel
        // keeps the lowest; every number from 9 to 10 within a hue is white.
        for (int i = colorarrayints.length - 1; i >= 0; i--) {
            double c = i / 32.0;
            int[] base = BASE[(int) (c / 10)];
            double shade = c % 10;
            int[] rgb = new int[3];
            // 15.0 is hue 1 at shade 5, its base colour; 12.5 is half as bright.
            for (int k = 0; k < 3; k++)
                rgb[k] = (int) Math.round(shade < 5 ? base[k] * shade / 5
                                          : base[k] + (255 - base[k]) * Math.min(1, (shade - 5) / 4));
            colorarray[i] = new Color(rgb[0], rgb[1], rgb[2]);
            colorarrayints[i] = colorarray[i].getRGB();
            colorOfPixel.put(new Integer(colorarrayints[i]), new Double(c));
        }
    }

    /**
     * The lowest colour number drawn with this ARGB pixel value; 0 for a pixel of no colour.
     */
    public static double mapColorToSolsaRioColor(int pixel) {
        // Keys are getRGB values, which carry full alpha, so the pixel must carry full alpha too.
        Double c = (Double) colorOfPixel.get(new Integer(pixel));
        return c == null ? 0 : c.doubleValue();
    }
}
