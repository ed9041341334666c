package template.arguments;

import com.sun.java.util.collections.ArrayList;

import java.awt.Font;

import javax.swing.JPanel;

import template.Util;

/**
 * Base panel for one editable argument. Each subclass writes its state with save() and reads it
 * back with load().
 */
public abstract class BaseArg extends JPanel {
    // field used to set variable in mod
	String variable;
    /** Font size used for the argument's components. */
    int fontSize = 10;
    /**
     * Built once from fontSize when the object is created, so changing fontSize later does not
     * change it. fontSize is declared above so it is set first.
     */
    Font argFont = new Font("dialog.bold", Font.PLAIN, fontSize);

    /** Set label of the command. */
    abstract String setLabel(String s);
    /** Get label of the command. */
    abstract String getLabel();
    /** Saves the argument. */
    abstract String save();
    /** Loads the argument's label and properties from the given
     *  ArrayList. */
    abstract boolean load(ArrayList arg);

    public static String replace( String base, String match, String replacement) {
        return Util.replace( base, match, replacement);
    }
    /** BaseArg.argType returns the objects type in String. */
    public static String argType() {
        return "no type";
    }
    /** Returns the variable associated with this argument. */
    public String getVariable() {
    	return variable;
    }
}
