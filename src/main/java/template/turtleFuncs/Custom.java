/*
 * Builds a Swing panel where the user types a procedure name and body and adds sliders and buttons
 * for it. getName and getCommand derive the "u-" prefixed name from the title field, and getBody
 * turns the free text into an indented procedure body ending in "end". actionPerformed and load
 * both fill the shared sliders and buttons collections, which getSliderInfo, getButtonInfo and
 * save read back. save writes one line per item and load parses those lines back by their leading
 * word.
 */
package template.turtleFuncs;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Collection;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import template.BaseFunc;
import template.ButtonInfo;
import template.SliderInfo;
import template.Util;

/**
 * Custom function template.  Allows for a user-defined custom
 * turtle procedure.  Will feature an add-slider button and an 
 * add-button command.
 */
public class Custom extends BaseFunc implements ActionListener { 
  /**
   * customWord is both the fallback name from getName and the save header, and isChanged compares
   * against this exact reference.
   */
  public static String customWord = "<custom function>";
  public static String buttonWord = "Button";
  public static String sliderWord = "Slider";
  public static String nameWord = "Name";
  public static String bodyWord = "Body";
  
  JTextField title = new JTextField (13);
  JLabel nameLabel = new JLabel ("Function name:  ");
  JLabel bodyLabel = new JLabel ("Function Body:  ");
  JTextArea body = new JTextArea (15,25);
  JPanel top = new JPanel(), middle = new JPanel();
  JButton addSlider = new JButton ("Add slider"), 
    addButton = new JButton ("Add button");

  final String offset = "  ";
  final String addSliderCommand = "add slider",
      addButtonCommand = "add button",  toBodyCommand = "to body";

  /**
   * Entries are only ever added, by the dialogs in actionPerformed or by load, and they are never
   * removed here.
   */
  Collection sliders = new ArrayList(), buttons = new ArrayList();
  String oldName = "";

  public Custom (Collection breeds) {
    this.breeds = breeds;
    body.setLineWrap (true);
    top.setLayout (new BoxLayout (top, BoxLayout.X_AXIS));
    // Caps the field's height at the font size plus 10, so the vertical BoxLayout cannot stretch
    // it.
    title.setMaximumSize(new Dimension(title.getMaximumSize().width, 
      title.getFont().getSize() + 10));
    // Pressing Tab in the name field moves focus straight to the body area.
    title.setNextFocusableComponent (body);
    top.add (nameLabel);
    top.add (title);
    addSlider.setActionCommand (addSliderCommand);
    addSlider.addActionListener (this);
    addButton.setActionCommand (addButtonCommand);
    addButton.addActionListener (this);
    // Pressing Enter in the name field fires toBodyCommand, and actionPerformed then moves focus
    // to the body.
    title.setActionCommand (toBodyCommand);
    title.addActionListener (this);
    middle.setLayout (new BoxLayout (middle, BoxLayout.X_AXIS));
    middle.add (addSlider);
    middle.add (addButton);
    setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
    add (top);
    add (Box.createVerticalStrut (10));
    add (middle);
    add (Box.createVerticalStrut (10));
    add (bodyLabel);
    add (new JScrollPane (body));
    add (Box.createVerticalGlue());
  }

  /**
   * A blank or all-space title gives customWord; otherwise the raw title is kept with its spaces,
   * so "jump frogs" gives "u-jump frogs". oldName always ends up holding the last value returned.
   */
  public String getName () {
    String current = "";
    if (title.getText().trim().equals ("")) 
      current = customWord;
    else
      current = "u-" + title.getText();
    if (!oldName.equals (current))
      oldName = current;
    return current;
  }
  public String getOldName () {
    return oldName;
  }

  // This adds the "u-" process to procedure definitions
  public String getCommand () {
    // Unlike getName, spaces become hyphens here, so "jump frogs" gives "u-jump-frogs", and a
    // blank title gives "custom".
    if (title.getText().trim().equals ("")) 
      return "custom";
    else
      return "u-" + BaseFunc.replace (title.getText(), " ", "-");
  }

  public String getBody () {
    String bd = body.getText().trim();
    String end = "\nend";
    // Drops everything from the first "\nend" on, so "fd 1\nend\nbk 1" becomes "fd 1"; a fresh
    // "\nend" is appended below in either branch.
    if (bd.indexOf (end) != -1)
      bd = bd.substring (0, bd.indexOf (end));
    if (bd.startsWith("to ")) {
      try {
        // If the user wrote a "to ..." line anyway, the first line of the trimmed text is cut off.
        int cut = bd.indexOf ("\n");
        // If the text is only a "to ..." line with no newline, the body is empty and the result is
        // just "\nend".
        String rest = cut == -1 ? "" : bd.substring (cut + 1, bd.length());
        bd = rest + end;
      }
      catch (Exception e) {
        System.out.println ("uh oh");
      }
    }
    else {
      bd += end; 
    }
    // Indenting also shifts the closing line, so "\n  end" is turned back into "\nend" to keep end
    // at the start of its line.
    bd = BaseFunc.replace (Util.indent (bd, "  "), "\n  end", end);
    return bd;
  }

