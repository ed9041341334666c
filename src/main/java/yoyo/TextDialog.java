/*
 * Asks for one line of text in a modal dialog over the owner frame. getResult makes the dialog
 * visible, and because it is modal that call returns only after dispose. OK, Enter in the field,
 * and Cancel all reach actionPerformed. Each stores the text except Cancel, and closing the window
 * also leaves result null.
 */
package yoyo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that asks for a line of text: getResult gives it, or null when cancelled.
 */
public class TextDialog extends Dialog implements ActionListener {

    TextField field = new TextField(30);
    Button ok = new Button("OK");
    Button cancel = new Button("Cancel");
    /**
     * Stays null unless OK or Enter accepts the text.
     */
    String result = null;

    public TextDialog(Frame owner, String title, String prompt) {
        super(owner, title, true);
        add("North", new Label(prompt));
        add("Center", field);
        Panel buttons = new Panel();
        buttons.add(cancel);
        buttons.add(ok);
        add("South", buttons);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        field.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        // pack sizes the dialog before it is centred on the owner.
        pack();
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e) {
        // The text is read before dispose, which lets getResult return it.
        if (e.getSource() != cancel) result = field.getText();
        dispose();
    }

    /**
     * Shows the dialog and waits for the answer.
     */
    public String getResult() {
        setVisible(true);
        return result;
    }
}
