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
        add(file, "Print...");
        add(file, "Export Image");
        add(file, "Close");
        bar.add(file);
        String[] edits = {"Cut", "Copy", "Paste", "Select All", "Clear"};
        for (int i = 0; i < edits.length; i++) edit.add(item(edits[i]));
        bar.add(edit);
        add(format, "Data...");
        add(format, "Properties...");
        if (format.getItemCount() > 0) bar.add(format);
    }

    void add(JMenu m, String label) {
        if (NSLMenu.method(owner, label) != null) m.add(item(label));
    }

    JMenuItem item(final String label) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { NSLMenu.dispatch(owner, app, label, e); }
        });
        return item;
    }

    public void setMenuBar(Frame f) {
        ((JFrame) f).setJMenuBar(bar);
    }

    public void disableMoreEditMenu() {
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
