package solsario;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * An AWT container that stacks its children from top to bottom, each as wide as the box.
 */
public class Box extends Container {

    GridBagConstraints c = new GridBagConstraints();

    public Box() {
        setLayout(new GridBagLayout());
        // Column 0 with the default relative row puts each child below the last.
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
    }

    public static Box createVerticalBox() {
        return new Box();
    }

    protected void addImpl(java.awt.Component comp, Object constraints, int index) {
        // GridBagLayout keeps its own copy of c, so later changes to c do not move earlier
        // children.
        super.addImpl(comp, constraints == null ? c : constraints, index);
    }
}
