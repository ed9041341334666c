/*
 * Builds a Swing menu bar from the label lists NSLMenu holds, and sends each item's action back
 * through NSLMenu.dispatch with the owner, the app and that item's label. File and Format items
 * appear only where NSLMenu.method returns non-null for the owner; every Edit item is added. The
 * bar is built once in the constructor, so the disable methods act on the same edit and format
 * menus it holds.
 */
package solsario;

import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The Swing menus of a SolsaRio window (a JFrame), with the items and dispatch of NSLMenu.
 */
public class JSLMenu implements SLMenu {

    MenuListener owner;
    Application app;
    JMenuBar bar = new JMenuBar();
    JMenu edit = new JMenu("Edit"), format = new JMenu("Format");

    public JSLMenu(MenuListener owner, Application app) {
        this.owner = owner;
        this.app = app;
        JMenu file = new JMenu("File");
        for (int i = 0; i < NSLMenu.FILE.length; i++) add(file, NSLMenu.FILE[i]);
        bar.add(file);
        for (int i = 0; i < NSLMenu.EDIT.length; i++) edit.add(item(NSLMenu.EDIT[i]));
        bar.add(edit);
        for (int i = 0; i < NSLMenu.FORMAT.length; i++) add(format, NSLMenu.FORMAT[i]);
        // An owner with no Format items gets no Format menu on the bar at all.
        if (format.getItemCount() > 0) bar.add(format);
    }

    void add(JMenu m, String label) {
        if (NSLMenu.method(owner, label) != null) m.add(item(label));
    }

    JMenuItem item(final String label) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(new ActionListener() {
            // The label, captured for each item, is what tells dispatch which item fired.
            public void actionPerformed(ActionEvent e) { NSLMenu.dispatch(owner, app, label, e); }
        });
        return item;
    }

    /**
     * The frame must be a JFrame; a plain AWT Frame fails this cast with a ClassCastException.
     */
    public void setMenuBar(Frame f) {
        ((JFrame) f).setJMenuBar(bar);
    }

    public void disableMoreEditMenu() {
        // Every Edit item except Copy is disabled.
        for (int i = 0; i < edit.getItemCount(); i++)
            if (!edit.getItem(i).getText().equals("Copy")) edit.getItem(i).setEnabled(false);
    }

    public void disableDataInFormatMenu() {
        for (int i = 0; i < format.getItemCount(); i++)
            if (format.getItem(i).getText().equals("Data...")) format.getItem(i).setEnabled(false);
    }

    // It has no font or size items.
    public void setCurrentSize(MenuItem item) {
    }

    public void setCurrentFont(MenuItem item) {
    }
}
