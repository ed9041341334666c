package template;

import template.observerFuncs.Custom;
import template.observerFuncs.Setup;

/**
 * The observer's functions: the built-in breed <observer>, with Setup defined from the start and
 * a custom function to choose.
 */
public class ObsFuncs extends BreedFuncs {

    public ObsFuncs(Template t) {
        super(t.OBSERVER, t);
        // setup runs only after super has stored the template and the observer breed.
        setup();
    }

    public void addFunctions() {
        add(new Setup(t.breeds));
        add(new Custom(t.breeds));
    }

    /**
     * Also the predefined observer functions, which the base leaves out.
     */
    public void addPredefinedFuncs() {
        // Only functions marked predefined are added to properties here; the rest are left to the
        // base.
        BaseFunc[] funcs = getAllFuncs();
        for (int i = 0; i < funcs.length; i++)
            if (funcs[i].isPredefined()) properties.addFunc(funcs[i]);
    }
}
