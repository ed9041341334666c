/*
 * Runs a text listener window for the YoYo interpreter and starts the program. main stores the
 * boot arguments in static fields and builds the first window; that window alone runs appInit to
 * create the shared UberContext and base URL. Every window then gets its own Listener and a
 * Context that writes into it, plus key handlers and menus. The first window also loads the boot
 * file and calls startup if it is defined. Menu commands are told apart by their label in
 * actionPerformed, and Font and Size choices in itemStateChanged.
 */
package yoyo;

import java.awt.CheckboxMenuItem;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

public class Toplevel extends Frame
    implements ActionListener, ItemListener, ClipboardOwner {

    /**
     * Set once by appInit in the first window; every later window's Context is built on this same
     * instance.
     */
    public static UberContext ub;
    public Context c;
    public Listener cc;
    /**
     * A file URL naming the user's home or current directory, set in appInit; until then it is
     * null.
     */
    public static URL base = null;
    /**
     * itemStateChanged clears this item's check mark before checking the new choice, so the menu
     * keeps a single checked font.
     */
    CheckboxMenuItem currentfont;   // state of font can change
    CheckboxMenuItem currentsize;   // state of font can change
    /**
     * Labels for the Size menu; itemStateChanged treats a label as a size only when it parses as
     * an integer.
     */
    static String[] sizes = {
        "6", "8", "9", "10", "11", "12", "14", "16", "18", "24", "36", "48", "72" };
    static Clipboard clip =         // the system copy and paste clipboard
        Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * True only for the window made by main; it gates appInit and the boot file load.
     */
    public boolean firstone;
    public static String bootfile;	// logo file to autoload
    public static String bootpath; 	// pathname of dir logobootfile is in

    /**
     * Each runLine is followed by waitUntilDone, so the load finishes before the cd runs and both
     * finish before startup is looked up in the global object.
     */
    public void loadBootFile() {
	if (firstone && bootfile != null) {
	    // quote doubles backslashes so a path such as C:\yoyo\boot keeps its separators inside the
	    // quoted word.
	    cc.runLine("load \"file:" + quote(bootfile) + "\"");
	    c.waitUntilDone();

            if (bootpath != null) {
                cc.runLine("cd \"file:" + quote(bootpath) + "\"");
                c.waitUntilDone();
            }

	    runStartup();
	}
    }

    // After the boot file is loaded, checks whether "startup is bound
    // to a function, and if it is, tells the current context to execute it.
    public void runStartup() 
    {
        Object ref;

        // Both tests are needed: a startup bound to something that is not a Function is not run.
        if (((ref = c.getGlobalObj().lookupValue(Symbol.lookup("startup"))) != null) &&
            (ref instanceof Function)) {
            cc.runLine("startup");
        }
    }

    /**
     * Doubles each backslash and copies every other character as it is: a\b becomes a\\b, and
     * quote marks pass through unchanged.
     */
    public static String
    quote(String s) {
	StringBuffer newstr = new StringBuffer(s.length());
	char c;
	for (int i = 0; i < s.length(); i++) {
	    c = s.charAt(i);
	    switch (c) {
	    case '\\':
		newstr.append("\\\\");
		break;
	    default:
		newstr.append(c);
		break;
	    }
	}
	return newstr.toString();
    }

    public static void
    main(String[] args) {
        readArgs(args);
	new Toplevel("YoYo", true);
    }

    /**
     * With two or more arguments the first is the directory and the second the file; with one, it
     * is the file and bootpath stays null. Blank arguments become null, and arguments past the
     * second are ignored.
     */
    public static void
    readArgs(String[] args) {
        if (args.length > 1) {
            bootpath = args[0].trim();
            if (bootpath.equals("")) {
                bootpath = null;
            }
            bootfile = args[1].trim();
            if (bootfile.equals("")) {
                bootfile = null;
            }
        }
        else 
        if (args.length > 0) {
            bootfile = args[0].trim();
            if (bootfile.equals("")) {
                bootfile = null;
            }
        }
    }

    // called once, when first context is initialized
    void
    appInit() {
        // The pcp flag chooses the home directory over the working directory; the trailing slash
        // makes the URL a directory, so relative names resolve inside it.
        try {
            base = new URL("file", "", 
                           System.getProperty(YoYo.pcp ? 
                                              "user.home" : "user.dir") + "/");
        }
        catch (MalformedURLException e) {
            System.out.println(e);
        }
        ub = new UberContext(base);
    }

    // called for each top-level window at its creation.
    public void
    windowInit() {		// set up context and text window
	// The order matters: the listener and context must exist before they are laid out and given
	// listeners, and the welcome text goes out through the context made here.
	createComponents();
	addComponentsToLayout();
	addListeners();
        setupMenus();
	cc.requestFocus();
        sendWelcome();
    }

    public void
    createComponents() {
	cc = new Listener();
	// The context's output is an autoflushing PrintWriter over NTEStream into the listener; the
	// next line gives the listener a link back, which the key handlers reach as tw.c.
	c = new Context(null, base,
	    new PrintWriter(new NTEStream(cc),
	    true), cc, ub);
        cc.c = c;
    }

    public void
    addComponentsToLayout() {
	add(cc);
	// pack sizes the frame to fit the listener before show makes it visible.
	pack();
	show();
    }

    public void
    addListeners() {
	// Closing any window stops its context and then ends the whole program, not just that window.
	addWindowListener(new WindowAdapter() {
	    public final void
	    windowClosing(WindowEvent ev) {
		c.die();
		ev.getWindow().dispose();
		System.exit(0);
	    }
	});

        cc.addKeyListener(new KeyAdapter() {
            public final void
            keyPressed(KeyEvent ev) {
                Listener tw =
                    (Listener) (ev.getComponent());
                char ev_char = ev.getKeyChar();

                // While the context is running, any key press counts as an interrupt and is
                // consumed, so typing cannot change the text during a run.
                if (tw.c.runningnowp) {		// Got an interrupt
                    tw.c.stop();
                    ev.consume();
                }
                else {
                    // Plain Enter hands the line to handlecr; Shift+Enter is not consumed, so the
                    // text area inserts a newline and nothing runs.
                    if ((ev_char == '\n' || ev_char == '\r') &&
                        !ev.isShiftDown()) {
                        tw.handlecr();
                        ev.consume();
                    }
                    if (ev_char == '\t') {	// expand tab to three spaces
                        tw.c.out.print("   ");
                        tw.c.out.flush(); 
                        ev.consume();
                    }
                }
            }

            public final void
            keyTyped(KeyEvent ev) {
                char ev_char = ev.getKeyChar();

                // keyTyped consumes the same keys that keyPressed handled, so the text area does
                // not also insert the newline or tab character.
                if (ev_char == '\n' || ev_char == '\r') {
                    if (!ev.isShiftDown()) {
                        ev.consume();
                    }
                }
                else
                if (ev_char == '\t') {
                    ev.consume();
                }
            }
        });
    }

    public void
    sendWelcome() {
        c.out.println("Welcome to YoYo!");
    }

    void setupMenus() {
        MenuBar menubar = new MenuBar();
        Menu f = new Menu("File");
        Menu e = new Menu("Edit");
        Menu fo = new Menu("Font");
        Menu s = new Menu("Size");
        setupFileMenu(f);
        menubar.add(f);
        setupEditMenu(e);
        menubar.add(e);
        setupFontMenu(fo);
        menubar.add(fo);
        setupSizeMenu(s);
        menubar.add(s);
        setMenuBar(menubar);
    }

    void setupFileMenu(Menu f) {
        MenuItem new_new = new MenuItem("New", new MenuShortcut('N'));
        new_new.addActionListener(this);
        f.add(new_new);
        MenuItem new_open = new MenuItem("Open...", new MenuShortcut('O'));
        new_open.addActionListener(this);
        f.add(new_open);
        MenuItem new_openurl = new MenuItem("Open URL...");
        new_openurl.addActionListener(this);
        f.add(new_openurl);
        f.addSeparator();
        MenuItem new_new_lis = new MenuItem("New Listener");
        new_new_lis.addActionListener(this);
        f.add(new_new_lis);
        MenuItem new_clo_lis = new MenuItem("Close Listener",
                                            new MenuShortcut('W'));
        new_clo_lis.addActionListener(this);
        f.add(new_clo_lis);
        // The Quit item exists only when macosxp is false.
        if (!YoYo.macosxp) {
            f.addSeparator();
            MenuItem new_qui = new MenuItem("Quit", new MenuShortcut('Q'));
            new_qui.addActionListener(this);
            f.add(new_qui);
        }
    }

    void setupEditMenu(Menu e) {
        MenuItem ed_undo  = new MenuItem("Undo",  new MenuShortcut('Z'));
        ed_undo.addActionListener(this);
        e.add(ed_undo);
        MenuItem ed_cut   = new MenuItem("Cut",   new MenuShortcut('X'));
        ed_cut.addActionListener(this);
        e.add(ed_cut);
        MenuItem ed_copy  = new MenuItem("Copy",  new MenuShortcut('C'));
        ed_copy.addActionListener(this);
        e.add(ed_copy);
        MenuItem ed_paste = new MenuItem("Paste", new MenuShortcut('V'));
        ed_paste.addActionListener(this);
        e.add(ed_paste);
        e.addSeparator();
        MenuItem ed_sel   = new MenuItem("Select All", new MenuShortcut('A'));
        ed_sel.addActionListener(this);
        e.add(ed_sel);
    }

    void setupFontMenu(Menu fo) {
        // Each installed font name becomes a checkbox item drawn in its own face at 11 points;
        // Monospaced starts checked.
        String[] fontlist =  Toolkit.getDefaultToolkit().getFontList();
        for (int i = 0; i < fontlist.length; i++) {
            CheckboxMenuItem fm =
                new CheckboxMenuItem(fontlist[i]);
            fm.addItemListener(this);
            fm.setFont(new Font(fontlist[i], Font.PLAIN, 11));
            if (fontlist[i].equals("Monospaced")) {
                fm.setState(true);
                currentfont = fm;
            }
            fo.add(fm);
        }
    }

    void setupSizeMenu(Menu s) {
        for (int i = 0; i < sizes.length; i++) {
            CheckboxMenuItem sm =
                new CheckboxMenuItem(sizes[i]);
            sm.addItemListener(this);
            // Size 12 starts checked, and currentsize points at that item.
            if (sizes[i].equals("12")) {
                sm.setState(true);
                currentsize = sm;
            }
            s.add(sm);
        }
    }

    public void
    actionPerformed(ActionEvent ev) {
        // Commands are matched by label text, so renaming a menu item means changing the matching
        // test below.
        MenuItem source = (MenuItem) (ev.getSource());
        String lab = source.getLabel();

        if (lab.equals("New Listener")) {
            // The new window shares the static ub and base but builds its own Context; firstone is
            // false, so it skips appInit and the boot file.
            new Toplevel("YoYo", false);
            return;
        }

        if (lab.equals("Close Listener")) {
            c.die();
            dispose();
        }

        if (lab.equals("Quit")) {
            System.exit(0);
            return;
        }

        // Open... and Open URL... load into this listener as the boot file is loaded; Cancel
        // loads nothing.
        if (lab.equals("Open...")) {
            FileDialog fd = new FileDialog(this, "Open", FileDialog.LOAD);
            fd.setVisible(true);
            if (fd.getFile() != null)
                cc.runLine("load \"file:" + quote(new File(fd.getDirectory(), fd.getFile()).getPath()) + "\"");
            return;
        }

        if (lab.equals("Open URL...")) {
            // getResult gives null when no URL is entered; the URL is used as typed, without the
            // file: prefix that Open... adds.
            String url = new TextDialog(this, "Open URL", "URL:").getResult();
            if (url != null)
                cc.runLine("load \"" + quote(url) + "\"");
            return;
        }
            
        if (lab.equals("Cut")) {
            // An empty selection leaves the clipboard alone. After the text is removed, the caret
            // sits at the old start: cutting the selection 5..9 leaves the caret at 5.
            String seltext = cc.getSelectedText();
            if (seltext.equals("")) 
                return;
            StringSelection t = new StringSelection(seltext);
            clip.setContents(t, this);
            int prevpos = cc.getSelectionStart();
            cc.replaceRange("", prevpos, cc.getSelectionEnd());
            cc.select(prevpos, prevpos);
            return;
        }
        
        if (lab.equals("Copy")) {
            String seltext = cc.getSelectedText();
            if (seltext.equals(""))
                return;
            StringSelection t = new StringSelection(seltext);
            clip.setContents(t, this);
            return;
        }
        
        if (lab.equals("Paste")) {
            // Text that is not a String, and read failures, are skipped without a message. A paste
            // replaces the selection and leaves the caret after the new text: pasting "abc" over
            // 3..7 puts the caret at 6.
            Transferable clipcontents = clip.getContents(this);
            if (clipcontents != null) {
                try {
                    Object tmp =
                        clipcontents.getTransferData(DataFlavor.stringFlavor);
                    if (tmp instanceof String) {
                        String pa = (String) tmp;
                        int len = pa.length();
                        int caretpos = cc.getCaretPosition();
                        if (len == 0) {
                            cc.insert(pa, caretpos);
                            cc.select(caretpos + len, caretpos + len);
                        }
                        else {
                            int prevpos = cc.getSelectionStart();
                            cc.replaceRange(pa, prevpos, cc.getSelectionEnd());
                            cc.select(prevpos + len, prevpos + len);
                        }
                    }
                }
                catch (IOException ex) {} 
                catch (UnsupportedFlavorException ex) {}
            }
            return;
        }
            
        if (lab.equals("Select All")) {
            cc.selectAll();
            return;
        }
    }

    public void
    itemStateChanged(ItemEvent ev) {
        CheckboxMenuItem selItem = (CheckboxMenuItem) ev.getSource();
        String nlab = selItem.getLabel();
        try {
            // A label that does not parse throws NumberFormatException, which sends it to the font
            // branch; a font whose name is all digits would therefore be taken as a size.
            int size = Integer.parseInt(nlab);
            Font f = cc.getFont();
            // Keeps the current face and style and changes only the size, for example Monospaced
            // 12 to Monospaced 18.
            cc.setFont(new Font(f.getName(), f.getStyle(), size));
            currentsize.setState(false);
            selItem.setState(true);
            currentsize = selItem;
        }
        catch (Exception e) {
            // not a size, so the label is a font name
            Font f = cc.getFont();
            // Keeps the current style and size and changes only the face.
            cc.setFont(new Font(nlab, f.getStyle(), f.getSize()));
            currentfont.setState(false);
            selItem.setState(true);
            currentfont = selItem;
        }
    }

    public void
    lostOwnership(Clipboard c, Transferable t) {} // don't care

    public
    Toplevel(String name, boolean firstone) {
	super(name);
        // Every new window overwrites yoyoframe, so it always refers to the window made most
        // recently.
        YoYo.yoyoframe = this;

        this.firstone = firstone;

	if (firstone) {
	    appInit();
	}
        
	windowInit();

        // The title is the context's string form without its first and last characters: a string
        // of length n gives characters 1 through n-2.
        String cs = c.toString();

        if (!firstone) {
            setTitle(cs.substring(1, cs.length() - 1));
        }

	// Runs after windowInit, so the listener and context exist; for windows other than the first
	// it does nothing.
	loadBootFile();
    }
}