  public boolean finished () {
    // Blocks completion with an error dialog while the name is blank, since getCommand would
    // otherwise fall back to "custom".
    if (title.getText().trim().equals ("")) {
      JOptionPane.showMessageDialog (this, "Please name your custom function", "Naming error", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * A string describing what the function does.
   */
  public String describe () {
    String instructions = "Write your own function here.  You don't need to include the\n" +
      "\"to [function name]\", just write the body of the function.  You\n" +
      "don't need the \"end\" either.  A \"u-\" will be appended to the\n" +
      "beginning of the name you give this function.  Keep in mind that you\n" + 
      "will have to append \"-<breed>\" to any other function in this model\n" +
      "you would like to call from your custom procedure, i.e. \"walk-frogs\",\n" +
      "this even applies to other custom functions, which already have the\n" +
      "\"u-\" appended to the beginning of their names, i.e. \"u-jump-frogs\".";
    return instructions;
  }

  /**
   * returns the slider exports for this functionality.
   */
  public SliderInfo[] getSliderInfo () {
    SliderInfo[] empty = new SliderInfo[0];
    return (SliderInfo[]) sliders.toArray (empty);
  }

  /**
   * returns the buttons added to this function
   */
  public ButtonInfo[] getButtonInfo () {
    ButtonInfo[] empty = new ButtonInfo[0];
    return (ButtonInfo[]) buttons.toArray (empty);
  }

  /**
   * adds a button running the passed command
   */
  public void addButton (String var) {
    // The first flag is the inverse of obsFuncP, so a copy switched by setObsFunc(true) makes
    // buttons with false.
    buttons.add (new ButtonInfo (!obsFuncP, var, false));
  }

  /**
   * adds the slider corresponding to the passed String
   */
  public void addSlider (String var) {
    // A little arbitrary, I guess
    sliders.add (new SliderInfo (var, 0, 99, 50));
  }

  public void setObsFunc (boolean obsFuncP) {
    this.obsFuncP = obsFuncP;
  }

  /**
   * Saves all data contained in this instance of BaseFunc that are
   * relevant to its persistence.
   */
  public String save () {
    // The body's newlines are escaped as a literal backslash-n, so the whole body fits on the one
    // Body line. This matters because load splits its input on newlines.
    String all = BaseFunc.functionWord + " " + customWord + "\n";
    all += nameWord + "  " + Util.quote (title.getText()) + "\n";
    all += saveButtons();
    all += saveSliders();
    all += bodyWord + "  " + Util.quote (
      Util.replace (body.getText().trim(), "\n", "\\n"));
    return all;
  }

  public String saveButtons () {
    String save = "";
    ButtonInfo[] info = getButtonInfo();
    for (int ii = 0; ii < info.length; ii++) 
      save += buttonWord + "  " + Util.quote (info[ii].lineToRun) + "\n";
    return save;
  }

  public String saveSliders () {
    String save = "";
    SliderInfo[] info = getSliderInfo();
    for (int ii = 0; ii < info.length; ii++) 
      save += sliderWord + "  " + Util.quote (info[ii].variable) + "\n";
    return save;
  }

  /**
   * Loads the passed String, which should be code generated by this
   * instance of BaseFunc's, save() method.
   */
  public boolean load (String instr) {
    String[] lines = Util.split (instr, "\n");
    boolean success = true;
    for (int ii = 0; ii < lines.length; ii++) {
      // Each line is routed by its leading word, and the header line matches none of them and is
      // skipped. success is the AND of the loaders, which as shown always return true.
      if (lines[ii].startsWith (nameWord)) 
        title.setText (Util.unquote
                       (lines[ii].substring (nameWord.length())).trim());
      else if (lines[ii].startsWith (bodyWord)) {
        String text = 
          Util.unquote (lines[ii].substring (bodyWord.length())).trim();
        body.setText (Util.replace (text, "\\n", "\n"));
      }
      else if (lines[ii].startsWith (buttonWord))
        success &= loadButton (lines[ii]);
      else if (lines[ii].startsWith (sliderWord))
        success &= loadSlider (lines[ii]);
    }
    return success;
  }

  /**
   * loads a button from a line written by saveButtons.
   */
  public boolean loadButton (String instr) {
    // Drops the "Button" word, trims, then unquotes, which reverses the format saveButtons writes.
    String command = Util.unquote (instr.substring (buttonWord.length()).trim());
    addButton (command);
    return true;
  }

  /**
   * loads a slider from a line written by saveSliders.
   */
  public boolean loadSlider (String instr) {
    String var = instr.substring (sliderWord.length()).trim();
    addSlider (Util.unquote (var));
    return true;
  }

  /**
   * Return whether or not this has been changed
   */
  public boolean isChanged () {
    // The == test works because getName returns the customWord reference itself for a blank title.
    // The function counts as unchanged only when both the title and the body are blank.
    return !(getName() == customWord && body.getText().trim().equals (""));
  }

  /**
   * Function which handles the "add variable" and "add button" options.
   */
  public void actionPerformed (ActionEvent e) {
    String actionCommand = e.getActionCommand();
    // Reference comparison holds because setActionCommand was given these same final strings in
    // the constructor.
    if (actionCommand == addSliderCommand) {
      String var = JOptionPane.showInputDialog (this, "What would you like to name the\n" +
        "new slider variable?", "New Slider", JOptionPane.PLAIN_MESSAGE);
      // a cancelled response
      if (var == null)
        return;
      // Only a cancelled dialog returns null; an empty answer still adds a slider with an empty
      // name.
      addSlider (var);
    }
    else if (actionCommand == addButtonCommand) {
      String command = JOptionPane.showInputDialog (this, "What command would you like \n" +
        "the new button to execute?", "New Button", JOptionPane.PLAIN_MESSAGE);
      // a cancelled response
      if (command == null)
        return;
      // As with sliders, an empty command still adds a button; only cancel is ignored.
      addButton (command);
    }
    else if (actionCommand == toBodyCommand) 
      body.requestFocus();
  }
}
