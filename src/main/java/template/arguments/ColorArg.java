package template.arguments;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import template.Util;

public class ColorArg extends BaseArg {
    /** Color names offered in the list. */
    final String[] colors = 
	{ "black", "grey", "white", "red", 
	  "orange", "brown", "yellow", "green",
	  "lime", "turquoise", "cyan", "sky",
	  "blue", "violet", "magenta", "pink" };
    JComboBox colorList = new JComboBox();
    JLabel name;

    public String toString() {
	return (String)colorList.getSelectedItem();
    }

    public String getLabel() {
	return name.getText().trim();
    }

    public String setLabel( String s) {
	String old = getLabel();
	s += "  ";
	name.setText( s);
	return old;
    }
 
    public String save() {
	// Format is type, quoted label, quoted colour name.
	String s = argType() + "   ";
	s += Util.quote( getLabel()) + " ";
	s += Util.quote( toString()) + "\n";
	return s;
    }

    public boolean load( ArrayList a) {
	try {
	    // This removes the type token from the caller's list. An empty list throws, which is
	    // caught and returns false.
	    if( ((String)a.get(0)).equals( argType())) a.remove(0);
	    Iterator i = a.iterator();
	    setLabel( (String)i.next());
	    // A name not in colors leaves the selection unchanged.
	    colorList.setSelectedItem( i.next());
	    return true;
	} catch( Exception e) {
	    System.err.println( "Error loading colorArg: " + e);
	    return false; 
	}
    }

    /** ColorArg.argType returns the objects type in String. */
    public static String argType() {
	return "ColorArg";
    }

    /**
     * Construct ColorArg with a label and default color
     * 
     * @param	label	arguments label
     */
    public ColorArg( String label) {
        this( label, "black");
    }

    /**
     * Construct ColorArg with a label and default color
     * 
     * @param	label		arguments label
     * @param	defaultValue	default color
     */
    public ColorArg( String label, String defaultValue) {
    	   this( label, null, defaultValue);
    }

    /**
     * Construct ColorArg with a label and default color
     * 
     * @param	label		arguments label
     * @param	variable	GUIs variable
     * @param	defaultValue	default color
     */
    public ColorArg( String label, String variable, String defaultValue) {
	this.variable = variable;
	name = new JLabel( label + "  ");
	for( int i=0; i < colors.length; i++)
	    colorList.addItem( colors[i]);
	// defaultValue must not be null. An empty string picks a random index below colors.length, for
	// example 0.99 * 16 gives 15.
	if( defaultValue.equals(""))
	    colorList.setSelectedIndex( 
			(int)(Math.random() * colors.length));
	else 
	    colorList.setSelectedItem( defaultValue.toLowerCase());
	
        setLayout(new BoxLayout( this, BoxLayout.X_AXIS));
        add( name);
        add( colorList);
	
	name.setFont( argFont);
	colorList.setFont( argFont);
	// Caps the height so the list is not stretched vertically.
	Dimension d = colorList.getMaximumSize();
	d.height = colorList.getPreferredSize().height;
	colorList.setMaximumSize( d);
    }
}
