/*
 * Runs a JCommandCenter in a window, giving it a Context built from the working directory as base
 * URL, the component's own output, the component itself and one UberContext.
 */
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import yoyo.Context;
import yoyo.JCommandCenter;
import yoyo.UberContext;

/**
 * A JCommandCenter in a window, wired to a Context of its own global environment.
 *
 *     java -cp target/classes examples/CommandCenterFrame.java
 */
public class CommandCenterFrame {
    public static void main(String[] args) throws Exception {
        URL base = new File(System.getProperty("user.dir")).toURI().toURL();
        UberContext ub = new UberContext(base);
        // The Swing parts are made on the event thread; the UberContext, made before on the main
        // thread, is captured by the lambda.
        SwingUtilities.invokeLater(() -> {
            JCommandCenter jcc = new JCommandCenter();
            jcc.c = new Context(null, base, jcc.getOut(), jcc, ub);
            JFrame frame = new JFrame("YoYo Command Center");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new JScrollPane(jcc));
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
    }
}
