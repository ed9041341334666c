package solsario;

/**
 * The wizard state of a pen's instruction: a function (FUNCTIONS) of a variable for all agents
 * of a breed, optionally only those with a condition.
 */
public class ExtraInfo {

    public static final String[] FUNCTIONS = {"number of", "average", "sum", "max", "min", "globals", "histogram"};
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

    public static String[] getTurtleVars() {
        return TURTLE_VARS;
    }

    public static String[] getPatchVars() {
        return PATCH_VARS;
    }

    public String[] getBreeds() {
        return new String[] {"turtles", "patches"};
    }

    public String getInstFromEI() {
        return instString + " " + varString + " " + breedString + (onWith ? " with [" + withText + "]" : "");
    }
}
