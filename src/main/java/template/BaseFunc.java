/*
 * Abstract Swing panel for one editable function page, whose subclasses supply the generated body
 * and description and fill the four argument arrays. The name label gives the page's display name,
 * its command form and its sort order. save writes a "Function <name>" header and then each
 * argument's text in slider, breed, color and choice order, and load reads those lines back by
 * type. writeSliders and writeButtons build text from each page's widgets and move the static y
 * positions and counters on SliderInfo and ButtonInfo, which every page shares, so call order
 * decides where each widget lands.
 */
package template;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import template.arguments.BreedArg;
import template.arguments.ChoiceArg;
import template.arguments.ColorArg;
import template.arguments.SliderArg;

/**
 * BaseFunc is the abstract class for the function pages that are shown
 * on the screen for breed or observer definitions.
 *
 */

public abstract class BaseFunc 
    extends JPanel
    implements com.sun.java.util.collections.Comparable
{

    static { functionWord = "Function"; }
        
    /**
     * The static block sets this to "Function", and save writes it before the name, so it marks
     * where each saved function starts.
     */
    public static String functionWord;

    /**
     * Each of these arrays may stay null; updateBreeds, getSliderInfo and save all skip a null
     * array.
     */
    protected SliderArg sliderArgs[];
    protected BreedArg breedArgs[];
    protected ColorArg colorArgs[];
    protected ChoiceArg choiceArgs[];

    protected JLabel funcName;

    protected boolean obsFuncP = false;
    protected boolean inWanderP = true;
    
	/**
	 * Indicates whether the function is already defined by the template.
     */
    protected boolean predefinedP = false;;

    protected Collection breeds;

    public final static int TURTLE_VARS = 0;
    public final static int GLOBAL_VARS = 1;
    public final static int PATCH_VARS = 2;
    

    public static String  replace(String str, String oldStr, String newStr)
    {
    	return Util.replace(str, oldStr, newStr);
    }
    
	/**
	 * Update the list of breeds
	 */
	public void updateBreeds()
	{
		if (breedArgs == null){
			return;			
		}
		
		for (int i = 0; i < breedArgs.length; i++) {
			// Every breed argument gets the same breeds collection, which this class never assigns
			// itself.
			breedArgs[i].updateBreeds(breeds);
		}
	}
    


    public abstract String getBody();
    public abstract String describe();


    public String getName() {
	return funcName.getText();
    }


    public String toString() {
	return getName();
    }

///Translate the name of the function into a command name in the language

    public String getCommand() {
        return toCommand(funcName.getText());
    }
    
    /**
     * Lower-casing happens before spaces become hyphens, so "Move Forward" becomes "move-forward".
     */
    public static String toCommand(String name)
    {
        return replace(name.toLowerCase(), " ", "-");
    }
    
    public static String quote(String s) {
    	return Util.quote(s);
    }

    public boolean finished() {
	return true;
    }


    /**
     * @return SliderInfos of the new sliders, or null if there are no slider arguments
     */
    public SliderInfo[] getSliderInfo() {
        // With no slider arguments the result is null, but with slider arguments that are not new
        // sliders it is an empty array.
        if (sliderArgs == null) {
        	return null;
        }
        Collection sliders = new ArrayList();
        for (int i=0; i<sliderArgs.length; i++) {
            if (sliderArgs[i].isNewSlider()) {
	        sliders.add(sliderArgs[i].getSliderInfo());
            }
        }
        return (SliderInfo[])sliders.toArray(new SliderInfo[0]);
    }


    /**
     * Returns an empty string rather than null when there are no sliders
     * @return
     */
    public String writeSliders() {
    SliderInfo[] sliderInfo = getSliderInfo();
    String ret = "";
        if (sliderInfo == null) {
        	return ret;
       	}
        for (int i=0; i<sliderInfo.length; i++) {
        ret += sliderInfo[i].writeSlider();
		// Both static y positions move down 30 for each slider written, so the next slider or
		// button is placed below this one.
		SliderInfo.y += 30;
		ButtonInfo.y += 30;
		SliderInfo.sliders++;
        }
        return ret;
    }


    public ButtonInfo[] getButtonInfo() {
        // With null here, writeButtons writes nothing unless a subclass returns buttons.
        return null;
    }


    public String writeButtons() {
	ButtonInfo[] buttonInfo = getButtonInfo();
	String ret = "";
    if (buttonInfo == null) {
    	return ret;
   	}
	for (int i=0; i<buttonInfo.length; i++) {
	    ret += buttonInfo[i].writeButton();
	    // Buttons take 40 pixels of height where sliders take 30.
	    ButtonInfo.y += 40;
	    SliderInfo.y += 40;
	    ButtonInfo.buttons++;
	}
	return ret;
    }


    public boolean isObsFunc() {
        return obsFuncP;
    }


    public boolean isInWander() {
        return inWanderP;
    }

	/**
	 * @return whether the function is already defined by the template
	 */
    public boolean isPredefined() {
        return predefinedP;
    }


    public String[] getVariables(int type)
    {
        return null;
    }


    public String save()
    {
        // A page named "Wander" with one slider gives "Function Wander\n", the slider's saved
        // text, then an empty line that ends the block.
        String str = functionWord + " " + getName() + "\n";
        if (sliderArgs != null) {
            for (int i=0; i<sliderArgs.length; i++) {
                    str += sliderArgs[i].save();
            }
        }
	if (breedArgs != null) {
	    for (int i=0; i<breedArgs.length; i++) {
		str += breedArgs[i].save();
	    }
	}
	if (colorArgs != null) {
	    for (int i=0; i<colorArgs.length; i++) {
		str += colorArgs[i].save();
	    }
	}
	if (choiceArgs != null) {
	    for (int i=0; i<choiceArgs.length; i++) {
		str += choiceArgs[i].save();
	    }
	}
	str += "\n";
        return str;
    }


    /// Loads the argument values from the saved text
    public boolean load(String str) 
    {
        int i, slidersn=0, colorsn=0, breedsn=0, choicesn=0;
        // Each line goes to the next argument of the type its prefix matches, in the order save
        // wrote them. Lines with no matching prefix, such as the header, are skipped. A surplus
        // line of a type returns false at once, and the arguments loaded before it keep their new
        // values.
        String lines[] = Util.split(str, "\n");
        for (i=0; i<lines.length; i++) {
			if (lines[i].startsWith(SliderArg.argType())) {
			    if (slidersn >= sliderArgs.length) { return false; };
			    sliderArgs[slidersn++].load(Util.parse(lines[i]));
			} else if (lines[i].startsWith(BreedArg.argType())) {
			    if (breedsn >= breedArgs.length) { return false; };
			    breedArgs[breedsn++].load(Util.parse(lines[i]));
			} else if (lines[i].startsWith(ColorArg.argType())) {
			    if (colorsn >= colorArgs.length) { return false; };
			    colorArgs[colorsn++].load(Util.parse(lines[i]));
			} else if (lines[i].startsWith(ChoiceArg.argType())) {
			    if (choicesn >= choiceArgs.length) { return false; };
			    choiceArgs[choicesn++].load(Util.parse(lines[i]));
			}
        }
        return true;
    }


    public int compareTo(Object obj) {
	// Pages order by name alone, so two pages with equal names compare as 0; any other object
	// gives -1.
	if (obj instanceof BaseFunc) {
	    return (getName().compareTo(((BaseFunc)obj).getName()));
	}
	return -1;
    }


    protected BaseFunc() {
        super();
        funcName = new JLabel();
        Font f = funcName.getFont();
        // Keeps the label's font family but makes it bold at 16 points.
        funcName.setFont(new Font(f.getName(), Font.BOLD, 16));
    }


}
