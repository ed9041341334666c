package solsario;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Observable;

import yoyo.CompoundSymbol;
import yoyo.Context;
import yoyo.Symbol;
import yoyo.YoYo;

/** The Control Center window of SolsaRio.
 *
 * @see Application 
 */

public class NControlCenter extends Frame 
  implements ControlCenter, ClipboardOwner
{
/** Common font for status line and menu bar */
  public static Font STATUS_FONT;
  static 
  {
    try
    { STATUS_FONT = NSLDialog.LABEL_FONT;
      if (YoYo.macintoshp)
	STATUS_FONT = Font.getFont("solsario.status-line.font", STATUS_FONT);
    }
    catch (Exception e){ e.printStackTrace();}
  }
  
/** The smallest height (number of pixels) the command and procedure panes will
  allow for either one (while dragging).
  */
  final static int minTextHeight = 60;
/** AT frame card layout. One card for each of two sets of tabs: (turtle
 * and observer).
 * 
 * @see CardLayout
 */  
  Panel[] card = new Panel[2];

/** Command center text panes. One for each of two tabs. */
  public NSLCommand[] command = new NSLCommand[2];
/** Procedure editor text panes. One for each of two tabs. */
  public NSLProc[] proc = new NSLProc[2];

/** Labels for command center text panes. One for each of two tabs. 
 */  
  Label[] commandLab = new Label[2];
/** Labels for procedure text panes. One for each of two tabs. */
  Label[] procLab = new Label[2];

/** Handles for dragging the boundary between the command and
 * procedure panes. One for each of two tabs.
 *
 * @see DragPanel
 */
  DragPanel[] drag = new DragPanel[2];

/* The grey "cover" bars lying between the command and procedure
 * panes. One for each of two tabs.
 */
  Panel[] cover = new Panel[2];

/** The text area that most recently had the focus; edit menu commands
   * act on it. 
   */
  NControlCenterTextArea textFocus;
  
/** AT buttons (including state) and status output pane. */
  Panel tools;
/** label showing most recent status message */
  Label status;
/** tab button for opening observer pane */
  Button obsBut;
/** tab button for opening turtle pane */
  Button turBut;
/** "clear graphics" button */
  Button cgBut;
/** "stop all" button */
  Button stopBut;
/** tabs for observer and turtle */
  Panel tabs;
/** the panel that has everything in it */
  Panel cards;
  
/** cardlayout for tabs */
  CardLayout cl;
  
/** The height, in pixels, of a turtle or command tab element.
  Set in <code>scaleToWindow</code>. */
  int tabHeight;

/** Index of the currently selected tab panel, either 0 or 1. */
  int cur;

/** Constants derived from AT frame insets. Initially set in 
   * <code>scaleToWindow</code>. */
  Insets insets;
/** inner width of the frame, without the insets */
  int width;

/** menubar handler */
  NSLMenu slmenu;

/** The default cursor. */
  Cursor defaultCursor = Cursor.getDefaultCursor();

  Resizer resizer;

  public Application app;
  public SolsaRio sl;
  ObservableInstance observed = new ObservableInstance(this);

    
/** Sets up the <code>command</code> and <code>proc</code> text panes. 
 */
 void setupText ()
 { proc[0] = new NSLProc(true, sl, this);
   proc[1] = new NSLProc(false, sl, this);
   command[0] = new NSLCommand(0, sl, this);
   command[1] = new NSLCommand(2, sl, this);
  }

/** Sets up labels on both turtle and observer tab panels.
 */
 void setupLabels ()
 { commandLab[0] = new Label( " Turtle Command Center" );
   commandLab[1] = new Label( " Observer Command Center" );
   procLab[0] = new Label( " Turtle Procedures" );
   procLab[1] = new Label( " Observer Procedures" );
   setupLabelColors();
   setupLabelFonts();
   status = new StatusLabel();
   NSLDialog.colorControl(status);
   status.setFont(STATUS_FONT);
  }

/** Called by <code>setupLabels</code> to set label colors.
 */
 void setupLabelColors ()
 { commandLab[0].setForeground(Color.white);
   commandLab[1].setForeground(Color.white);
   procLab[0].setForeground(Color.white);
   procLab[1].setForeground(Color.white);
   // Both labels of a tab share one background: green for turtle, brown for observer.
   commandLab[0].setBackground(new Color(23,118,51));
   commandLab[1].setBackground(new Color(92,61,36));
   procLab[0].setBackground(new Color(23,118,51));
   procLab[1].setBackground(new Color(92,61,36));
  }

/** Called by <code>setupLabels</code> to set label fonts. 
 */
 void setupLabelFonts()
 { for (int b = 0; b < 2; b++)
   { commandLab[b].setFont(NSLDialog.LABEL_FONT);
     procLab[b].setFont(NSLDialog.LABEL_FONT);
   }
  }

/** Sets up the two tabs at the top of the window (e.g., "Observer" and "Turtle").
   */
 void setupTabs ()
 { tabs = new Panel();
   NSLDialog.colorControl(tabs);
   tabs.setLayout(new GridLayout(1, 2));
   tabs.setFont(NSLDialog.LABEL_FONT);
   turBut = new Button("Turtle");
    turBut.addActionListener(this);
   NSLDialog.colorControl(turBut);
   turBut.setFont(NSLDialog.LABEL_FONT);
   tabs.add(turBut);
   obsBut = new Button("Observer");
    obsBut.addActionListener(this);
   NSLDialog.colorControl(obsBut);
   obsBut.setFont(NSLDialog.LABEL_FONT);
   tabs.add(obsBut);
  }
  
/** Sets up the tool panel (status label, clear graphics, and stop).
 */
 void setupTools ()
 { tools = new Panel(new GridLayout(1,3));
   NSLDialog.colorControl(tools);
   tools.add(status);
   cgBut = new Button("Clear Graphics");
   cgBut.addActionListener(this);
   NSLDialog.colorControl(cgBut);
   cgBut.setFont(NSLDialog.LABEL_FONT);
   tools.add(cgBut);
   stopBut = new Button("Stop All");
   stopBut.addActionListener(this);
   NSLDialog.colorControl(stopBut);
   stopBut.setFont(NSLDialog.LABEL_FONT);
   tools.add(stopBut);
  }
  
/** Sets up the grey cover bars between the command and procedure
 * panes.
 */
 void setupDrag ()
 { for (int b = 0; b < 2; b++)
   { cover[b] = new Panel(); 
     cover[b].setBackground(Color.lightGray);
     // the handle that drags the boundary, lying on the cover bar
     drag[b] = new DragPanel(this, this);
     drag[b].setBackground(Color.lightGray);
   }
  }

/** Adds all of the components to the frame and to the two tab cards.
 */  
  void setupLayout ()
  { cards = new Panel();
   cl = new CardLayout();
   cards.setLayout(cl);
    // With no layout manager, components are placed only by scaleToWindow, setupPositions and the
    // Resizer; adding them does not position them.
    setLayout(null);
    add(tabs);
    add(cards);
    add(tools);
    for (int b = 0; b < 2; ++b)
     { card[b] = new Panel();
       card[b].setLayout(null);
       card[b].add(drag[b]);
       card[b].add(cover[b]);
       card[b].add(commandLab[b]);
       card[b].add(command[b]);
       card[b].add(procLab[b]);
       card[b].add(proc[b]);
       // The card name is the tab index, which is what cl.show uses to switch cards.
       cards.add(card[b], String.valueOf(b));
      } 
  } 

/** Returns the command center at the given index.
 */
  public SLCommand getSLCommand(int i) { return command[i]; } 
  
/** Returns the procedure editor at the given index.
 */
  public SLProc getSLProc(int i) { return proc[i]; }

/** Sets the observer procedures. */
  public void setObsProcs(Object[] whats, Integer[] flags)
  { proc[1].setProcs(whats,flags);
   }

/** Sets the turtle procedures. */
  public void setTurProcs(Object[] whats, Integer[] flags)
  { proc[0].setProcs(whats,flags);
   }

/** Clears the procedures of both procedure panes. */
  public void clearProcs()
  { proc[1].clearUfuns();
    proc[0].clearUfuns();
   }
  
/** Looks up a user procedure in the procedure pane of the given caller. */ 
  public boolean lookupUfun(String fname, int caller)
  { // Caller 0 is the turtle pane and 1 the observer pane; any other value returns false.
    switch (caller)
    { case 0 :
        return proc[0].lookupUfun(fname);
      case 1 :
	    return proc[1].lookupUfun(fname);
    }
    return false;
   }

/** Sets the bounds for the control center panel. */
  public void setBounds(int x, int y, int width, int height)
  { super.setBounds(x, y, width, height);
    validate();
  }

/** Adds a <code>KeyListener</code> to <code>this</code> controlcenter
 * and its buttons, including a handler for Control-TAB to toggle
 * tabs. */  
  void setupKeyTrackers()
  { ControlKeyAdapter keyAdapter = new ControlKeyAdapter(this, this);
    turBut.addKeyListener(keyAdapter);
    obsBut.addKeyListener(keyAdapter);
    cgBut.addKeyListener(keyAdapter);
    stopBut.addKeyListener(keyAdapter);
    addKeyListener(keyAdapter);
    // the panes have the focus: Ctrl-Tab reaches the adapter there instead of moving the focus
    for (int b = 0; b < 2; b++)
    { command[b].addKeyListener(keyAdapter);
      proc[b].addKeyListener(keyAdapter);
      command[b].setFocusTraversalKeysEnabled(false);
      proc[b].setFocusTraversalKeysEnabled(false);
    }
   }
  
  /**
   * Starts on the turtle tab, matching card "0" shown in init.
   */
  void setupFocusTrackers()
  { textFocus = command[0];
    cur = 0;
   }

/** Sets cursor to the system default over the components
 * of <code>this</code> except for <code>DragPanels</code>. 
 */
 void setupCursorTrackers()
 { MouseMotionListener mouseMotionListener = new MouseMotionListener()
   { public void mouseMoved(MouseEvent e)
     { if (!getCursor().equals(defaultCursor))
	 setCursor(defaultCursor);
      }
    public void mouseDragged(MouseEvent e) {}
   };
  for (int b = 0; b < 2; b++)
   { commandLab[b].addMouseMotionListener(mouseMotionListener);
     command[b].addMouseMotionListener(mouseMotionListener);
     procLab[b].addMouseMotionListener(mouseMotionListener);
     proc[b].addMouseMotionListener(mouseMotionListener);
    }
  }
  
/** Sets up the menu bar, component positions, and listeners.
 */
 void init()
 { 
  slmenu = new NSLMenu(this, app);
  slmenu.setMenuBar(this);
  addNotify(); // so that getInsets returns the real insets below
   
  scaleToWindow();
  setupPositions();
  cl.show(cards, String.valueOf(0));
  setupKeyTrackers();
  setupFocusTrackers();
  resizer = new Resizer(this);
  addComponentListener(resizer);
 }

  /** Scales tabs to window width, and sets position of 
   * status and tools panels (used in resizing). 
   */
 void scaleToWindow ()
 { insets = getInsets();
   width = getSize().width - insets.left - insets.right;
   Font f = tabs.getFont();
   // Tab height is the font height plus 5, the same padding StatusLabel uses for its preferred
   // height.
   tabHeight = tabs.getFontMetrics(f).getHeight() + 5;
   tabs.setLocation(insets.left,insets.top);
   tabs.setSize(width,tabHeight);
   int pheight = tools.getPreferredSize().height;
   // Tools sit at the bottom of the frame and the cards fill what is between the tabs and the
   // tools. Example: frame height 396, top inset 22, bottom 0, tabHeight 20, tools 25 gives cards
   // 329 high.
   tools.setLocation(insets.left,getSize().height - insets.bottom - pheight);
   tools.setSize(width,pheight);
   Point tmpLoc = new Point(insets.left,insets.top + tabHeight);
   Dimension tmpDim = new Dimension(width,getSize().height - insets.top - insets.bottom - tabHeight - pheight);
   cards.setSize(tmpDim);
   cards.setLocation(tmpLoc);
  }

/** Scales tab panels to the size of the card panel, and positions
 *  the elements on each tab panel.
 */
 void setupPositions ()
 { Dimension size = cards.getSize();
   for (int b = 0; b < 2; ++b)
   { card[b].setLocation(0,0);
     card[b].setSize(size);
     cover[b].setLocation(0,size.height/3 - 4);
     cover[b].setSize(size.width,4);
     drag[b].setBounds(cover[b].getBounds());
     commandLab[b].setLocation(0,0);
     commandLab[b].setSize(size.width,tabHeight);
     command[b].setLocation(0,tabHeight);
     command[b].setSize(width,size.height/3 - tabHeight - 4);
     procLab[b].setLocation(0,size.height/3);
     procLab[b].setSize(size.width,tabHeight);
     proc[b].setLocation(0,size.height/3 + tabHeight);
     // With size.height 300 and tabHeight 20, the cover sits at 96, the command pane is 76 high,
     // the procedure label starts at 100, and the procedure pane starts at 120 with height 200 -
     // 20 + 1 = 181.
     proc[b].setSize(size.width, (size.height / 3) * 2 - tabHeight + 1);
     }
  }

/** Paints without clearing the background first. */
 public void update(Graphics g)
 { paint(g);
  }

  public NControlCenterTextArea getTextFocus() { return textFocus; }

/** Limits a shift of the boundary between the command and procedure
 * panes so that neither gets smaller than <code>minTextHeight</code>. */
  int clipShift (int b, int n)
  { int ch = command[b].getSize().height;
    int ph = proc[b].getSize().height;
    // Returns how much of a requested boundary shift n may be applied so that neither pane ends
    // below minTextHeight. Positive n grows the command pane. Example: ch 70, ph 200, n -30 gives
    // -10; if ch is already 60 or less, any negative n gives 0.
    if (   (ch <= minTextHeight && n < 0)
        || (ph <= minTextHeight && n > 0))
      return 0;
    else if (ch + n < minTextHeight)
      return minTextHeight - ch;
    else if (ph - n < minTextHeight)
      return ph - minTextHeight;
    else return n;
   }
  
  /**
   * Moves the boundary by n pixels. The command pane grows by n and the procedure pane shrinks by
   * n, so their total height stays the same; callers pass an amount already limited by clipShift.
   */
  void arrange(int b, int n)
  { command[b].setSize(command[b].getSize().width, command[b].getSize().height + n);
    cover[b].setLocation(cover[b].getLocation().x,cover[b].getLocation().y + n);
    procLab[b].setLocation(procLab[b].getLocation().x,procLab[b].getLocation().y + n);
    proc[b].setLocation(proc[b].getLocation().x,proc[b].getLocation().y + n);
    proc[b].setSize(proc[b].getSize().width,proc[b].getSize().height - n);
    repaint();
  }
  
  public void doResize()
  { resizer.doResize();
  }
  
/** Get the height of the command pane */
  public int getCCHeight(int b) { return command[b].getSize().height;}

/** Set the height of the command pane */
  public void setCCHeight(int b, int h)
  {
    // The requested height is turned into a shift and clipped, so the result may differ from h.
    arrange(b, clipShift(b,h - getCCHeight(b)));
  }
  
/** Handles the font, font size, and show spaces menu items. */
  public void itemStateChanged(ItemEvent e)
  {
    MenuItem item = (CheckboxMenuItem)e.getSource();
    String label = item.getLabel();
    // English and Spanish labels of the same toggle.
    if(! label.equals("Show Spaces") &&
       ! label.equals("Muestre Espacios"))
    {
      try
      {
        // Size menu items have numeric labels. Any other label makes parseInt throw, and the catch
        // treats that label as a font name, keeping the current style and size.
        int size = Integer.parseInt(label);
        Font oldFont = getSLProc(0).getFont();
        setFont(new Font(oldFont.getName(), oldFont.getStyle(), size));
        slmenu.setCurrentSize(item);
      }
      catch(Exception ex)
      {
        Font oldFont = getSLProc(0).getFont();
        setFont(new Font(label, oldFont.getStyle(), oldFont.getSize()));
        slmenu.setCurrentFont(item);
      }
    }
    else
    {
      SLProc dest = getSLProc(cur);
      dest.setShowSpaces(!dest.showSpacesp());
    }
  }
  
  public void actionPerformed(ActionEvent e)
  { 
    
    Object source = e.getSource();
    if(source instanceof MenuItem)
    {
      // handle menu item event
      MenuItem item = (MenuItem)source;
      actionPerformedOnMenuItem(item);
    }
    else if(source instanceof Button)
    {
      // handle button event
      Button button = (Button)source;
      actionPerformedOnButton(button);
    }
  }
  
  public void actionPerformedOnMenuItem(MenuItem item)
  { 
    String command = item.getLabel();
    // Edit menu commands act on the pane that last had focus, not on the component that currently
    // has it.
    TextArea focus = getTextFocus();
    if(command.equals("Cut"))
    {
      // cut
      String str = focus.getSelectedText();
      // An empty selection puts nothing on the clipboard.
      if (str.equals(""))
        return;
      StringSelection ss = new StringSelection(str);
      app.clip.setContents(ss, this);
      int start = focus.getSelectionStart();
      focus.replaceRange("",start,focus.getSelectionEnd());
      focus.select(start,start);
      // Editing procedure text means the compiled code no longer matches it, so the compiled flag
      // is cleared and the project is marked changed. Command panes do not affect either.
      if(focus == proc[0] || focus == proc[1])
      {
        app.rancompilerp = false;
        app.project.markChanged();
      }
    }
    else if(command.equals("Copy"))
    {
      // copy
      String str = focus.getSelectedText();
      if (str.equals(""))
        return;
      StringSelection ss = new StringSelection(str);
      app.clip.setContents(ss, this);
    }
    else if(command.equals("Paste"))
    {
      // paste
      Transferable trans = app.clip.getContents(this);
      if (trans != null)
      {
        try
        {
          Object data = trans.getTransferData(DataFlavor.stringFlavor);
          if (data instanceof String)
          {
            String str = (String)data;
            int len = str.length();
            int caretPos = focus.getCaretPosition();
            if(len==0) //nothing to paste
            {
              focus.insert(str, caretPos);
              focus.select(caretPos + len, caretPos + len);
            }                  
            else
            {
              // Replaces the selection and puts the caret after the pasted text. Example:
              // selection 5..9 and pasting "abc" leaves the caret at 8.
              int start = focus.getSelectionStart();
              focus.replaceRange(str, start, focus.getSelectionEnd());
              focus.select(start + len, start + len);
            }
          }
          if(focus == proc[0] || focus == proc[1])
          {
            app.rancompilerp = false;
            app.project.markChanged();
          }
        }
        catch (UnsupportedFlavorException ufe)
        { // nothing useful to do
        }
        catch (IOException ioe)
        { // nothing useful to do
        }
      }
    }
    else if(command.equals("Select All"))
    {
      // select all
      focus.selectAll();
    }
    else if(command.equals("Clear"))
    {     
      // delete text
      focus.setText("");
      if(focus == proc[0] || focus == proc[1])
      {
        app.rancompilerp = false;
        app.project.markChanged();
      }
    }
  }
  
  public void actionPerformedOnButton(Button button)
  { 
    
    String command = button.getLabel();
    if (command.equals("Clear Graphics"))
    { 
      // Holding the runningp lock keeps clearing and redrawing from interleaving with code that
      // locks the same object.
      synchronized (sl.runningp)
      { sl.CG();
        sl.redraw();
       }	
      textFocus.requestFocus();
    }
    else if (command.equals("Stop All"))
    { 
      synchronized (sl.runningp)
      { sl.stopAll();
      } 
      textFocus.requestFocus();
    }
    else if ((command.equals("Turtle") && cur == 0) 
             || (command.equals("Observer") && cur == 1))
    { textFocus.requestFocus();
    }
    else 
    { if (textFocus instanceof SLCommand){
          // preserves the kind of focused pane across tab changes
        textFocus = this.command[cur == 1 ? 0 : 1];}
      else {
        textFocus = proc[cur == 1 ? 0 : 1];
      }
      if (command.equals("Turtle"))
      { cur = 0;
      }
      else if (command.equals("Observer"))
      { cur = 1;
      }
      // Card names are "0" and "1", as given in setupLayout.
      cl.show(cards, String.valueOf(cur));
      textFocus.requestFocus();
    }
  }
 
 public void lostOwnership(Clipboard clip, Transferable contents)
 { 
 
   } // nothing else to do
 
  public void turtlePrint(String s)
  { getSLCommand(0).print(s);
    }
  
  public void observerPrint(String s)
  { getSLCommand(1).print(s);
    }
  
  public void turtlePrintln(String s)
  { getSLCommand(0).println(s); 
    }
  
  public void observerPrintln(String s)
  { getSLCommand(1).println(s); 
    }
  
  public void observerClearText()
  { getSLProc(1).setText("");
    }
  
  public void turtleClearText()
  { getSLProc(0).setText("");
    }
  
  public void flush()
  { getSLCommand(1).flush();
    getSLCommand(0).flush();
   }
  
  public void observerClearCC()
  { getSLCommand(1).callerClearText();
    }
  
  public void turtleClearCC()
  { getSLCommand(0).callerClearText();
    }

  public void clearText()
  { observerClearText();
    turtleClearText();
    }

  public void reset()
  { deleteObservers();
    clearText();
  }
  
/**
  Parse the template text and de-lineate the turtle procedures and observer procedures, then fill the text areas */
 public void resetText(String wholeFunText)
 { final String bqt = "`turtle`";
   final String bqo = "`observer`";
    int ut = wholeFunText.indexOf(bqt) + bqt.length();
    int ltt = wholeFunText.indexOf("`", ut);
    if (ltt == -1)
      ltt = wholeFunText.length();
    int uo = wholeFunText.indexOf(bqo) + bqo.length();
    int lto = wholeFunText.indexOf("`", uo);
    if (lto == -1)
      lto = wholeFunText.length();
    final String turtleFun = wholeFunText.substring(ut, ltt).trim();
    final String obsFun = wholeFunText.substring(uo, lto).trim();
    getSLProc(0).setText(processString(turtleFun, "\n"));
    getSLProc(1).setText(processString(obsFun, "\n"));
  }
 
 
 /**
  * Rewrites every line ending as newline and adds one after the last line as well. Empty text
  * gives "".
  */
 public String processString(String text, String newline)
  { LineNumberReader lnr = new LineNumberReader(new StringReader(text));
    StringBuffer tbuffer = new StringBuffer();
    String line;
    try
    { while ((line = lnr.readLine())!=null)
      { tbuffer.append(line);
        tbuffer.append(newline);
	}
      }
    catch(IOException e)
    { app.err.println("shit");
      return "Error reading file\n";
     }
        return tbuffer.toString();
  }

  /**
   * Running code is stopped and the old procedure tables are cleared before the compile is queued.
   * The request carries observer text, then turtle text, then rtext, with this as the last
   * element.
   */
  public void compileText(String rtext)
  { synchronized (sl.runningp)
    { sl.stopAll();
    }
    getSLProc(1).clearUfuns();
    getSLProc(0).clearUfuns();
    Object[] kwsonward = {Symbol.lookup("compiler"),Symbol.lookup("read-code")};
    Object[] argvector = {new CompoundSymbol(kwsonward),
                          getSLProc(1).getText(),getSLProc(0).getText(), rtext,this};
    app.cc.enqueue(argvector,app.message,app.err,this);
  }
  
  /**
   * Produces the format resetText reads back, with CRLF line endings: the `turtle` marker, the
   * turtle procedures, a blank line, the `observer` marker, then the observer procedures.
   */
  public String getSaveString()
  { return new StringBuffer("`turtle`\r\n").
    append(processString(getSLProc(0).getText().trim(), "\r\n")).append("\r\n\r\n`observer`\r\n").
    append(processString(getSLProc(1).getText().trim(),"\r\n")).toString();
  }

  public void setFont(Font f)
  { if(getSLProc(1) != null)
    { for (int b = 0; b < 2; b++)
      { getSLProc(b).setFont(f);
        getSLCommand(b).setFont(f);
      }
    }
  }

  public void addObserver(java.util.Observer o)
{ observed.addObserver(o); }
public void deleteObserver(java.util.Observer o)
{ observed.deleteObserver(o); }
public void deleteObservers() { observed.deleteObservers(); }

 /**
  * Only sets the changed flag. Observers hear about it only when notifyObservers is called.
  */
 public void done(Context runtimeContext) {
   observed.doChanged();
 }

 public void displayOneString(String text)
 { Application.createMessageDialog(sl.myframe, "Error", text, true);
 }
public void displayAString(String text)
{ Application.createMessageDialog(sl.myframe, "Error", text, true);
}
public void print()
{ try
  { Font font = NSLProc.PROC_FONT;
    PrintDialog pd = Application.createPrintDialog(this, true, true, false,true);
    pd.show();
    if (!pd.canceledp())
    { DoubleInsets insets = pd.getMargins();
      Print p = new Print(this,"Command Center Window",pd.getOrientation(),
                          insets.top,insets.bottom,
                          insets.left,insets.right,pd.getResIndependent());
      pd.dispose();
      p.displayPrintingMessage(true);
      p.printText("Observer Commands\n\n",font,true);
      p.printText(command[1].getText(),font,true);
      p.printText("\n\nObserver Procedures\n\n",font,true);
      p.printText(proc[1].getText(),font,true);
      p.printText("\n\nTurtle Commands\n\n",font,true);
      p.printText(command[0].getText(),font,true);
      p.printText("\n\nTurtle Procedures\n\n",font,true);
      p.printText(proc[0].getText(),font,true);
      p.print();
     }
    }
  catch (PrintingCanceledException pce) { }
 }
public void markChanged() {}
public void clearChanged() {}
  

  /*** CONSTRUCTOR ***/
  /** Builds the control center window and its components for the
   * given application.
   */
  public NControlCenter(Application app)
  {
    super("Control Center");
    this.app = app;
    this.sl = app.sl;
    app.registerCloser(this);
    app.registerFrameTracker(this);
    setLocation(0,85);
    setSize(285,396);
    setupText();
    setupLabels();
    setupTabs();
    setupTools();
    setupDrag();
    setupLayout();
    try
    {
      // An exception during init is printed and construction still completes.
      init();
    }
    catch(Exception e)
    { e.printStackTrace();
    }

  }

 private static class StatusLabel extends Label
    { public Dimension getPreferredSize()
      { return new Dimension
          (super.getPreferredSize().width,
           getFontMetrics(getFont()).getHeight() +
           5);

       }
     }
  
  /*** INNER CLASSES ***/
  static class ControlKeyAdapter extends KeyAdapter
  { NControlCenter parent;
    private final NControlCenter center;

    public void keyPressed(KeyEvent e)
    { 
      // Ctrl-Tab goes through the same path as clicking the other tab button. Consuming the event
      // keeps the key from also reaching the focused component.
      if (e.getKeyChar() == '\t' && e.isControlDown()) 
      { center.actionPerformedOnButton((center.cur == 0 ? center.obsBut : center.turBut));
        e.consume();
      }
      else if (YoYo.macintoshp && e.isMetaDown() && e.getKeyChar() == '.') 
      { synchronized (parent.sl.runningp)
        { parent.sl.stopAll();
        } 
      }
      else if (!YoYo.macintoshp && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) 
      { synchronized (parent.sl.runningp)
        { parent.sl.stopAll();
        } 
      }
    }

    ControlKeyAdapter(NControlCenter center, NControlCenter par)
    { this.center = center; this.parent = par;
    }

  }  
  static class Resizer extends ComponentAdapter
  {
    private final NControlCenter center;

    public void componentResized(ComponentEvent e)
    {
      doResize();
    }
     public void doResize()//does what componentResized does but can be called from app
    { if ((center).getInsets().top != center.insets.top)
        center.scaleToWindow();
      setWindowSize();
      scaleComponents(0);
      scaleComponents(1);
      rearrange(0);
      rearrange(1);
    }

    /**
     * Smallest frame height that leaves minTextHeight for each pane of the current tab. The frame
     * is only ever enlarged here, never shrunk.
     */
    void setWindowSize()
    { int pref = center.commandLab[center.cur]
          .getSize().height + center.procLab[center.cur]
          .getSize().height + minTextHeight * 2 + center.insets.top + center.insets
          .bottom + center.tabs.getSize().height + center.tools
          .getSize().height;
      if (center.getSize().height < pref)
      { Dimension d = center.getSize();
        center.setSize(d.width, pref);
      }
    }

    void scaleComponents(int b)
    { Dimension size = new Dimension(center.getSize().width - center.insets.right - center.insets.left,
                              center.getSize().height - center.insets.top - center
                              .insets.bottom - center.tabs.getSize().height - center.tools.getSize().height);
      center.cards.setSize(size);
      center.card[0].setSize(size);
      center.card[1].setSize(size);
      int olde = center.command[b].getSize().height,
        oldp = center.proc[b].getSize().height;
      center.width = size.width;
      int newComLab = center.commandLab[b].getSize().height;
      int newProcLab = center.procLab[b].getSize().height;
      // Spreads the height gained or lost over the two panes in proportion to their old heights;
      // integer division rounds toward zero. Example: size.height 300, labels 20 each, olde 80,
      // oldp 160 gives (300 - 280) * 80 / 240 = 6, so the command pane grows by 6 and the last
      // setSize gives the rest to the procedure pane.
      int balance = (size.height - (newComLab + olde + newProcLab + oldp)) * olde / (olde + oldp);
      center.tabs.setSize(center.width,center.tabs.getSize().height);
      center.tabs.doLayout();
      center.tools.setLocation(center.insets.left,center.getSize().height - center.tools.getSize().height - center.insets.bottom);
      center.tools.setSize(center.width,center.tools.getSize().height);
      center.tools.doLayout();
      center.commandLab[b].setSize(center.width, center.commandLab[b].getSize().height);
      center.command[b].setSize(center.width,olde + balance);
      center.cover[b].setSize(center.width,center.cover[b].getSize().height);
      center.cover[b].setLocation(0,center.cover[b].getLocation().y + balance);
      center.procLab[b].setSize(center.width,center.procLab[b].getSize().height);
      center.procLab[b].setLocation(0,center.procLab[b].getLocation().y + balance);
      center.proc[b].setLocation(0,center.proc[b].getLocation().y + balance);
      // The procedure pane always runs from its top to one pixel past the card's bottom, so it
      // absorbs whatever rounding the balance above left over.
      center.proc[b].setSize(center.width,size.height - center.proc[b].getLocation().y + 1);
    }

    /**
     * Pushes the boundary back so each pane is at least minTextHeight. The procedure pane is
     * checked last, so when both are short it keeps its minimum and the command pane may stay
     * below it.
     */
    void rearrange(int b)
    { if (center.command[b].getSize().height < minTextHeight)
      { center.drag[b].setLocation(center.drag[b].getLocation().x,
                                   center.drag[b].getLocation().y +
                                   minTextHeight -
                                   center.command[b].getSize().height);
        center.arrange(b,minTextHeight - center.command[b].getSize().height);
      }
      if (center.proc[b].getSize().height < minTextHeight)
      { center.drag[b].setLocation(center.drag[b].getLocation().x,
                                   center.drag[b].getLocation().y +
                                   center.proc[b].getSize().height - minTextHeight);
        center.arrange(b,center.proc[b].getSize().height - minTextHeight);
      }
    }
    Resizer (NControlCenter cc)
    { center = cc;
    }

  }

  /** Handle for dragging the boundary between the command and
   * procedure panes. */
  static class DragPanel extends Panel
  { NControlCenter parent;
    boolean dragging;
    int oldY;
    int yHandle;
    Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
    private final NControlCenter center;

    public DragPanel(NControlCenter cc, NControlCenter par)
    { super();
      center = cc;
      dragging = false;
      parent = par;
      addMouseListener(new DragMouseListener(this));
      addMouseMotionListener(new DragMouseMotionListener());
      setBackground(Color.white);
    }

   // dragging inner classes
   class DragMouseMotionListener implements MouseMotionListener
   {
     public void mouseMoved(MouseEvent e)
     {
       // The resize cursor is set on the whole frame; the listeners from setupCursorTrackers
       // restore the default cursor when the mouse moves over labels and text panes.
       if (!parent.getCursor().equals(resizeCursor))      
         parent.setCursor(resizeCursor);
     }

     public void mouseDragged(MouseEvent e)
     {
       if (dragging)
       { int clipped = parent.clipShift(parent.cur, e.getY() - oldY);
	        if (clipped != 0)
	  	      { parent.arrange(parent.cur,clipped);
	          oldY += clipped;
	  	      }
       }      
     }
}

    static class DragMouseListener extends MouseAdapter
      { private final DragPanel panel;


      public void mousePressed(MouseEvent e)
        { panel.oldY = e.getY();
          // Offset of the press point from the panel's top, used on release so the panel lands
          // where it was grabbed.
          panel.yHandle = e.getY() - panel.getLocation().y;
          panel.setVisible(false);
          panel.dragging = true;
         }

        public void mouseReleased(MouseEvent e)
        { if (panel.dragging)
          { panel.setLocation(panel.getLocation().x,
		                        panel.oldY +
		                        panel.parent.clipShift(panel.parent.cur,e.getY() - panel.oldY) -
                            panel.yHandle);
	          panel.setVisible(true);
            panel.parent.setCursor(Cursor.getDefaultCursor());
	          panel.dragging = false;
          }
        }

DragMouseListener(DragPanel panel)
  {
    this.panel = panel;

  }
}
  }

/**
 * Observable that lets the control center mark itself as changed.
 */
	 protected static class ObservableInstance extends Observable
	{ public void doChanged()
	  { setChanged();
	  }
        private final NControlCenter center;

          ObservableInstance (NControlCenter center)
          { super();
            this.center = center;
          }
        }

}
