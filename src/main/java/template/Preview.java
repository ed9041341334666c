package template;

import javax.swing.JTextArea;

/**
 * Shows the code that a function page generates.
 */
public class Preview extends JTextArea {

    public Preview() {
        super(6, 40);
        setEditable(false);
    }

    public void preview(BaseFunc func, BreedFuncs funcs) {
        // No function, or a function that writes no code, leaves the area empty.
        String code = func == null ? null : funcs.writeFunction(func);
        setText(code == null ? "" : code);
    }
}
