package template.observerFuncs;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;
import com.sun.java.util.collections.Iterator;
import com.sun.java.util.collections.Map;
import com.sun.java.util.collections.TreeMap;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import template.BaseFunc;
import template.ButtonInfo;
import template.arguments.ColorArg;
import template.arguments.SliderArg;

/**
 * This is the instructions panel for an observer's Setup procedure.
 * First it allows you to set up the color of the grass.
 */
public class Setup extends BaseFunc implements ActionListener {
  final String ca = "  ca\n";

  final String bodyCentered =
    "  ask-patches\n" +
    "    [set grass-color :grass-color\n" +
    "    if (random 100) < :percent-grass [ setpc grass-color ]]\n" +
    "end";
  final String bodyRandom = 
    "  ask-turtles\n" +
    "    [setxy (random screen-width) (random screen-height)]\n" +
    "  ask-patches\n" +
    "    [set grass-color :grass-color\n" +
    "    if (random 100) < :percent-grass [ setpc grass-color ]]\n" +
    "end";

  final String name = "Setup";
  ButtonGroup bg = new ButtonGroup();
  JRadioButton centered = new JRadioButton ("centered at the origin"),
    randomized = new JRadioButton ("distributed randomly");
  JPanel top = new JPanel(), nested = new JPanel(), panel = new JPanel();
  JLabel turtlesStart = new JLabel ("Turtles start  ");
  final String breedCodeInit = 
    "  create-turtles-and-do :turtles [setup]\n";
  String breedCode = 
    "  create-turtles-and-do :turtles [setup]\n";
  final String initialNumberOf = "Initial number of ";
  final String grass = "grass";
  final String grassColor = "grass-color";

  // A fake Breed to denote breedless turtles.
  BreedName breedlessTurtles = new BreedName ("breedless turtles");

  // The initial number sliders, keyed by BreedName
  Map breedSliders = new TreeMap();
  Dimension preferredSize;

  SliderArg grassSlider = 
    new SliderArg ("Initial amount of grass (% of canvas)", 100, 25);

  final String centeredCommand = "centered";
  final String randomizedCommand = "randomized";
  
  /**
   * gets the instructions for this function
   */
  public String getBody () {
    // Placeholders are replaced from the outside in: the breedless count for :turtles, then the
    // grass percentage, then the grass color. breedSliders must hold breedlessTurtles by now, or
    // get() returns null and toString throws.
    String body = BaseFunc.replace (
      BaseFunc.replace (
        BaseFunc.replace (ca + breedCode + 
        (randomized.isSelected() ? bodyRandom : bodyCentered), 
        ":turtles", breedSliders.get(breedlessTurtles).toString()),
        ":percent-grass", grassSlider.toString()),
        ":grass-color", colorArgs[0].toString());
    // Each breed's ":<breed>" placeholder, written into breedCode by updateBreeds, becomes that
    // breed's slider value. The slider lookup relies on BreedName equality by name.
    String[] breedStrings= (String[]) breeds.toArray(new String[0]);
    if (breedStrings.length < 1)
        return body;
    for(int i=0;i<breedStrings.length;i++)
      body = BaseFunc.replace (body, ":" + breedStrings[i] + " ", breedSliders
                               .get(new BreedName(breedStrings[i])).toString() + " ");
    return body;
  }
  
