package template;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import template.turtleFuncs.Custom;

public class BreedProps extends JPanel implements ActionListener, ListSelectionListener {

    /**
     * Placeholder row shown until the first function is added; getSelectedFunction returns null
     * for it because it is not a BaseFunc.
     */
    static String noFunctions = "<no functions>";
    //Functions that can be defined for the breed
    BaseFunc[] possibleFunctions;

    Collection commands = new ArrayList();
    
    //Functions in the breed that have been defined, i.e. pages created for it    
    Collection functions = new ArrayList();
    DefaultListModel fdModel = new DefaultListModel(); //functions defined model
    JList functionsDefined = new JList(fdModel); //functions defined
    String name; 	//Breed or observer name
    JLabel title;
    //true until the first function has been added
    boolean firstTime = true; 
    
    //Action commands
    final String editCommand = "edit function";    
    /**
     * actionPerformed compares these with ==, so buttons must be given these same constants as
     * their action commands.
     */
    final String newCommand = "new function";
    final String removeCommand = "remove function";
    final String listCommand = "list command";
    final String describeCommand = "describe command";
    //Own Buttons
    JButton editFunction = new JButton("Edit Function");
        
    JButton newFunction = new JButton("New");

    JButton removeFunction = new JButton("Remove");


    JButton describeFunction = new JButton("Describe");


    BreedFuncs funcs; 		///The Breedfuncs object that originated this Properties
    JPanel subPanel = new JPanel();	
	boolean enabled = false;

    /**
     * Adds a function to the Properties
     * in the fdModel defined list
     *
     * @param func
     * @return always true
     */
    public boolean addFunc(BaseFunc func)
    { 
        // this is the first function to be added 
        if (firstTime) {
            // so remove the "no functions" message 
            fdModel.removeElement(noFunctions);
            firstTime = false; // no longer first time
            // enable the editFunctions button
            editFunction.setEnabled(true); 
        }

        // if the collection doesn't contain the function
        if (!functions.contains(func)) { 
            functions.add(func);
            fdModel.addElement(func);
            // Selecting the new entry fires valueChanged, which calls editListen, so an added
            // function's page is shown at once.
            functionsDefined.setSelectedIndex(fdModel.indexOf(func));
        }
	return true;
    }



    /**
    * Updates the list containing the possible functions
    * 
    * @param possibleFuncs The new list of possible functions
    */
    public void setPossibleFuncs(BaseFunc[] possibleFuncs)
    {
    	possibleFunctions = possibleFuncs;
    }
    
    
    
    /**
     * Properly remove a function of the list
     *
     * @param func BaseFunc to be removed
     */
    public void removeFunc(BaseFunc func)
    {
       	int n;

        // If the model contains the function to be removed.
        if (fdModel.contains(func)) {
            // The new selection comes from the selected index, not from where func sits: with
            // index 3 selected, index 2 is selected after removal; with index 0 or nothing
            // selected, index 0 is.
            n = functionsDefined.getSelectedIndex();

	        // select the previous entry afterwards, or the first
	        // one when nothing or the first entry is selected
	        if (n < 1) {
                n = 1;
            }
            fdModel.removeElement(func);
            functionsDefined.setSelectedIndex(n - 1);
        }
        // if the collection contains the element then remove it.
        if (functions.contains(func)) {
            functions.remove(func);             
        }
    }

	/**
	 * Removes all the functions from the properties
	 * 
	 */
	public void removeAll()
	{
		// Neither the placeholder row nor firstTime is restored here.
		fdModel.clear();
		functions.clear();
	}

    /**
     * Checks if a function is contained the functionsDefined
     * 
     * @param func BaseFunc to be found
     * @return boolean telling if the function was found
     */
    public boolean contains(BaseFunc func) {
        return functions.contains(func);
    }

    /**
     * Gets all the functions defined
     *
     * @return BaseFunc[] with the functions or null if no 
     * function is defined
     */
    public BaseFunc[] getDefinedFuncs() {
        if (functions.isEmpty()) {
            return null;
        }
        // Functions come back in the order they were added.
        return (BaseFunc[])functions.toArray(new BaseFunc[0]);
    }


