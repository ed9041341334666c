package template;

/**
 * The observer's functions: the built-in breed <observer>.
 */
public class ObsFuncs extends BreedFuncs {

    public ObsFuncs(Template t) {
        super("<observer>", t);
    }
}
