/*
 * Swing window that edits a template of breeds and turns it into generated procedure and interface
 * text. Each breed name maps to a BreedFuncs page set in allBreedFuncs and is listed in blModel,
 * while breeds keeps, in order, only the user-added names that get generated. Selecting a list
 * entry makes that breed's funcs and props current and rebuilds the content pane. The buttons
 * route through actionPerformed to listeners that add, remove, rename, clear, save, load or
 * generate. open creates one instance per Application and runs setup once; restart and load rely
 * on that instance existing.
 */
package template;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;
import com.sun.java.util.collections.HashMap;
import com.sun.java.util.collections.Iterator;
import com.sun.java.util.collections.Map;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import solsario.Application;

public class Template extends JFrame implements ActionListener, ListSelectionListener, CaretListener {
    
    /**
     * Marks the start of a template in saved text: save writes it first, and load reads from just
     * after it plus one character, up to the next backtick.
     */
    public static String templateWord = "`template`";
    
    // so that we don't double up with any names
    public Map allBreedFuncs; // {name -> BreedFuncs}
    
    // breeds == names of the breeds that get generated, in order
    public Collection breeds;
    // funcs == the current one.
    
    public BreedFuncs funcs;
    /**
     * Property panel of the current breed; valueChanged swaps it in leftPanel above buttonPanel.
     */
    public BreedProps props;
    
    // left side list of breeds (top)
    protected DefaultListModel blModel;
    /**
     * Shows blModel, the names in the order they were added; only one entry can be selected, and
     * each change runs valueChanged.
     */
    protected JList breedList;
    /**
     * Takes the typed name for a new breed; pressing Enter here sends the same command as the Add
     * button, and typing turns that button on or off through caretUpdate.
     */
    protected JTextField breedBox;
    
    //swing stuff 
    JButton makeBreed; 
    JButton removeBreedButton;
    JButton renameBreedButton;
    JButton done;
    JButton clearButton;
    
    JPanel menu;
    JPanel breedPanel;
    JPanel outerBreedPanel;
    JPanel buttonPanel;
    JPanel leftPanel;
    JPanel topButtonPanel; 
    
    /**
     * Content pane, laid out left to right as leftPanel then the current funcs; valueChanged
     * empties and refills it.
     */
    Container CP;
    
    // from the list
    final String removeBreedCommand = "remove";
    /**
     * actionPerformed compares commands with ==, which works because these same constant strings
     * are handed to setActionCommand; a new command needs a constant here that is used in both
     * places.
     */
    final String makeBreedCommand = "make breed";
    final String doneCommand = "done";
    final String clearCommand = "clear";
    final String renameCommand = "rename";
    final String saveCommand = "save";
    final String loadCommand = "load";
    
    // default breed name ("dirty" name so that they can't accidently get
    // names like it unless they try really hard...)
    public final String DEFAULT = "<default>";
    public final String OBSERVER = "<observer>";
    
    public Application app;
    
    static {
        // Runs once when the class loads, before any window is built; if the system look and feel
        // cannot be set, the exception is swallowed.
        try {
            // use the platform's own look and feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            // keep the default look and feel
        }
    }

    /**
     * Only creates the components and empty collections; nothing is laid out or wired until setup
     * runs, as open does straight after construction.
     */
    protected Template() {
        allBreedFuncs = new HashMap();
        breeds = new ArrayList();
        blModel = new DefaultListModel();
        breedList = new JList(blModel);
        breedBox = new JTextField(10);
        
        makeBreed = new JButton("Add breed");
        removeBreedButton = new JButton("Remove");
        renameBreedButton = new JButton("Rename");
        done = new JButton("Done");
        clearButton = new JButton("Clear");
        
        menu = new JPanel();
        breedPanel = new JPanel();
        outerBreedPanel = new JPanel();
        buttonPanel = new JPanel();
        leftPanel = new JPanel();
        topButtonPanel = new JPanel();
    }
    
    /**
     * Stores the Application whose windows Done writes into and whose theTemplate restart clears.
     */
    protected Template(Application app) {
        this();
        
        this.app = app;
    }

