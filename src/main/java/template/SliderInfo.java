package template;

import solsario.Interface;

/**
 * A slider of the interface that the template makes: the global it sets, its range and value.
 * writeSlider gives its record, placed at the cursor y that the callers move.
 */
public class SliderInfo {

    /**
     * This is one cursor shared by all sliders. resetStatics puts it back to ButtonInfo.START_Y
     * before a new interface is laid out.
     */
    public static int y = ButtonInfo.START_Y;
    public static int sliders = 0;

    public String variable;
    public int min, max, value;

    public SliderInfo(String variable, int min, int max, int value) {
        this.variable = variable;
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public static void resetStatics() {
        y = ButtonInfo.START_Y;
        sliders = 0;
    }

    /**
     * The record Interface.loadFromString reads: slider x y "variable" min max value
     */
    public String writeSlider() {
        // Every slider shares the same x; only y differs between records.
        return "slider " + ButtonInfo.X + " " + y + " " + Util.quote(variable) + " " + min + " " + max
            + " " + value + "\n";
    }

    public void makeSlider(Interface iface) {
        iface.loadFromString(writeSlider(), true);
    }
}
