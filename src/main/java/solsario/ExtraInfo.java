package solsario;

/**
 * The wizard state of a pen's instruction: a function (FUNCTIONS) of a variable for all agents
 * of a breed, optionally only those with a condition.
 */
public class ExtraInfo {

    public static final String[] FUNCTIONS = {"number of", "globals", "histogram"};
    static final String[] TURTLE_VARS = {"who", "xcor", "ycor", "heading", "color", "breed"};
    static final String[] PATCH_VARS = {"pxcor", "pycor", "pcolor"};

    public boolean onExtra = false;     // the wizard, not the text
    public String instString = "number of";
    public boolean onNumber = true;
    public String breedString = "turtles";
    public String varString = "";
    public boolean onWith = false;
    public String withText = "";
    public boolean xyOn = false;
    public boolean xVal = false;

    // The built-in variables, then those the last compile declared.
    static String[] vars(String[] builtIn, java.util.Vector declared) {
        // With no engine, declared is null and only the built-ins come back. For example, 6 turtle
        // built-ins and 2 declared variables give 8 names.
        String[] all = new String[builtIn.length + (declared == null ? 0 : declared.size())];
        System.arraycopy(builtIn, 0, all, 0, builtIn.length);
        // The declared entries are turned into names by toString.
        for (int i = builtIn.length; i < all.length; i++) all[i] = declared.elementAt(i - builtIn.length).toString();
        return all;
    }

    public static String[] getTurtleVars() {
        return vars(TURTLE_VARS, SolsaRio.engine == null ? null : SolsaRio.engine.turtlesOwn);
    }

    public static String[] getPatchVars() {
        return vars(PATCH_VARS, SolsaRio.engine == null ? null : SolsaRio.engine.patchesOwn);
    }

    public static String[] getObserverVars() {
        // The observer has no built-in variables, only the globals the compile declared.
        return vars(new String[0], SolsaRio.engine == null ? null : SolsaRio.engine.globals);
    }

    public String[] getBreeds() {
        return vars(new String[] {"turtles"}, SolsaRio.engine == null ? null : SolsaRio.engine.breeds);
    }

    /**
     * The instruction: the global itself ("globals"), or the function of the variable over the
     * breed, as YoYo text.
     */
    public String getInstFromEI() {
        // "globals" gives only the variable's name, ignoring breed and condition.
        if (instString.equals("globals")) return varString;
        // With onNumber the variable is left out: "number of turtles with [xcor > 0]". Otherwise
        // it is kept: "histogram xcor turtles".
        return instString + " " + (onNumber ? "" : varString + " ") + breedString
            + (onWith ? " with [" + withText + "]" : "");
    }
}