    /**
     * Wires each control to this object as listener, adds the two built-in breeds, selects the
     * first entry and then lays out the panels; a second call would register the listeners and
     * children again.
     */
    protected void setup() {
        CP = getContentPane();
        CP.setLayout(new BoxLayout(CP, BoxLayout.X_AXIS));
        
        setTitle("SolsaRio Template");
        
        breedList.addListSelectionListener(this);
        breedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        breedList.setVisibleRowCount(6);
        
        removeBreedButton.setActionCommand(removeBreedCommand);
        removeBreedButton.addActionListener(this);
        removeBreedButton.setEnabled(false);
        
        makeBreed.setActionCommand(makeBreedCommand);
        makeBreed.addActionListener(this);
        makeBreed.setEnabled(false);
        
        breedBox.setActionCommand(makeBreedCommand);
        breedBox.addActionListener(this);
        breedBox.addCaretListener(this);
        
        clearButton.setActionCommand(clearCommand);
        clearButton.addActionListener(this);
        
        renameBreedButton.setActionCommand(renameCommand);
        renameBreedButton.addActionListener(this);
        JButton save = new JButton("Save"), load = new JButton("Load");
        save.setActionCommand(saveCommand);
        save.addActionListener(this);
        load.setActionCommand(loadCommand);
        load.addActionListener(this);
        
        addFirstBreeds();
        
        // Selecting index 0 fires valueChanged, which makes the default breed current, so the
        // props and funcs added below are the default's rather than the observer pages that
        // addBreed left current.
        breedList.setSelectedIndex(0);
        props = funcs.getProps();
        
        // keep the text box about one line high
        int height = breedBox.getFont().getSize() + 10;
        
        // BoxLayout grows a text field up to its maximum size, so the height is capped at font
        // size plus 10, e.g. 22 pixels for a 12-point font, while the width stays free.
        breedBox.setMaximumSize(new Dimension(breedBox.getMaximumSize().width, height));
        // since this box layout thingy is acting funny.
        
        breedPanel.add(breedBox);
        breedPanel.add(makeBreed);
        
        done.setActionCommand(doneCommand);
        done.addActionListener(this);
        
        breedPanel.setAlignmentX(.5f);
        
        done.setAlignmentX(.5f);
        removeBreedButton.setAlignmentX(.5f);
        
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
        
        buttonPanel.add(save);
        buttonPanel.add(load);
        buttonPanel.add(clearButton);
        buttonPanel.add(done);
        
        topButtonPanel.setLayout(new BoxLayout(topButtonPanel, BoxLayout.X_AXIS));
        topButtonPanel.add(removeBreedButton);
        topButtonPanel.add(renameBreedButton);
        
        outerBreedPanel.setLayout(new BoxLayout(outerBreedPanel, BoxLayout.Y_AXIS));
        
        outerBreedPanel.add(breedPanel);
        outerBreedPanel.add(new JScrollPane(breedList));
        outerBreedPanel.add(topButtonPanel);
        outerBreedPanel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder("Breeds"), 
                            BorderFactory.createEmptyBorder(0,5,5,5)));

        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.add(outerBreedPanel);
        leftPanel.add(props);
        leftPanel.add(buttonPanel);
        
        CP.add(leftPanel);
        CP.add(funcs);

        pack();
        
        // this seems backwards, but it's not broke, so don't fix it.  Or is it broke?
        setSize(getSize().width + 30, getSize().height);
    }
    
    /**
     * Called from setup and restart; both entries stay out of breeds, so they get no breeds
     * declaration and no per-breed wander block. The observer is added last, so it stays the
     * current funcs until a selection changes.
     */
    protected void addFirstBreeds() {
        // the "default" breed is the template
        addBreed(DEFAULT, false);
        addBreed(new ObsFuncs(this), false);
    }

    public void addBreed(String breed) {
        addBreed(breed, true);
    }

    /**
     * Creates and sets up the breed's pages before registering them, so callers need not add props
     * or function lists themselves.
     */
    public void addBreed(String breed, boolean inBreeds) {
        // putting here so that you don't have to specifically say
        // addProps or addFuncsList
        BreedFuncs funcs = new BreedFuncs(breed, this);
        funcs.setup();
        addBreed(funcs, inBreeds);
    }
    
    // inbreeds = put it in the breeds list (make it genbreeds).  boolean
    // solely out of laziness)
    public void addBreed(BreedFuncs funcs, boolean inBreeds) {
        // Registers the page set under its own name, replacing any map entry of that name, and
        // makes it current without selecting it in the list. makeBreedListen and load check for a
        // taken name first; otherwise the list would show the name twice.
        allBreedFuncs.put(funcs.getBreed(), funcs);
        this.funcs = funcs;
        blModel.addElement(funcs.getBreed());
        // these are the breeds that are going to get generated
        if (inBreeds) {
            breeds.add(funcs.getBreed());
        }
    }
    
    /**
     * Returns null when no breed has that name, which includes the null that getSelectedBreed
     * gives when nothing is selected.
     */
    public BreedFuncs selectFuncs(String breed) {
        return (BreedFuncs)allBreedFuncs.get(breed);
    }
    
    /**
     * Null for an unknown name, otherwise that breed's property panel.
     */
    public BreedProps selectProps(String breed) {
        BreedFuncs temp = selectFuncs(breed);
        
        if (temp != null)
            return selectFuncs(breed).getProps();
        else return null;
    }
    
    /**
     * Order follows the HashMap's iteration, not the list, so save writes the breeds in that
     * order.
     */
    public BreedFuncs[] getAllFuncs() {
        return (BreedFuncs[])allBreedFuncs.values().toArray(new BreedFuncs[0]);
    }

    /**
     * Null when no row is selected, otherwise the name shown at the selected row.
     */
    public String getSelectedBreed() {
        if (breedList.getSelectedIndex() < 0) return null;
        else return (String)blModel.elementAt(breedList.getSelectedIndex());
    }
    
    /**
     * Called after each add, remove, rename or load, so every page set refreshes its view of the
     * breed names.
     */
    public void updateBreeds() {
        Iterator iter = allBreedFuncs.values().iterator();
        while (iter.hasNext())
            ((BreedFuncs)iter.next()).updateFuncBreeds();
    }
    
    /**
     * Leaves funcs and props as they were; restart follows with addFirstBreeds, and clearListen
     * and load then select an entry to refresh the panels.
     */
    public void removeAllFuncs() {
        allBreedFuncs.clear();
        blModel.clear();
        breeds.clear();
    }
    
    /**
     * The application's one template, made and set up the first time, then shown.
     */
    public static Template open(Application app) {
        // One instance per Application, kept in app.theTemplate; setup runs only on the first
        // call, and later calls just show the window again.
        if (app.theTemplate == null) {
            app.theTemplate = new Template(app);
            app.theTemplate.setup();
        }
        app.theTemplate.setVisible(true);
        return app.theTemplate;
    }

    /**
     * Needs open to have stored the template in app; it clears every breed and re-adds the two
     * built-in ones, which leaves no row selected.
     */
    public static void restart(Application app) {
        app.theTemplate.removeAllFuncs();
        app.theTemplate.addFirstBreeds();
    }
    
    // just in case we want to do something with it
    public String writeWander() {
        return writeWander(null);
    }
    
    /**
     * Builds the wander procedure text. Example: breeds wolf and sheep, where wolf has move in
     * wander and eat not, sheep has no defined functions and the default breed has nothing in
     * wander. The result is "breeds [ wolf sheep ]", a blank line, "to wander", an "if (breed =
     * wolf)" block holding move-wolf, then "end".
     */
    public String writeWander(String prefix) {
        String finished = "";
        String breedString = "",
            toReturn = "",
            // the wander commands of the default breed
            insides = "";
        
        // The default breed must exist, as addFirstBreeds ensures; its in-wander commands go under
        // breed = 0 with no suffix.
        BaseFunc[] defaultFuncs = selectFuncs(DEFAULT).getDefinedFuncs();
        Collection toClear = new ArrayList();
        String suffix = "-";
        
        String[] tempBreeds = (String[])breeds.toArray(new String[0]);
        
        for (int i=0; i<tempBreeds.length; i++)
            breedString += (tempBreeds[i] + " ");
        // The declaration is written only when at least one user breed exists.
        if (!(breedString.equals("")))
            toReturn += "breeds [ " + breedString + "]\n\n";
        
        toReturn += "to wander";
        
        // Every defined default function is visited, but only those in wander add a command line.
        if (defaultFuncs != null) {
            for (int i=0; i<defaultFuncs.length; i++) {
                if (defaultFuncs[i].isInWander()) {
                    insides += (defaultFuncs[i].getCommand() + "\n    ");
                }
                toClear.add(defaultFuncs[i]);
            }
        }
        
        // gotta check first if we have anything here.
        if (!(insides.equals("")))
            finished += ("\n  if breed = 0\n    [" + insides + "]");
        
        for (int i=0; i<tempBreeds.length; i++) {
            BaseFunc[] tempFuncs;
            // Names starting with "<" are skipped here, and a breed whose defined functions are
            // null writes nothing.
            if (!(tempBreeds[i].startsWith("<")) && (tempFuncs = 
                    selectFuncs(tempBreeds[i]).getDefinedFuncs()) != null) {
                // A breed with exactly one function is skipped when that function is not in
                // wander; with more than one, the block is opened and only the functions in wander
                // are written into it.
                if (tempFuncs.length != 1 || tempFuncs[0].isInWander()) {
                    finished += ("\n  if (breed = " + tempBreeds[i] + ")\n    [");
                    // Each command gets "-" and the breed name appended, e.g. move for wolf
                    // becomes move-wolf.
                    for (int j=0; j<tempFuncs.length; j++) {
                        if (tempFuncs[j].isInWander())
                            finished += (tempFuncs[j].getCommand() + suffix + tempBreeds[i] + "\n    ");
                    }
                    finished += "]";
                }
            }
        }

        // With nothing to run, the body holds only two comment lines starting with ";".
        if (finished.equals("")) 
            toReturn += "\n  ;this function is empty\n  ;the wander button will not do anything";
        else
            toReturn += finished;
        
            
        toReturn += "\nend\n";
        return toReturn;
    }
    
    public String writeWanderButton() {
        // the wander button is the same for all, we assume
        String wanderButton = new ButtonInfo(true, "wander", true).writeButton();
        // we also bump up the coordinates for the next button / slider
        ButtonInfo.y += 40;
        // ButtonInfo and SliderInfo keep static positions and a count shared by every writer, so
        // the next widget is placed 40 units lower; doneListen resets them before calling this.
        SliderInfo.y += 40;
        ButtonInfo.buttons += 1;
        
        return wanderButton;      
    }
    
    public String templateType() {
        // in case we implement another template type
        return "hard-coded ecology";
    }

    /**
     * Layout is templateWord, templateType, then each breed's own saved text, each piece ending in
     * a newline; load reads the same layout.
     */
    public String save() {    
        String toReturn = (templateWord + "\n"  + templateType() + "\n");
        BreedFuncs[] funcs = getAllFuncs();
        
        if (funcs == null) return toReturn;
        
        for (int i=0; i<funcs.length; i++)
            toReturn += (funcs[i].save() + "\n");
        
        return toReturn;        
   }

    /**
     * Returns false without changing anything when the header check fails; once it passes, the
     * current breeds are replaced even if a breed's own load later reports failure.
     */
    public boolean load(String s) {
        try {
            // Skips the marker and the newline that save puts after it; the section ends at the
            // next backtick, or at the end of the text.
            int loc1 = s.indexOf(templateWord) + templateWord.length() + 1;
            int loc2 = s.indexOf("`", loc1);
            if (loc2 == -1) loc2 = s.length();
            s = s.substring(loc1, loc2);

            // The section must start with templateType, which is then cut off, leaving the breeds'
            // text.
            if (s.indexOf(templateType()) != 0)
                return false;
            else s = s.substring(s.indexOf(templateType()) + templateType().length());
        }
        catch (Exception e) {
            return false;
        }

        // gonna need this to find the other breed separators
        String[] strings = Util.split(s, "\n" + BreedFuncs.breedFuncsWord + " ");
        // Collects the result of every breed's load.
        boolean allGood = true;
        
        // Clears through app.theTemplate and adds back the built-in breeds, so their saved pages
        // load into fresh ones.
        restart(app);
        // Every breed exists before any is loaded: a page such as Setup has an argument per breed.
        for (int i=0; i<strings.length; i++) {
            int end = strings[i].indexOf("\n");
            // A piece's name runs up to its first newline; a piece that starts with a newline or
            // has none is skipped here. Built-in names already exist after restart and are not
            // added again.
            if (end > 0 && selectFuncs(strings[i].substring(0, end)) == null) addBreed(strings[i].substring(0, end));
        }
        updateBreeds();
        // Each piece, e.g. "wolf\n...", is split into the name and the rest, and the rest keeps
        // its leading newline.
        for (int i=0; i<strings.length; i++) {
            // name of breed is the first thing to show up (bad idea to add newlines
            // before "functions" or "props").  This also cuts off the name (and the return)
            int retLoc = strings[i].indexOf("\n");
            String bname = strings[i].substring(0, retLoc);
            strings[i] = strings[i].substring(retLoc);

            BreedFuncs temp = selectFuncs(bname);

            // Only reached for a name the first pass skipped; addBreed makes the new pages
            // current, which is why this.funcs holds them.
            if (temp == null) {
                addBreed(bname);
                
                temp = this.funcs;
                
                updateBreeds();
            }
            
            // load is called before the &&, so every breed loads even after an earlier one failed.
            allGood = (temp.load(strings[i]) && allGood);
            // Selecting each breed fires valueChanged, so the last breed in the file ends up
            // shown.
            breedList.setSelectedIndex(blModel.indexOf(bname));
        }
        
        return allGood;
    }


    
    // --- dreaded listeners -----

    public void actionPerformed(ActionEvent e) {
        // Matched by reference against the command constants.
        String command = e.getActionCommand();
        
        if (command == removeBreedCommand) {
            removeBreedListen();
        }
        else if (command == makeBreedCommand) {
            makeBreedListen();
        }
        else if (command == doneCommand) {
            doneListen();
        }
        else if (command == clearCommand) { 
            clearListen();
        }
        else if (command == renameCommand) { 
            renameListen();
        }
        else if (command == saveCommand) {
            saveListen();
        }
        else if (command == loadCommand) {
            loadListen();
        }
    }
    
    public void valueChanged(ListSelectionEvent e) {
        // Emptied first and refilled at the end; when the selection is cleared, the method returns
        // early and leaves the pane empty.
        CP.removeAll();
        
        funcs = selectFuncs(getSelectedBreed());
        
        if (funcs == null) return;
        
        if (props != null) {
            leftPanel.remove(props);
            props = funcs.getProps();
            leftPanel.add(props);
            // Re-adding buttonPanel moves it after the new props, so it stays at the bottom.
            leftPanel.add(buttonPanel);
        }
        else props = funcs.getProps();

        leftPanel.validate();
        leftPanel.repaint();
        
        // Built-in breeds, whose names start with "<", cannot be removed or renamed.
        if (funcs.getBreed().startsWith("<")) {
            removeBreedButton.setEnabled(false);
            renameBreedButton.setEnabled(false);
        }
        else {
            removeBreedButton.setEnabled(true);
            renameBreedButton.setEnabled(true);
        }
        
        breedList.ensureIndexIsVisible(breedList.getSelectedIndex());

        CP.add(leftPanel);
        CP.add(funcs);
        
        CP.validate();
        CP.repaint();
    }
    
    /**
     * Runs on every caret move or edit; Add is enabled only while the box holds non-blank text.
     */
    public void caretUpdate(CaretEvent e) {
        if (breedBox.getText().trim().equals(""))
            makeBreed.setEnabled(false);
        else
            makeBreed.setEnabled(true);
    }
    
    protected void removeBreedListen() {
        String selectedBreed = getSelectedBreed();
        
        if (selectedBreed.startsWith("<")) {
            JOptionPane.showMessageDialog(this, "You can't remove the breed " + selectedBreed,
                "Remove Breed", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        int n = JOptionPane.showConfirmDialog(this,
            "Are you sure you want to delete the breed \"" + selectedBreed + "\"",
            "Remove Breed", JOptionPane.YES_NO_OPTION);

        if (n == JOptionPane.YES_OPTION) {
            int index = breedList.getSelectedIndex();
            // The entry above the removed one is selected next, e.g. removing row 3 selects row 2;
            // the floor of 1 keeps the new index at 0 or more.
            if (index < 1) index = 1;
            
            breeds.remove(selectedBreed);
            // The name leaves breeds before the page sets refresh, and the removed pages leave the
            // map and list afterwards.
            updateBreeds();
            allBreedFuncs.remove(selectedBreed);
            blModel.removeElement(selectedBreed);

            breedList.setSelectedIndex(index-1);
        }
        // if they answered no... ah, well, nevermind.
    }

    protected void makeBreedListen() {
        String text = breedBox.getText();
        if (!allBreedFuncs.containsKey(text) && !(text.trim().equals("")) && text != null)
            addBreed(text);
        updateBreeds();
        // Selects the new breed, or the existing one when the name was already taken.
        breedList.setSelectedIndex(blModel.indexOf(text));

        breedBox.setText("");
        
        app.project.markChanged();
    }
    
    /**
     * The renamed entry moves to the end of both the list and breeds, and is selected. A name
     * that is taken already is refused.
     */
    protected void renameListen() {
        String rename = JOptionPane.showInputDialog(this,
            "Change breed \"" + funcs.getBreed() + "\" to: ");
        
        // Cancel (null), an empty name or a taken name leaves everything unchanged.
        if (rename == null || rename.equals("") || allBreedFuncs.containsKey(rename)) return ;
        // Removing the selected name from the list clears funcs, so the breed is kept here.
        BreedFuncs funcs = this.funcs;
        String oldName = funcs.getBreed();

        // remove the old and add the new
        funcs.setBreed(rename);
        blModel.removeElement(oldName);
        blModel.addElement(rename);
        
        // if this breed is in the genbreeds...
        breeds.remove(oldName);
        breeds.add(rename);
        // do the over + over again
        allBreedFuncs.remove(oldName);
        allBreedFuncs.put(rename, funcs);

        // Page sets refresh with the new name before the renamed entry is selected again.
        updateBreeds();
        breedList.setSelectedIndex(blModel.indexOf(rename));
   }

    protected void doneListen() {
        Iterator iter = allBreedFuncs.values().iterator();
        // Each function page of each breed is asked first; one that is not finished stops Done
        // before anything is written.
        while (iter.hasNext()) {
            BaseFunc[] funcs = ((BreedFuncs)iter.next()).getDefinedFuncs();
            for (int i = 0; funcs != null && i < funcs.length; i++)
                if (!funcs[i].finished())
                    return;
        }
        // Second pass over the same map, reached only when every page is finished.
        iter = allBreedFuncs.values().iterator();
        String header = "; These functions are generated automatically\n" +
                 "; Any changes will be erased the next time \n" +
                 "; the template is run\n\n",
            observerProcs = "", // functions written with writeFunctions(true)
            turtleProcs = "", // functions written with writeFunctions(false)
            interfaceWord = "`interface`\n",
            turtles = "", // used for the turtles' own variables
            vars = "", // used for the global variables
            pVars = ""; // used for the patch-own variables
        
        // We want to reset the button count and such
        SliderInfo.resetStatics();
        // Both layout counters restart, so the wander button is placed first at the start position
        // and the breeds' sliders and buttons follow below it.
        ButtonInfo.resetStatics();
        
        String interfaceText = interfaceWord + writeWanderButton();
        BreedFuncs temp;

        while (iter.hasNext()) {
            temp = (BreedFuncs)iter.next();
            // Every breed feeds both outputs: writeFunctions(true) goes to the observer text and
            // writeFunctions(false) to the turtle text.
            observerProcs = observerProcs + temp.writeFunctions(true);
            turtleProcs = turtleProcs + temp.writeFunctions(false);
            
            // slowly building the button space
            interfaceText = interfaceText + temp.writeSliders();
            interfaceText = interfaceText + temp.writeButtons();
            
            // writeVariables gets the names gathered so far and returns them with this breed's
            // names added, once for each of the three kinds.
            vars = temp.writeVariables(vars, BaseFunc.GLOBAL_VARS);
            turtles = temp.writeVariables(turtles, BaseFunc.TURTLE_VARS);
            pVars = temp.writeVariables(pVars, BaseFunc.PATCH_VARS);
        }

        // Each declaration is written only when some breed supplied a name of that kind.
        if (!(turtles.trim().equals("")))
            turtles = "turtles-own [ " + turtles + "]\n";
        if (!(vars.trim().equals("")))
            vars = "globals [ " + vars + "]\n";
        if (!(pVars.trim().equals("")))
            pVars = "patches-own [ " + pVars + "]\n";
        
        String wander = writeWander();

        // the wander procedure goes on top
        turtleProcs = header + wander.trim() + "\n\n" + turtleProcs.trim() + "\n\n";
        
        // Variable declarations head the observer text, after the same header.
        observerProcs = header + turtles + vars + pVars + "\n" + observerProcs.trim();

        // Page 0 of the procedure window gets the turtle text and page 1 the observer text; the
        // interface text replaces the widgets before the project compiles.
        app.procWin.getSLProc(0).setText(turtleProcs);
        app.procWin.getSLProc(1).setText(observerProcs);
        app.iface.loadFromString(interfaceText.trim(), false);
        
        app.iface.repaint();
        
        app.project.compile(app);
    }
    
    protected void saveListen() {
        FileDialog fd;
        String dir, file;

        fd = new FileDialog(this, "Save Template as...", FileDialog.SAVE);
        fd.show();
        dir = fd.getDirectory();
        file = fd.getFile();

        // A null file means the dialog was cancelled; a name without a dot gets ".tem", e.g. eco
        // becomes eco.tem.
        if (file == null) return;
        
        if (file.indexOf(".") == -1) 
            file += ".tem";

        fd.dispose();
        
        // The writer closes when the block ends; an IOException only prints a message, so the user
        // sees no error dialog.
        try (Writer out = new FileWriter(new File(dir, file))) {
            out.write(save());
            out.flush();
        } catch (IOException e) {
            System.err.println("uh oh, bad file name");
        }
    }

    protected void loadListen() {
        FileDialog f;
        String dir, file;
        
        f = new FileDialog(this, "Load Template...", FileDialog.LOAD);
        f.show();
        dir = f.getDirectory();
        file = f.getFile();
        
        if (file == null) return ;
        // A name with no dot gets ".tem" only when no file of that exact name exists, so a dotless
        // file can still be opened.
        if (file.indexOf(".") == -1 && !new File(dir, file).exists()) 
            file += ".tem";
        
        f.dispose();
    	try (FileReader fin = new FileReader(new File(dir, file))) {
    		// A false result from load, e.g. for a section not starting with templateType, shows
    		// an error dialog.
    		if (!load(Util.readToString(fin)))
    		    JOptionPane.showMessageDialog(this, file + " is not a template that loads", "Load Template",
    		                                  JOptionPane.ERROR_MESSAGE);
    	}
        catch (IOException e) {
            System.err.println("uh oh, bad file name");
        }
    }
    
    protected void clearListen() {
        // ask the user if she's serious
        int n = JOptionPane.showConfirmDialog(this,
            "Are you sure you want to start over?", "Clear Template",
            JOptionPane.YES_NO_OPTION);
        // if so, start over
        if (n == JOptionPane.YES_OPTION) {
            restart(app);
            breedList.setSelectedIndex(0);      // clearing the list left nothing shown
        }
    }
}
