package solsario;

import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

/**
 * The AWT menus of a SolsaRio window. An item runs the window's public method named after its
 * label ("Export Image" runs _exportImage(), or exportImage()), or else goes to the window's
 * actionPerformed; the check items (fonts, sizes, Show Spaces) go to its itemStateChanged.
 */
public class NSLMenu implements SLMenu {

    /**
     * Point sizes for the Size menu; each becomes a check item sent to the window's
     * itemStateChanged.
     */
    static final String[] SIZES = {"9", "10", "12", "14", "18", "24"};
    // the items of the File, Edit and Format menus, NSLMenu's and JSLMenu's alike
    static final String[] FILE = {"Print...", "Export Image", "Close"};
    static final String[] EDIT = {"Cut", "Copy", "Paste", "Select All", "Clear"};
    static final String[] FORMAT = {"Data...", "Properties..."};

    MenuListener owner;
    Application app;
    MenuBar bar = new MenuBar();
    Menu edit = new Menu("Edit"), format = new Menu("Format");
    MenuItem currentSize, currentFont;

    public NSLMenu(MenuListener owner, Application app) {
        this.owner = owner;
        this.app = app;
        Menu file = new Menu("File");
        // File and Format keep only the labels some method handles, and an empty menu is left off
        // the bar.
        for (int i = 0; i < FILE.length; i++) add(file, FILE[i]);
        if (file.getItemCount() > 0) bar.add(file);
        // Edit items are always added; with no method for them, a click falls back to the window's
        // actionPerformed.
        for (int i = 0; i < EDIT.length; i++) edit.add(item(EDIT[i]));
        bar.add(edit);
        for (int i = 0; i < FORMAT.length; i++) add(format, FORMAT[i]);
        if (format.getItemCount() > 0) bar.add(format);
        // Font and Size menus appear only for these two windows, and Show Spaces only for the
        // Control Center.
        if (owner instanceof ControlCenter || owner instanceof EntityMonitor) {
            Menu font = new Menu("Font"), size = new Menu("Size");
            String[] fonts = Toolkit.getDefaultToolkit().getFontList();
            for (int i = 0; i < fonts.length; i++) font.add(check(fonts[i]));
            for (int i = 0; i < SIZES.length; i++) size.add(check(SIZES[i]));
            bar.add(font);
            bar.add(size);
            if (owner instanceof ControlCenter) edit.add(check("Show Spaces"));
        }
        if (owner instanceof ControlCenter) {
            Menu windows = new Menu("Windows");
            add(windows, "New Plot");
            add(windows, "Shape Editor");
            add(windows, "Template");
            bar.add(windows);
        }
    }

    // An item for a label the window, or the application, has a method for.
    void add(Menu m, String label) {
        // The window is checked before the application, the same order dispatch uses.
        if (method(owner, label) != null || method(app, label) != null) m.add(item(label));
    }

    MenuItem item(final String label) {
        MenuItem item = new MenuItem(label);
        item.addActionListener(new ActionListener() {
            // The label is resolved again on every click, not once when the item is made.
            public void actionPerformed(ActionEvent e) { dispatch(owner, app, label, e); }
        });
        return item;
    }

    CheckboxMenuItem check(String label) {
        CheckboxMenuItem item = new CheckboxMenuItem(label);
        item.addItemListener(owner);
        return item;
    }

    /**
     * The window's public method for a label: _name() or name(), where "Export Image" and
     * "Print..." give exportImage and print; null when it has none.
     */
    static Method method(Object owner, String label) {
        // "Select All" gives selectAll and "New Plot" gives newPlot; "..." is dropped before
        // splitting on runs of spaces.
        String[] words = label.replace("...", "").trim().split(" +");
        StringBuffer name = new StringBuffer(words[0].toLowerCase());
        for (int i = 1; i < words.length; i++)
            name.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1).toLowerCase());
        try {
            // The underscored form wins, and it is not filtered by its declaring class.
            return owner.getClass().getMethod("_" + name);
        } catch (NoSuchMethodException e) {
        }
        try {
            Method m = owner.getClass().getMethod(name.toString());
            // A method declared in a java.* or javax.* class is ignored, so an inherited
            // no-argument AWT method such as show() never catches a label.
            return m.getDeclaringClass().getName().startsWith("java") ? null : m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Runs the window's method for the label, else the application's, else hands the event to
     * the window's actionPerformed. What the method throws is shown in an error dialog.
     */
    static void dispatch(MenuListener owner, Application app, String label, ActionEvent e) {
        Object target = owner;
        Method m = method(owner, label);
        // The window's method wins over the application's; app may be null.
        if (m == null && app != null && (m = method(app, label)) != null) target = app;
        if (m == null) {
            // With no method anywhere, the window gets the raw event, as Edit items do.
            owner.actionPerformed(e);
            return;
        }
        try {
            m.invoke(target);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            // The method's own exception is reported, parented to the window when it is a Frame.
            Application.createMessageDialog(owner instanceof Frame ? (Frame) owner : null, "Error",
                                            ex.getTargetException().toString(), true);
        } catch (IllegalAccessException ex) {
            // Rethrown unchecked, because an action listener cannot throw checked exceptions.
            throw new RuntimeException(ex);
        }
    }

    public void setMenuBar(Frame f) {
        f.setMenuBar(bar);
    }

    /**
     * Leaves Copy as the only edit item.
     */
    public void disableMoreEditMenu() {
        // Show Spaces is disabled too, and nothing here enables items again.
        for (int i = 0; i < edit.getItemCount(); i++)
            if (!edit.getItem(i).getLabel().equals("Copy")) edit.getItem(i).setEnabled(false);
    }

    public void disableDataInFormatMenu() {
        for (int i = 0; i < format.getItemCount(); i++)
            if (format.getItem(i).getLabel().equals("Data...")) format.getItem(i).setEnabled(false);
    }

    // The check items of a menu act as radio buttons.
    static MenuItem choose(MenuItem current, MenuItem item) {
        // Both items must be CheckboxMenuItems. AWT unchecks a checked item when it is clicked
        // again, so the chosen one is set back on even when it is already current.
        if (current != null && current != item) ((CheckboxMenuItem) current).setState(false);
        ((CheckboxMenuItem) item).setState(true);
        return item;
    }

    public void setCurrentSize(MenuItem item) {
        currentSize = choose(currentSize, item);
    }

    public void setCurrentFont(MenuItem item) {
        currentFont = choose(currentFont, item);
    }
}
