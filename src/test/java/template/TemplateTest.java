/*
 * Exercises the Template wizard on the shared Application from ApplicationTest: start opens one
 * wizard, and several tests build their own fresh Template objects. Confirm and input prompts are
 * modal option panes, so answer starts a thread that waits for a showing JDialog with the wanted
 * button and clicks it on the event thread; it has to be called before the action that opens the
 * pane. Custom functions are filled from saved-text records with load and then registered through
 * the breed's props. Done writes turtle and observer procedures into the Control Center panes,
 * compiles them and builds interface widgets and globals, which the tests read back, and save
 * followed by load must give back the same text.
 */
package template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import solsario.Application;
import template.arguments.SliderArg;
import template.turtleFuncs.Custom;

/**
 * The Template wizard as Windows > Template opens it.
 */
public class TemplateTest {

    static Application app;
    /**
     * The wizard opened by start; buildsAModelAndSavesIt changes its breeds and ends with it
     * reloaded.
     */
    static Template t;

    @BeforeClass
    public static void start() throws Exception {
        solsario.ApplicationTest.start();
        app = solsario.ApplicationTest.app;
        t = Template.open(app);
    }

    // Answers the next option pane: the text, if any, then the button.
    static void answer(final String text, final String button) {
        // The polling loop has no limit of its own, so a pane that never shows is ended only by
        // the test's timeout.
        new Thread(() -> {
            Window found = null;
            while (found == null) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof javax.swing.JDialog && find((Container) w, JButton.class, button) != null) found = w;
                Thread.yield();
            }
            final Window w = found;
            // The pause lets the pane's modal loop start before the click is delivered.
            try { Thread.sleep(300); } catch (InterruptedException e) { }
            SwingUtilities.invokeLater(() -> {
                // The text goes into the first JTextField found, which is the input field of a
                // single-field option pane.
                if (text != null) ((JTextField) find((Container) w, JTextField.class, null)).setText(text);
                ((JButton) find((Container) w, JButton.class, button)).doClick();
            });
        }).start();
    }

    /**
     * Depth-first search for the first component of the given kind. A label is compared only when
     * given, and the check casts to JButton, so callers pass a label only together with JButton.
     */
    static Component find(Container c, Class<?> kind, String label) {
        for (Component k : c.getComponents()) {
            if (kind.isInstance(k) && (label == null || label.equals(((JButton) k).getText()))) return k;
            if (k instanceof Container && find((Container) k, kind, label) != null) return find((Container) k, kind, label);
        }
        return null;
    }

    /**
     * Setting the box and calling makeBreedListen matches typing a name and pressing the
     * make-breed button.
     */
    static void addBreed(String name) {
        t.breedBox.setText(name);
        t.makeBreedListen();
    }

    static Custom customFor(String breed, String text) {
        return customFor(t.selectFuncs(breed), text);
    }

    /**
     * getFunction with customWord returns the breed's custom page; load fills it from record text,
     * and addFunc adds it to the breed's defined functions.
     */
    static Custom customFor(BreedFuncs funcs, String text) {
        Custom c = (Custom) funcs.getFunction(Custom.customWord);
        c.load(text);
        funcs.getProps().addFunc(c);
        return c;
    }

    @Test(timeout = 60000)
    public void buildsAModelAndSavesIt() throws Exception {
        // caretUpdate rereads the box, and a name made only of spaces keeps the make-breed button
        // disabled.
        t.breedBox.setText("  ");
        t.caretUpdate(null);
        assertFalse(t.makeBreed.isEnabled());
        addBreed("ants");
        addBreed("bugs");
        // Fields are separated by two spaces and the values are quoted, so the Body's inner quotes
        // are escaped.
        customFor("ants", "Name  \"jump\"\nButton  \"u-jump\"\nSlider  \"height\"\nBody  \"make \\\"ycor ycor + height\"");
        customFor("bugs", "Name  \"creep\"\nBody  \"make \\\"xcor xcor + 1\"");
        // Renaming acts on the selected breed; the answered input pane supplies beetles.
        t.breedList.setSelectedIndex(t.blModel.indexOf("bugs"));
        answer("beetles", "OK");
        t.renameListen();
        assertTrue(t.breeds.contains("beetles") && !t.breeds.contains("bugs"));
        assertEquals("beetles", t.getSelectedBreed());
        // Yes confirms removing the selected breed, beetles.
        answer(null, "Yes");
        t.removeBreedListen();
        assertEquals(Arrays.asList("ants"), Arrays.asList(t.breeds.toArray(new String[0])));

        app.rancompilerp = false;                 // Done's compile sets it again
        t.doneListen();
        // An empty invokeAndWait flushes the event queue, so the text that Done writes is in the
        // panes before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        String turtle = app.procWin.getSLProc(0).getText(), observer = app.procWin.getSLProc(1).getText();
        // The custom's button name, u-jump, becomes the procedure u-jump-ants, with the breed name
        // added after it.
        assertTrue(turtle, turtle.contains("breeds [ ants ]") && turtle.contains("to wander") && turtle.contains("to u-jump-ants"));
        assertTrue(observer, observer.contains("to setup"));
        // Polls every 20 ms for at most about 4 s until Done's compile has run.
        for (int i = 0; i < 200 && !app.rancompilerp; i++) Thread.sleep(20);
        assertTrue(app.rancompilerp);
        assertTrue(app.procWin.lookupUfun("wander", 0));
        String[] widgets = new String[app.iface.getComponentCount()];
        for (int i = 0; i < widgets.length; i++) widgets[i] = app.iface.getComponent(i).toString();
        assertTrue(Arrays.toString(widgets), Arrays.toString(widgets).contains("label=wander"));
        assertTrue(Arrays.toString(widgets), Arrays.toString(widgets).contains("label=u-jump"));
        // The custom's Slider field, height, makes a global of that name.
        assertNotNull(app.cc.getGlobalObj().lookupValue(yoyo.Symbol.lookup("height")));

        String saved = t.save();
        // Yes confirms Clear, which empties the breed list and selects <default>.
        answer(null, "Yes");
        t.clearListen();
        assertEquals("<default>", t.getSelectedBreed());
        assertEquals(0, t.breeds.size());
        assertTrue(t.load(saved));
        assertEquals(Arrays.asList("ants"), Arrays.asList(t.breeds.toArray(new String[0])));
        // The custom named jump is listed under the name u-jump.
        assertEquals("u-jump", t.selectFuncs("ants").getDefinedFuncs()[0].getName());
        assertEquals(saved, t.save());
    }

    @Test(timeout = 60000)
    public void doneAsksThePagesFirstThePreviewFollowsAndTheGrassSliderIsMade() throws Exception {
        // setup is called directly instead of open.
        Template fresh = new Template(app);
        fresh.setup();
        fresh.breedBox.setText("wolves");
        fresh.makeBreedListen();
        BreedFuncs wolves = fresh.selectFuncs("wolves");
        Custom custom = (Custom) wolves.getFunction(Custom.customWord);
        // The record has no Name, so Done stops at the naming prompt, answered with OK, and leaves
        // the turtle pane untouched.
        custom.load("Body  \"make \\\"xcor xcor + 1\"");
        wolves.getProps().addFunc(custom);
        app.procWin.getSLProc(0).setText("unchanged");
        answer(null, "OK");                       // "Please name your custom function"
        fresh.doneListen();
        assertEquals("unchanged", app.procWin.getSLProc(0).getText());

        // The custom page is shown and packed so that its mouse listener sees the move and
        // rebuilds the preview.
        wolves.show(custom);
        fresh.pack();                             // laid out as the user sees it
        custom.load("Name  \"hunt\"");
        custom.dispatchEvent(new java.awt.event.MouseEvent(custom, java.awt.event.MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
        assertTrue(wolves.preview.getText(), wolves.preview.getText().startsWith("to u-hunt-wolves\n"));

        // The observer's Setup function holds the grass slider argument; its record list gives the
        // label, two flags, then name, minimum, maximum and value.
        Container setup = (Container) fresh.selectFuncs("<observer>").getFunction("Setup");
        for (Component k : setup.getComponents())
            if (k instanceof SliderArg && ((SliderArg) k).getLabel().startsWith("Initial amount of grass")) {
                com.sun.java.util.collections.ArrayList a = new com.sun.java.util.collections.ArrayList();
                a.add(((SliderArg) k).getLabel());
                for (String w : new String[] {"true", "true", "grass pct", "0", "100", "30"}) a.add(w);
                ((SliderArg) k).load(a);
            }
        // Reset before Done so that the slider and button positions it writes do not depend on
        // earlier tests.
        SliderInfo.resetStatics();
        ButtonInfo.resetStatics();
        app.rancompilerp = false;
        fresh.doneListen();
        for (int i = 0; i < 200 && !app.rancompilerp; i++) Thread.sleep(20);
        // The space in the slider name grass pct becomes a hyphen in the global's name.
        assertNotNull(app.cc.getGlobalObj().lookupValue(yoyo.Symbol.lookup("grass-pct")));
        String saved = fresh.save();
        assertTrue(saved, saved.contains("\"grass pct\" 0 100 30"));
        assertTrue(fresh.load(saved));
        assertEquals(saved, fresh.save());
        fresh.dispose();
    }

    @Test
    public void generatedText() {
        Template fresh = new Template(app);
        fresh.setup();
        // With nothing in the wander function, writeWander still writes the procedure with two
        // comment lines.
        assertEquals("to wander\n  ;this function is empty\n  ;the wander button will not do anything\nend\n",
                     fresh.writeWander());
        ButtonInfo.resetStatics();
        SliderInfo.resetStatics();
        // The wander button is written at 10 10, and writing it moves both static counters to 50,
        // where the next slider record is placed.
        assertEquals("button 10 10 turtle forever \"wander\"\n", fresh.writeWanderButton());
        assertEquals(50, ButtonInfo.y);
        assertEquals(50, SliderInfo.y);
        assertEquals("slider 10 50 \"max-speed\" 0 9 3\n", new SliderInfo("max-speed", 0, 9, 3).writeSlider());
        fresh.dispose();
    }

    @Test(timeout = 60000)
    public void aChangedCustomGivesNewOneFreshPageAndTakesItsPageWhenRemoved() throws Exception {
        Template fresh = new Template(app);
        fresh.setup();
        fresh.addBreed("frogs");
        BreedFuncs frogs = fresh.selectFuncs("frogs");
        BreedProps props = frogs.getProps();
        // After hop is added, getFunction with customWord gives a fresh custom page; swim is
        // loaded into that page.
        customFor(frogs, "Name  \"hop\"");
        Custom swim = customFor(frogs, "Name  \"swim\"");   // the fresh page New offered
        assertTrue(Arrays.asList(props.possibleFunctions).contains(frogs.getFunction(Custom.customWord)));
        // Removing a selected function asks first; Yes takes u-swim off the breed.
        props.functionsDefined.setSelectedValue(swim, false);
        answer(null, "Yes");
        props.removeListen();
        assertEquals(null, frogs.getFunction("u-swim"));
        fresh.dispose();
    }

    @Test
    public void savedTextIsCutAtItsMarks() {
        Template fresh = new Template(app);
        fresh.setup();
        // Saved text with only the template mark, the ecology line, a Breed line and a Function
        // line still loads and adds frogs.
        assertTrue(fresh.load("`template`\nhard-coded ecology\nBreed frogs\nFunction <custom function>"));
        assertTrue(fresh.breeds.contains("frogs"));
        fresh.dispose();
        // Util helpers: split on a separator, strip quotes, and take the text between two marks.
        assertEquals(Arrays.asList("a", "b", "cd"), Arrays.asList(Util.split("a,b,cd", ",")));
        assertEquals("", Util.removeQuotes("\""));
        assertEquals("x", Util.isolateChunk("|x|", "|", "|"));
    }

    @Test
    public void customFunctionsOfABreedAreKeptApart() {
        Template fresh = new Template(app);
        fresh.setup();
        fresh.addBreed("frogs");
        BreedFuncs frogs = fresh.selectFuncs("frogs");
        // Two Custom objects of one breed with different names compare unequal, and each is found
        // under its own u- name.
        Custom a = new Custom(fresh.breeds), b = new Custom(fresh.breeds);
        a.load("Name  \"hop\"");
        b.load("Name  \"swim\"");
        frogs.add(a);
        frogs.add(b);
        assertTrue(a.compareTo(b) != 0);
        assertTrue(frogs.getFunction("u-hop") == a && frogs.getFunction("u-swim") == b);
        fresh.dispose();
    }
}