    /**
     * Returns all the names of the functions defined
     * 
     * @return array of strings with the functions that have been defined or null
     * if no functions have been defined
     */
    public String[] getFuncNamesDefined() 
    {
        BaseFunc[] f = getDefinedFuncs();
        if (f == null) {
            return null;
        }
        String[] ret = new String[f.length];
        for (int i=0; i<f.length; i++) {
            ret[i] = f[i].getName();
        }
        return ret;
    }


    /**    
     *
     * @return The function selected, or null if nothing or no function is selected
     */
    public BaseFunc getSelectedFunction() 
    {
    	if (functionsDefined.getSelectedIndex() < 0 )
    	   return null;
    	// The row may be the placeholder string, so its type is checked before the cast.
    	Object selected = fdModel.elementAt(functionsDefined.getSelectedIndex()); 	
    	
        if (!(selected instanceof BaseFunc)) {
            return null;
        }
        return (BaseFunc)selected;
    }


    public void enable() {
        enabled = true;
    }


    /**
     * Keeps one unchanged Custom function defined and replaces each
     * changed Custom function in the possible list by a fresh one
     * 
     */
    public void updateCustoms()
    {
        

        Custom custom;
        boolean found_unused = false;
		int i;

        // A snapshot taken before the loop, so removals below do not disturb the iteration.
        BaseFunc[] definedFuncs = getDefinedFuncs();

        for (i=0; i < definedFuncs.length ; i++){

            if (! (definedFuncs[i] instanceof Custom)){
                continue;
            }

            if (!((Custom)definedFuncs[i]).isChanged()) {

                // The first unchanged Custom stays defined; every later unchanged one is removed
                // from the defined list and from the pages.
                if (found_unused){
                    removeFunc(definedFuncs[i]);
                    funcs.remove(definedFuncs[i]);
                } else {
                    found_unused = true;
                }
            } else if (java.util.Arrays.asList(possibleFunctions).contains(definedFuncs[i])) {
                // A changed Custom keeps its page, and a fresh Custom takes its slot in the
                // possible list so "New" can offer an unused one; once only.
                custom = definedFuncs[i].isObsFunc() ? new template.observerFuncs.Custom(funcs.t.breeds)
                                                     : new Custom(funcs.t.breeds);
               	Util.replaceFirst(possibleFunctions, definedFuncs[i], custom);
		        funcs.add(custom);
            }
        }
    }
   
    ///actionPerformed of the BreedPage
    public void actionPerformed(ActionEvent event) {

        // Ignored until enable() is called at the end of BreedFuncs.setup.
        if (!enabled) {
            return;
        }
        String str = event.getActionCommand();
        
		if (str == editCommand) {
		    	
		    editListen();
		} 
		else 
		if (str == newCommand) {
	        newListen(); 
		} 
		else 
		if (str == removeCommand) {
	        removeListen();
		} 
		else 
		if (str == describeCommand) {
	        describeListen();
		}					
    }


    protected void editListen() 
    {
		// firstTime is still true when no function has ever been added.
		if (firstTime) {
   	    	JOptionPane.showMessageDialog(this, 
		         "You must create a new function first", "Edit Function",
			     JOptionPane.ERROR_MESSAGE);
		    return;
		}
        if (fdModel.getSize() > 0) {
        	funcs.show(getSelectedFunction());				///Show the page for that function
        }
        // Runs after every edit, including the one triggered by selecting a row.
        updateCustoms();
    }



