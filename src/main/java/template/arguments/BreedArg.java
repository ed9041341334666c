package template.arguments;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;
import com.sun.java.util.collections.Iterator;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import template.Util;

public class BreedArg extends BaseArg {
    JComboBox cb; 
    JLabel name;
    
    public String toString() {
    	if (((String)cb.getSelectedItem()).equals("<none>"))
    	    return "0";
    	else
    	    return (String)cb.getSelectedItem();
    }
    
    public String save() {
        String s = argType() + "   ";
	    s += Util.quote( getLabel()) + " ";
	    s += Util.quote( (String)cb.getSelectedItem()) + "\n";
	    return s;
    }
    
    public boolean load( ArrayList a) {
        try {
            Iterator i = a.iterator();
            String label = (String)i.next();
            // The leading type token is optional and skipped if present. Too few tokens throw,
            // which is caught and returns false.
            if( label.equals(argType()))
                label = (String)i.next();
	        setLabel( label); // label
	        // A breed not yet in the list leaves the current selection unchanged.
	        cb.setSelectedItem( i.next());
	        return true;
	    } catch( Exception e) {
	        System.err.println( "Error loading breedArg: " + e);
	        return false;
	    }
    }

    /** Replaces the breed choices with the given collection, keeping the selection. */
    public void updateBreeds( Collection breeds) {
	
	Iterator i = breeds.iterator();
	Object sel = cb.getSelectedItem();
	cb.removeAllItems();
	cb.addItem( "<none>");
	while( i.hasNext()) 
	    cb.addItem( i.next());
	cb.setSelectedItem( sel);
    }
    
    public String getLabel() {
        return name.getText().trim();
    }
    /** Sets the name of the label and returns the old value. */
    public String setLabel( String s) {
        String old = getLabel();
        // getLabel trims these two spaces off again.
        s += "  ";
        name.setText( s);
        return old;
    }

    /** BreedArg.argType returns the objects type in String. */
    public static String argType() {
	return "BreedArg";
    }

    /** 
     * Construct BreedArg with a label.
     * 
     * @param	label		arguments label
     */
    public BreedArg( String label) {
        this( label, null);
    }

    /**
     * Construct BreedArg with a label and variable.
     * 
     * @param	label		arguments label
     * @param	variable	GUIs variable
     */

    public BreedArg( String label, String variable) {
	this.variable = variable;
	this.cb = new JComboBox();
	cb.addItem( "<none>");

        String s = label + "  ";
        name = new JLabel( s);
        name.setFont(argFont);
	cb.setFont( argFont);
	// Caps the height at the preferred height so BoxLayout cannot stretch the box vertically. The
	// width is left unbounded.
	Dimension d = cb.getMaximumSize();
	d.height = cb.getPreferredSize().height;
	cb.setMaximumSize( d);
        setLayout( new BoxLayout( this, BoxLayout.X_AXIS));
        add( name);
        add( cb);
    }
}
