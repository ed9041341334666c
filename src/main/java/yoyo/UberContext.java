/*
 * Holds the state that one user's listener windows share: a global object filled with constants,
 * primitive classes and startup.yoyo, and the list of contexts attached to it. Each instance adds
 * itself to the static userVector when built, and logging out stops its contexts and removes it;
 * lookups by id scan that vector. The static communicationObject is bound as shared-environment in
 * every global object, so separate UberContexts all see one object.
 */
package yoyo;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public final class UberContext {

    static Vector userVector =
        new Vector();

    // Communication point between different users.
    static YoYoObject communicationObject = 
        new YoYoObject();

    /**
     * Counter for instance ids; each new instance takes the next value, starting at 0.
     */
    static int ids = 0;

    Vector contexts = new Vector();
    int numcontexts = 0;
    /**
     * contextnumber only grows while numcontexts falls on removal: after adding three contexts and
     * removing one, numcontexts is 2 and the next context gets number 3.
     */
    int contextnumber = 0;
    Context mainc;
    YoYoObject globalobj;

    int id = (ids++);

    public final void
    addContext(Context c) {
        // The first context added becomes mainc, and it is cleared only when the count drops back
        // to zero.
        if (mainc == null) {
            mainc = c;
        }
        contexts.addElement(c);
        c.contextnum = (contextnumber++);
        numcontexts++;
    }

    public final void
    removeContext(Context c) {
        contexts.removeElement(c);
        numcontexts--;

        if (numcontexts == 0) {
            mainc = null;
        }
    }

    public final int
    numContexts() {
        return numcontexts;
    }

    public static final void
    logoutUser(int id) {
        // Returns as soon as the match is removed, so the enumeration is not continued after the
        // vector has changed.
        Enumeration enum_users = userVector.elements();
        while (enum_users.hasMoreElements()) {
            UberContext uberc =
                (UberContext) (enum_users.nextElement());
            if (uberc.id == id) {
                uberc.logoutContexts();
                userVector.removeElement(uberc);
                return;
            }
        }
    }

    public static final UberContext
    getUberContext(int id) {
        Enumeration enum_users = userVector.elements();
        while (enum_users.hasMoreElements()) {
            UberContext uberc =
                (UberContext) (enum_users.nextElement());
            if (uberc.id == id) {
                return uberc;
            }
        }
        
        return null;
    }

    public final void
    logoutUser() {
        logoutContexts();
        userVector.removeElement(this);
    }

    private final void
    logoutContexts() {
        Enumeration enum_contexts = contexts.elements();
        while (enum_contexts.hasMoreElements()) {
            Context cc =
                (Context) (enum_contexts.nextElement());
            // The contexts are stopped but stay in the contexts list; only the global object is
            // dropped.
            cc.stop();
        }
        globalobj = null;
    }

    /**
     * Cached so the class is looked up only once, whatever the number of instances.
     */
    private static Class yoyoClass;

    static Class
    classForName(String name) {
	try {
	    return Class.forName(name);
	} 
	catch (ClassNotFoundException ex) {
	    // Turns the checked exception into an Error, so callers need no throws clause.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }

    public UberContext(URL base) {
        userVector.addElement(this);

        globalobj = new YoYoObject();

        // Constants and primitive classes go in before startup.yoyo loads, so the startup file can
        // use them.
        YoYo.initConstants(globalobj);
        PrimStartup.initClasses(globalobj);

        try {
            // startup.yoyo is found as a class resource next to yoyo.YoYo.
            URL r = 
                (yoyoClass != null ? yoyoClass 
                 : (yoyoClass = classForName("yoyo.YoYo"))
                 ).getResource("startup.yoyo");
            if (r == null) {
                System.out.println("System Error: startup.yoyo not found");
            }
            // Loaded through a temporary Context that prints to standard output and has no
            // listener.
            PrimFile.load(r.toString(), false, 
                          new Context(null,
                                      base,
                                      new PrintWriter(System.out, true),
                                      null, this));
        }
        catch (Exception e) {
            System.out.println("startup.yoyo not found");
            e.printStackTrace();
        }

        // Bound after startup runs, so any shared-environment binding made by the startup file is
        // replaced.
        globalobj.defineValue(Symbol.lookup("shared-environment"),
                              communicationObject);
    }
}