  /**
   * code needed during an update to adjust breed parameters and
   * refresh the display.
   */
  public void updateBreeds () {
    Collection sliderKeys = breedSliders.keySet();
    ArrayList breedNames = new ArrayList();
    Iterator it=breeds.iterator();
    while(it.hasNext()) breedNames.add(new BreedName((String)it.next()));
    // The breedless entry is always present, so it is never dropped as a deleted breed.
    breedNames.add(breedlessTurtles);

    // Both containment checks together mean the slider keys and the breed list match as sets; only
    // the panel is rebuilt then, and breedCode keeps its current text.
    if (sliderKeys.containsAll(breedNames) &&
        breedNames.containsAll(sliderKeys)) {
      addComponents();
      return;
    }
    // Add new sliders for newly created breeds
    if (!sliderKeys.containsAll(breedNames)) 
      for (int i = 0; i < breedNames.size(); i++)
        if (breedSliders.get(breedNames.get(i)) == null)
          breedSliders.put (breedNames.get(i), 
                            // The default is to start out with 100 of each breeds
                            new SliderArg (initialNumberOf + 
                                           ((BreedName)breedNames.get (i)).getName(), 500, 100));
    // Remove sliders of deleted breeds
    if (!breedNames.containsAll(sliderKeys)) {
      // Copying the keys first avoids removing from the TreeMap while walking its own key view.
      ArrayList sliderNames = new ArrayList(sliderKeys);
      for (int i = 0; i < sliderNames.size(); i++) {
        BreedName name = (BreedName) sliderNames.get(i);
        if (!breedNames.contains(name))
          breedSliders.remove(name);
      }
    }
                      

    // Basically, rewrite the entire Setup command
    it = breeds.iterator();
    // breedCode is rebuilt from the fixed first line, so lines for deleted breeds vanish. For
    // breed "frogs" the added line is "  create-frogs-and-do :frogs [setup-frogs]".
    breedCode = breedCodeInit;
    while (it.hasNext()) {
      String breed = (String) it.next();
      breedCode += BaseFunc.replace (BaseFunc.replace 
                                     ("  create-:breed-and-do :number [setup-:breed]\n", ":breed", breed), ":number",
                                     ":" + breed);
    }
    addComponents();
  }
  
  /*
   * Rebuilds the panel: the top part, the grass controls and one
   * slider per breed.
   */
  private final void addComponents () {
    removeAll();
    add(top);
    Iterator iter = breedSliders.values().iterator();
    // Sliders come out in TreeMap order, so they appear in alphabetical order of breed name, and
    // sliderArgs is resized to match on every rebuild. The grass slider comes first, so it is made,
    // saved and loaded like the breed sliders.
    sliderArgs = new SliderArg[breedSliders.values().size() + 1];
    sliderArgs[0] = grassSlider;
    int ii = 1;
    add (Box.createVerticalStrut (10));
    add (colorArgs[0]);
    add (Box.createVerticalStrut (10));
    add (grassSlider);
    while (iter.hasNext()) {
      sliderArgs[ii] = (SliderArg) iter.next();
      add (Box.createVerticalStrut (10));
      add (sliderArgs[ii++]);
    }
  }

  /**
   * returns the button import for this function
   */
  public ButtonInfo[] getButtonInfo () {
    ButtonInfo showSliders = 
      new ButtonInfo (false, "setup", false); 
    return new ButtonInfo[] {showSliders};
  }

  /**
   * returns references to all color slider variables in
   * instructions
   */
  public String[] getVariables (int type) {
    // Only the globals have a variable; any other type gives null.
    switch (type) {
      case GLOBAL_VARS:
        return new String[]{grassColor};
    }
    return null;
  }

   /**
   * A string describing what the function does.
   */
  public String describe () {
    String instructions = "This function sets up the turtles' variables, calls each breed's Setup\n" +
      "procedure, and sets the turtles' position to either be randomly\n" +
      "distributed around the patch canvas, or grouped at the origin.";
    return instructions;
  }

  // The start position is read from the radio buttons in getBody
  public void actionPerformed (ActionEvent e) {
  }

  public Setup (Collection breeds) {
    this.breeds = breeds;
    funcName.setText ("Setup");
    obsFuncP = true;
    predefinedP = true;
    bg.add (centered);
    bg.add (randomized);
    centered.setActionCommand (centeredCommand);
    centered.addActionListener (this);
    randomized.setActionCommand (randomizedCommand);
    randomized.addActionListener (this);
    // Random placement is selected by default, so getBody emits the setxy step until the user
    // picks "centered".
    randomized.setSelected (true);
    nested.setLayout (new BoxLayout (nested, BoxLayout.X_AXIS));
    nested.add (randomized);
    nested.add (centered);
    
    top.setLayout (new BoxLayout (top, BoxLayout.Y_AXIS));
    top.add (funcName);
    top.add (Box.createVerticalStrut (10));
    top.add (turtlesStart);
    turtlesStart.setAlignmentX (.5f);
    top.add (nested);

    colorArgs = new ColorArg[1];
    colorArgs[0] = new ColorArg ("Color of grass", "green");
    setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
    // The breedless slider must exist before updateBreeds runs, because getBody looks it up
    // unconditionally.
    breedSliders.put (breedlessTurtles, 
                       new SliderArg (initialNumberOf + 
                       breedlessTurtles.getName(), 500, 100));
    updateBreeds();
  }
}
