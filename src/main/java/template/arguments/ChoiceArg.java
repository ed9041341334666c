package template.arguments;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Two exclusive radio buttons, with the first as the default. Switching them shows or hides the
 * optional panels.
 */
public class ChoiceArg extends BaseArg implements ActionListener {
    ButtonGroup bg = new ButtonGroup();
    JLabel name;
    JRadioButton defaultRB, noDefaultRB;
    JPanel defaultPanel, noDefaultPanel; // panels to be displayed
    /**
     * actionPerformed compares these by reference. They match because the buttons are given these
     * same String objects as action commands.
     */
    final String defaultCommand = "default command";
    final String noDefaultCommand = "other command";

    /** Sets the name of the label and returns the old value. */
    public String setLabel( String s) {
	String old = getLabel();
	s += "  ";
	name.setText( s);
	return old;
    }

    public String getLabel() {
	// Trims the two spaces that setLabel appends.
	return name.getText().trim();
    }

    public void setDefaultRBLabel( String s) {
	defaultRB.setText( s);
    }

    public String getDefaultRBLabel() {
	return defaultRB.getText();
    }

    public void setOtherRBLabel( String s) {
	noDefaultRB.setText( s);
    }

    public String getOtherRBLabel() {
	return noDefaultRB.getText();
    }

    /** ChoiceArg.argType returns the objects type in String. */
    public static String argType() {
	return "ChoiceArg";
    }
    

    /** Saves the argument. */
    public String save() {
	// Only the type and "true" or "false" for the default button are stored. Labels and panels are
	// not saved.
	return ( argType() + "  " + defaultRB.isSelected() + "\n");
    }
    
    /** Loads the argument. */
    public boolean load( ArrayList aList) {
	try {
	    Iterator i = aList.iterator();
	    String choice = (String)i.next();
	    // The type token is optional. Any text other than "true", ignoring case, selects the
	    // second button.
	    if( choice.equals(argType()))
	        choice = (String)i.next();
	    Boolean b = new Boolean( choice);
	    // doClick fires actionPerformed, so panel visibility follows the loaded choice.
	    if( b.booleanValue()) 
		defaultRB.doClick();
	    else
		noDefaultRB.doClick();
	    return true;
	}
	catch( Exception e) {
	    System.err.println( "Error loading choiceArg: " + e);
	    return false;
	}
    }

    /** Returns true if the default option is selected. */
    public boolean isDefaultSelected() {
	return defaultRB.isSelected();
    }

    public String toString() {
	return (defaultRB.isSelected()) ? defaultRB.getText() : noDefaultRB.getText();
    }

    /** Sets the panels which are displayed during use */
    public void setPanels( JPanel one, JPanel two) {
	defaultPanel = one;
	noDefaultPanel = two;
	// Either panel may be null. Only the second panel is hidden, matching the default button
	// selected at construction.
	if( two != null)
	    noDefaultPanel.setVisible(false);
    }

    public JPanel getDefaultPanel() {
	return defaultPanel;
    }

    public JPanel getOtherPanel() {
	return noDefaultPanel;
    }

    /* hide panel two when default option is selected */
    public void actionPerformed( ActionEvent e) {
	String command = e.getActionCommand();
	// With no panels there is nothing to toggle.
	if( defaultPanel == null && noDefaultPanel == null)
	    return;
	else if( noDefaultPanel != null) {
	    if( command == defaultCommand)
		noDefaultPanel.setVisible(false);
	    else if( command == noDefaultCommand)
		noDefaultPanel.setVisible(true);
	}
	if( defaultPanel != null) {
	    if( command == defaultCommand)
		defaultPanel.setVisible(true);
	    else if( command == noDefaultCommand)
		defaultPanel.setVisible(false);
	}
    }

    /**
     * Construct ChoiceArg with a label and the labels of the radio button
     * 
     * @param	label		arguments label
     * @param	rb1		label of the first radio button
     * @param	rb2		label of the second radio button
     */
    public ChoiceArg( String label, String rb1, String rb2) {
	this( label, rb1, rb2, null, null);
    }

    /**
     * Construct ChoiceArg with a label and the labels of the radio button
     * 
     * @param	label		arguments label
     * @param	rb1		label of the first radio button
     * @param	rb2		label of the second radio button
     * @param	one		panel to be shown, if first radiobutton selected
     * @param	two		panel to be shown, if second radiobutton selected
     */
    public ChoiceArg( String label, String rb1, String rb2, JPanel one,
								 JPanel two) {
	this( label, null, rb1, rb2, one, two);
    }

    /**
     * Construct ChoiceArg with a label, variable and the labels of the radio button
     * 
     * @param	label		arguments label
     * @param	function	GUIs variable
     * @param	rb1		label of the first radio button
     * @param	rb2		label of the second radio button
     * @param	one		panel to be shown, if first radiobutton selected
     * @param	two		panel to be shown, if second radiobutton selected
     */
    public ChoiceArg( String label, String function, String rb1, String rb2, 
						JPanel one, JPanel two) {
	name = new JLabel( label + "  ");
	defaultRB = new JRadioButton( rb1);
	noDefaultRB = new JRadioButton( rb2);
	// setSelected(true) below fires no action event, so the initial visibility comes only from
	// this call.
	setPanels( one, two);
	variable = function;
	// listeners of two panes
	defaultRB.setActionCommand( defaultCommand);
	noDefaultRB.setActionCommand( noDefaultCommand);
	defaultRB.addActionListener(this);
	noDefaultRB.addActionListener(this);

	// The group keeps exactly one button selected.
	bg.add( defaultRB);
	bg.add( noDefaultRB);
	defaultRB.setSelected( true);

	setLayout( new BoxLayout( this, BoxLayout.X_AXIS));
	add( name);
	add( defaultRB);
	add( noDefaultRB);
	
	name.setFont( argFont);
	defaultRB.setFont( argFont);
	noDefaultRB.setFont( argFont);
    }
}
