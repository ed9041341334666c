package template;

import com.sun.java.util.collections.Iterator;
import com.sun.java.util.collections.Set;
import com.sun.java.util.collections.TreeSet;

import java.awt.CardLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import solsario.Interface;

/**
 * BreedFunctions shows and manages the functions defined for a breed.
 *
 */

public class BreedFuncs
    extends JPanel
{
    

    /**
     * Header word of the saved text for one breed.
     */
    public static String breedFuncsWord = "Breed";


    //the actual breed for which functions are defined
    //also returned by toString();
    String breed;  	

    protected BreedProps properties;
    CardLayout layout = new CardLayout();
    protected Template t;
    JScrollPane scrollPane = new JScrollPane();
    JPanel lowerPanel = new JPanel();	
    JPanel mainPanel = new JPanel();

    //the function page currently shown
    BaseFunc currentFunction;	

    String lastFunction;
    Preview preview = new Preview();
    /**
     * Sorted through BaseFunc.compareTo, so adding a page whose name is already present leaves the
     * set unchanged.
     */
    Set pages = new TreeSet();	//Collection of the BaseFuncs, sorted
    								
    
    //returns the breed
    public String getBreed() {
            return breed;
    }
	
    //sets the actual breed
    public void setBreed(String breed) {
            this.breed = breed;
    }

    /**
     * Fills the pages with every function the breed can have: a turtle breed's custom function.
     */
    public void addFunctions()
    {
	add(new template.turtleFuncs.Custom(t.breeds));
    }
    
        
    public void setup() 
    {
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(lowerPanel);
        mainPanel.add(Box.createVerticalGlue());
       
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));

        lowerPanel.setLayout(new BoxLayout(lowerPanel, BoxLayout.X_AXIS));
        lowerPanel.add(scrollPane);
        scrollPane.setBorder(null);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(mainPanel);
        add(preview);
    
	    // create new breed properties pane
        properties = new BreedProps(breed, this);
        
	// add all the functions to the possible list
        addFunctions();

        // set the list of possible functions
	    properties.setPossibleFuncs(getAllFuncs());
         
	/** now add any predefined functions to the functions defined list_*/
	addPredefinedFuncs();

        // Button actions in the properties pane are ignored until this point.
        properties.enable();	
    }
    

    /**
     * Adds all the predefined functions
     * That is the turtleFuncs that are defined as 
     * PredefinedP
     */
    public void addPredefinedFuncs() {
        
        BaseFunc[] funcs = getAllFuncs();
	    
	    for (int i = 0; i < funcs.length; i++) {
	        // Only predefined functions that are not observer functions are added to the defined
	        // list.
	        if (!funcs[i].isObsFunc() && (funcs[i].isPredefined())) {
			properties.addFunc(funcs[i]);
	        }
	    }
    }

/**
 * 
 * adds a new BaseFunc to the panel pages
 * @param function BaseFunc to add
 */
public void add(BaseFunc function) {
	pages.add(function);
	// The user's mouse on the page brings the preview up to what the page now writes.
	function.addMouseMotionListener(new MouseMotionAdapter() {
	    public void mouseMoved(MouseEvent e) {
	        updatePreview(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), BreedFuncs.this));
	    }
	});
}
	

/**
 * 
 * removes a BaseFunc from the panel pages
 * @param function BaseFunc to remove
 */
public void remove(BaseFunc function) {
	pages.remove(function);
	properties.remove(function);
}
	

/**
 * 
 * removes all functions and widgets from panel page
 */
public void removeAll()  {
	pages.clear();
	properties.removeAll();
}
	



    /**
     * Leaves no pages at all until addFunctions runs again, as load does when restartp is set.
     */
    public void restart() {
        removeAll();
    }


