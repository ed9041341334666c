package template.arguments;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Hashtable;
import com.sun.java.util.collections.Iterator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import template.SliderInfo;
import template.Util;

/**
 * Offers either a constant taken from the slider or a new named slider. The radio buttons choose
 * which input is shown.
 */
public class SliderArg extends BaseArg implements ActionListener, ChangeListener {
    JRadioButton newSlider = new JRadioButton( "Create SolsaRio slider");
    JRadioButton noNewSlider = new JRadioButton( "Use a constant value");
    ButtonGroup bg = new ButtonGroup();
    JSlider value;
    JTextField sliderName = new JTextField(10);
    String prompt;
    JLabel info = new JLabel();
    boolean newSliderP = false;
    JPanel left = new JPanel();
    JPanel right = new JPanel();
    final String newSliderCommand = "new slider";
    final String noNewSliderCommand = "no new slider";
    final String valueCommand = "value";

    /** Sets different Labels of the given values. */
    public void setSliderLabels( int i, int j) {
	Hashtable aTable = new Hashtable();
	
	JComponent show = new JLabel("" + i);
	show.setFont(argFont);
	show.setAlignmentX( JComponent.RIGHT_ALIGNMENT);

	aTable.put( new Integer(i), show );
	i += j;
	i /= 2;
	show =new JLabel("" + i);
	show.setFont(argFont);
	show.setAlignmentX( JComponent.RIGHT_ALIGNMENT);

	aTable.put( new Integer(i), show );
	show = new JLabel("" + j);
	show.setFont(argFont);
	show.setAlignmentX( JComponent.RIGHT_ALIGNMENT);

	aTable.put( new Integer(j), show );
	
	value.setLabelTable( aTable);
    }
    
    /** Returns sliders value, if not new slider is selected or no name has
     * been set. */
    public String toString() {
	if( !newSlider.isSelected() || sliderName.getText().trim().equals(""))
	    return "" + value.getValue();
	// Spaces become hyphens, so "max speed" gives "max-speed".
	return replace( sliderName.getText().trim(), " ", "-");
    }
    
    public String setLabel( String s) {
	String old = getLabel();
	// The label lives in a titled border, and getLabel casts the border back. The border must stay
	// a TitledBorder.
	setBorder( BorderFactory.createTitledBorder(
	    null, s,
	    TitledBorder.LEFT, TitledBorder.TOP, argFont));
	return old;
    }

    public String getLabel() {
	TitledBorder border = (TitledBorder)getBorder();
	return border.getTitle();
    }
  
    /** Returns true if a new slider was selected.*/
    public boolean isNewSlider() {
	// A hidden argument never counts as a new slider.
	return newSlider.isSelected() && isVisible();
    }

    /** Returns info about the slider.  If the no new slider button was
     * chosen, then null is returned.  */
    public SliderInfo getSliderInfo() {

	if( newSlider.isSelected() && isVisible())
	    return new SliderInfo( 
		Util.replace(sliderName.getText().trim(), " ", "-"), value.getMinimum(), value.getMaximum(), 
							    value.getValue());
	else 
	    return null;
    }

    /** Save slider in the format "type label newSlider? visible? sliderName min max value". */
    public String save() {
	// Field order must match load. Like the other arguments, this line ends with a newline.
	String s = argType() + "   ";
	s += Util.quote( getLabel()) + " ";
	s += newSlider.isSelected() + " ";
	s += isVisible() + " ";
	s += Util.quote(sliderName.getText()) + " ";
	s += value.getMinimum() + " ";
	s += value.getMaximum() + " ";
	s += value.getValue() + "\n";
	return s;
    }

