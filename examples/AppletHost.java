import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import yoyo.CCApplet;

/**
 * Hosts the YoYo applet in a window: the code base is the working directory, and the applet's
 * parameters come from the command line as name=value (file=boot.yoyo "run=print 1").
 *
 *     java -cp target/classes examples/AppletHost.java [file=NAME] [run=LINE]
 */
public class AppletHost {
    public static void main(String[] args) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            // The name ends at the first '=', so "run=a=b" gives run the value "a=b"; an argument
            // with nothing before '=' is skipped.
            if (eq > 0) params.put(a.substring(0, eq), a.substring(eq + 1));
        }
        // toURI ends an existing directory with '/', so relative names resolve inside it.
        URL codebase = new File(System.getProperty("user.dir")).toURI().toURL();
        Frame frame = new Frame("YoYo applet");
        CCApplet applet = new CCApplet();
        // Applet.showStatus goes to the context, which has no status line here.
        AppletContext context = (AppletContext) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
            new Class<?>[] {AppletContext.class}, (proxy, method, margs) -> null);
        // Set before init, since the applet's parameters and code base come from this stub.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codebase; }
            public URL getCodeBase() { return codebase; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { frame.setSize(width, height); }
        });
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        frame.setSize(640, 400);
        frame.setVisible(true);
        applet.init();
        applet.start();
        // Lays out whatever the applet added to itself during init.
        frame.validate();
    }
}