//Switches to the page of the given function
    public void show(BaseFunc function) 
    {
    	if (function.getComponentCount() == 0 || !(function.getComponent(function.getComponentCount() - 1) instanceof Box.Filler))
    	    function.add(Box.createVerticalGlue());
    	scrollPane.setViewportView(function);
    	currentFunction = function;
    	updatePreview();
        lowerPanel.validate();
        lowerPanel.revalidate();
        lowerPanel.repaint();
	
    }


    public void updatePreview() {
        updatePreview(null);
    }
    
//Updates the preview unless the point lies inside the preview's bounds
    public void updatePreview(Point p) {
        // A null point always refreshes; a point inside the preview leaves it as it is.
        if (p==null || !preview.getBounds().contains(p)) {
            preview.preview(currentFunction, this);
        }
    }


    // relies on the name of the note being the same as the
    // command that will be type-written on the screen
    public BaseFunc getFunction(String str) {
    	// Exact, case-sensitive match on the displayed name; returns null when no page matches.
    	Iterator it = pages.iterator();
        while (it.hasNext()) {
            BaseFunc page = (BaseFunc)it.next();
            if (page.getName().equals(str)) {
	        return page;
            }
        }
        return null;
    }

	/**
	 * Forwards the message to the different BaseFunc
	 * to update their breeds
	 * @see BaseFunc#updateBreeds
	 */
	public void updateFuncBreeds()
	{
		Iterator it = pages.iterator();
		while (it.hasNext()) {
			BaseFunc page = (BaseFunc)it.next();
			page.updateBreeds();
		}		
	}

    public BreedProps getProps() {
        return properties;
    }

	/**
	 * Breeds whose name starts with "<" get no breed suffix
	 * @param func Function to be transformed
	 * @return The code transformed
	 */
    public String writeFunction(BaseFunc func)
    {
    	// A null function writes nothing and returns null.
    	String ret = "", endBreed = "-";
    	if (func == null) {
    		return null;
    	}
    
    	if (breed.startsWith("<")){
            ret = "to " + func.getCommand() + "\n"; 
	}
        else {
            // The breed becomes a hyphen suffix: command "move-forward" for breed "frogs" gives
            // "to move-forward-frogs".
            ret = "to " + func.getCommand() + endBreed + breed + "\n";
     }	
        return ret + func.getBody() + "\n";
        
    }


    public String writeFunctions(boolean obs) {
        return writeFunctions(null, obs);
    }

    /**
     * obs picks observer functions when true and breed functions when false; each function is
     * followed by a blank line.
     */
    public String writeFunctions(String tab, boolean obs) {
    BaseFunc[] funcs = getDefinedFuncs();
    String ret = "";	
    	if (funcs == null) {
		    return ret;
    	}
    	for (int i=0; i<funcs.length; i++) {
    	    if (obs == funcs[i].isObsFunc()) {
    	    	ret += writeFunction(funcs[i]) + "\n";
    	    }
    	}
    	return ret;
    }

    
    /**
     * Writes all the sliders in the particular breed
     *
     */
    public String writeSliders()
    {
    BaseFunc[] funcs = getDefinedFuncs();
    String ret = "";
    	if (funcs == null) {
    		return ret;
    	}
    	for (int i=0; i<funcs.length; i++) {
    	    ret += funcs[i].writeSliders();
    	}
    	return ret;
    }


    /**
     * Moves the layout cursors by the same 30 per slider as BaseFunc.writeSliders.
     */
    public void makeSliders()
    {
        BaseFunc[] funcs = getDefinedFuncs();
        if (funcs == null) {	
        	return;
        }
        Interface iface = t.app.iface;
        
        for (int i=0; i<funcs.length; i++) {
            SliderInfo[] sliderInfo = funcs[i].getSliderInfo();
            if (sliderInfo != null) {
        		for (int j=0; j<sliderInfo.length; j++) {
        			System.out.println("writing slider "+j);
        			sliderInfo[j].makeSlider(iface);
        			SliderInfo.sliders++;
					SliderInfo.y += 30;
					ButtonInfo.y += 30;
        		}
    		}
		}
    }    

    /**
     * Moves the layout cursors by the same 40 per button as BaseFunc.writeButtons.
     */
    public void makeButtons(){
        BaseFunc[] funcs = getDefinedFuncs();
        if (funcs == null)
            return;
        Interface iface = t.app.iface;
        
        for (int i=0; i<funcs.length; i++) {
            ButtonInfo[] buttonInfo = funcs[i].getButtonInfo();
            if (buttonInfo != null) {
                for (int j=0; j<buttonInfo.length; j++) {
                    System.out.println("writing button "+j);
                    buttonInfo[j].makeButton(iface);
                    ButtonInfo.buttons++;
                    SliderInfo.y += 40;
                    ButtonInfo.y += 40;
                }
            }
        }
    }

    
    /**
     * Writes all the buttons in a certain breed
     *
     */
    public String writeButtons()
    {
        BaseFunc[] funcs = getDefinedFuncs();
       
        String ret = "";
        if (funcs == null)
        {
        	return ret;
        }

        for (int i=0; i<funcs.length; i++) 
        {
            ret += funcs[i].writeButtons();
        }
        return ret;
    }

    
    /**
     * Appends each variable not yet found in str, each followed by a space; presence is tested
     * for the whole word.
     */
    public String writeVariables(String str, int type)
    {
        BaseFunc[] breedFuncs = getDefinedFuncs();
        if (breedFuncs == null) {
        	return str;
      	}
       
      	for (int i=0; i<breedFuncs.length; i++) {
            String[] vars = breedFuncs[i].getVariables(type);
            if (vars != null) {
	        for (int j=0; j<vars.length; j++) {
                    if ((" " + str).indexOf(" " + vars[j] + " ") == -1) {
                        str += vars[j] + " ";
                    }
	        }
	    }
	}
	return str;
    }


    public String[] getAllFuncNames() {
	BaseFunc[] f = getAllFuncs();
	String[] ret = new String[f.length];
	for (int i=0; i<f.length; i++) {
	    ret[i] = f[i].getName();
	}
	return ret;
    }


    /**
     * Null, not an empty array, when no function is defined.
     */
    public BaseFunc[] getDefinedFuncs() {
        return properties.getDefinedFuncs();
    }
    

    public BaseFunc[] getAllFuncs() {
        return (BaseFunc[])pages.toArray(new BaseFunc[0]);
    }


    /**
     * A "Breed <name>" line followed by the saved text of each defined function, in the order they
     * were defined.
     */
    public String save() {
	String str = breedFuncsWord + " " + getBreed() + "\n";
	BaseFunc[] funcs = getDefinedFuncs();
	if (funcs == null) {
	    return str;
	}	
	for (int i=0; i<funcs.length; i++) {
	    str += funcs[i].save();
	}
	return str;
    }


    public boolean load(String str) {
	return load(str, false);
    }


    public boolean load(String str, boolean restartp) {
	// Rebuilds fresh pages so loaded values do not land on pages left from before.
	if (restartp) {
            removeAll();
            addFunctions();
	}
        String[] f = Util.split(str, BaseFunc.functionWord + " ");
        boolean goodp = true;
        for (int i=0; i<f.length; i++) {
            f[i] = f[i].trim();
            if (f[i].equals("")) {
                continue;
            }
            int n = f[i].indexOf("\n");
            if (n == -1) n = f[i].length();     // a function saved without arguments
            // The first line of each chunk is the function name; a name with no matching page is
            // skipped and does not fail the load.
            BaseFunc page = getFunction(f[i].substring(0,n));
            if (page != null) {
                // After the first failure the && skips load for every later page, so later pages
                // are neither loaded nor added to the defined list.
                goodp = goodp && page.load(f[i]);
                if (goodp) {
                    properties.addFunc(page);
                }
            }
        }
        return goodp;
    }


    public BreedFuncs(String breed, Template t) {
        super();
        this.breed = breed;
        this.t = t;
    }


}