    public boolean load( ArrayList a) {
	try {
	    Iterator i = a.iterator();
            String s = (String)i.next();
            // If the first token is not the type name, it is the label.
            if( !s.equals(argType()))
                setLabel( s); // label
	    else
	        setLabel( (String)i.next());
	    Boolean b = new Boolean( (String)i.next());
	    if( b.booleanValue()) 
		newSlider.doClick();
	    else
		noNewSlider.doClick();
	    setVisible(new Boolean( (String)i.next()).booleanValue()); //visible
	    sliderName.setText( (String)i.next()); // slidername
	    // The maximum is set after the minimum and the value last, so the value is clamped into
	    // the loaded range. A non-number throws and returns false, but fields set earlier stay
	    // applied.
	    value.setMinimum( (new Integer( (String)i.next())).intValue()); // min
	    value.setMaximum( (new Integer( (String)i.next())).intValue()); // max
	    value.setValue( (new Integer( (String)i.next())).intValue()); 

	    // The range may have changed, so the labels are rebuilt.
	    setSliderLabels( value.getMinimum(), value.getMaximum());
	    value.setPaintLabels( true);
	    return true;
	} catch( Exception e) {
	    System.err.println( "Error loading sliderArg: " + e);
	    return false; 
	}
    }

    public void actionPerformed( ActionEvent e) {
	// Exactly one of the name field and the slider panel is visible.
	if( newSlider.isSelected()) {
		right.setVisible( false);
		sliderName.setVisible( true);
	    } else {
		sliderName.setVisible( false);
		right.setVisible( true);
	    }
    }

    /** Displays arguments value. */
    public void stateChanged( ChangeEvent e) {
	info.setText( "" +  value.getValue());
    }
    
    /** SliderArg.argType returns the objects type in String. */
    public static String argType() {
	return "SliderArg";
    }

    /**
     * Construct SliderArg without label and with a range from 0 to 0.
     */
    public SliderArg() {
	// Range 0 to 0, value 0.
	this( null, 0, 0);
    }

    /**
     * Construct SliderArg with label and maximum; the default value is half the maximum.
     *
     * @param 	label	label of the slider
     * @param	end	end value
     */
    public SliderArg( String label, int end) {
	// For example, end 100 gives range 0 to 100 with value 50.
	this( label, end, end/2);
    }

    /**
     * Construct SliderArg with label, maximum and default value.
     *
     * @param 	label	label of the slider
     * @param	end	end value
     * @param	def	default value
     */
    public SliderArg( String label, int end, int def) {
	// Note the order: first, def, end, unlike this constructor's end, def.
	this( label, null, 0, def, end);
    }

    /**
     * Construct SliderArg with label, variable, minimum, maximum and default value.
     *
     * @param	label	label of the slider
     * @param	function	GUIs variable
     * @param 	first	start value
     * @param	def	default value
     * @param	end	end value
     */
    public SliderArg( String label, String function, int first, int def, int end) {
	// JSlider throws IllegalArgumentException unless first <= def <= end.
	value = new JSlider( SwingConstants.HORIZONTAL, first, end, def);
	value.setPaintLabels( true);
	setSliderLabels( first, end);
	sliderName.setVisible( false);
	prompt = label;
	variable = function;
	// For example, a 12-point font gives height 22. The width is the slider's preferred width plus
	// 45.
	int height = sliderName.getFont().getSize()+10;
	sliderName.setMaximumSize( 
	    new Dimension( value.getPreferredSize().width + 45, height));
	bg.add(newSlider);
	bg.add(noNewSlider);
	// setSelected fires no action event, so the initial layout is set directly: the name field is
	// hidden and the slider panel is shown.
	noNewSlider.setSelected( true);
	
	left.setLayout( new BoxLayout( left, BoxLayout.Y_AXIS));
	left.add( noNewSlider);
	left.add( newSlider);
	
	right.setLayout( new BoxLayout( right, BoxLayout.Y_AXIS));
	info.setAlignmentX( Component.CENTER_ALIGNMENT);
	right.add( info);
	right.add( value);
	info.setText( "" +  value.getValue());
	setLayout( new BoxLayout( this, BoxLayout.X_AXIS));
	setBorder( BorderFactory.createTitledBorder(
	    null, prompt,
        	TitledBorder.LEFT,
        	TitledBorder.TOP, argFont));
	add( left);
	add( right);
	add( sliderName);

	newSlider.setActionCommand( newSliderCommand);
	noNewSlider.setActionCommand( noNewSliderCommand);
	newSlider.addActionListener( this);
	noNewSlider.addActionListener( this);
	value.addChangeListener( this);
	
	newSlider.setFont( argFont);
	noNewSlider.setFont( argFont);
	value.setFont( argFont);
	sliderName.setFont(argFont);
	info.setFont( argFont);
    }
}