    protected void newListen() 
    {
        
        if (possibleFunctions == null || possibleFunctions.length < 1) {
            JOptionPane.showMessageDialog(this, "This Template" +
                                          " has no functions defined for " +
				          funcs.getBreed(),
			          "Nothing to do", 
                JOptionPane.ERROR_MESSAGE);
        } else {
			// Returns the chosen entry from possibleFunctions, or null when the dialog is
			// cancelled.
			BaseFunc fun = (BaseFunc) JOptionPane.showInputDialog(this,
				"Choose a new Function to make",
				"New Function",
				JOptionPane.INFORMATION_MESSAGE,
				null,
				possibleFunctions,												    ///Lists all the possible functions for that Template
				possibleFunctions[0]);

		    if (fun == null) {
				return;
	        }
    		if (funcs == null)
    		{
     			System.out.println("funcs == null");
    		}
            addFunc(fun);
            // Marks the project as changed only when a function was actually chosen.
            funcs.t.app.project.markChanged(); 
			///Marks the project as modified
        }
    }

    
    protected void removeListen() {
        BaseFunc f = getSelectedFunction();
        if (f == null) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to remove the function " +
                                          '"' + f.getName() + '"',
                                          "Remove Function",
                                          JOptionPane.YES_NO_OPTION) ==
                JOptionPane.YES_OPTION) {
            
            removeFunc(f);
            // a page that New no longer offers goes with it, as in updateCustoms
            if (!java.util.Arrays.asList(possibleFunctions).contains(f)) funcs.remove(f);
        }
    }



    protected void describeListen() {
        BaseFunc f = getSelectedFunction();
        if (f == null) {
            return;
        }
        JOptionPane.showMessageDialog(this, f.describe(),
                                      f.getName() + " description",
                                      JOptionPane.INFORMATION_MESSAGE);
    }


    public void valueChanged (ListSelectionEvent event)
    {
        if (functionsDefined == null)	return;
        
        BaseFunc f = getSelectedFunction();
        if (f == null) {
            return;
        }
        
        // Predefined functions cannot be removed, so the Remove button follows the selection.
        if (f.isPredefined()) {		///predefined functions cannot be removed
            removeFunction.setEnabled(false);
        } else {
            removeFunction.setEnabled(true);
        }
        
        functionsDefined.ensureIndexIsVisible(functionsDefined.getSelectedIndex());
        // Selecting a row opens that function's page.
        editListen();
    }


    public BreedProps(String name, BreedFuncs funcs) 
    {
        super();
        
        this.name = name;	///Breedfunc name
        this.funcs = funcs;

		// The last character is dropped and " definitions>" is added, so "<turtles>" gives the
		// title "<turtles definitions>".
		if (this.name.startsWith("<")){
		    String displayableName = this.name.trim();
		    displayableName = displayableName.substring(0, displayableName.length()-1);
		    title = new JLabel(displayableName+" definitions>");
		} else {
		    title = new JLabel(this.name + " define");
		}

        Font f = title.getFont();
        title.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        functionsDefined.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        functionsDefined.setVisibleRowCount(6);
        title.setAlignmentX(Component.CENTER_ALIGNMENT);
        newFunction.setAlignmentX(Component.CENTER_ALIGNMENT);

        subPanel.setLayout(new BoxLayout(subPanel, BoxLayout.X_AXIS));
        subPanel.add(newFunction);
        subPanel.add(Box.createHorizontalStrut(5));
        subPanel.add(removeFunction);
        subPanel.add(Box.createHorizontalStrut(5));
        subPanel.add(describeFunction);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createCompoundBorder(
			                            BorderFactory.createTitledBorder("Breed functions"),
			                            BorderFactory.createEmptyBorder(5,15,5,15)));
        
        add(title);
        add(Box.createVerticalStrut(5));
        add(new JScrollPane(functionsDefined));
        add(Box.createVerticalStrut(5));
        add(subPanel);
        
        // Since the initial setup is to not have functionsDefined, disable:
        fdModel.addElement(noFunctions);
        editFunction.setEnabled(false);
        removeFunction.setEnabled(false);

        editFunction.setActionCommand(editCommand);
        editFunction.addActionListener(this);      
        
        newFunction.setActionCommand(newCommand);
        newFunction.addActionListener(this);

        removeFunction.setActionCommand(removeCommand);
        removeFunction.addActionListener(this);

        describeFunction.setActionCommand(describeCommand);
        describeFunction.addActionListener(this);

        functionsDefined.addListSelectionListener(this);

        
    }


}
