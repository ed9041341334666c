package yoyo;

/**
 * A class of primitives. methodList gives pairs {logoName, javaMethodName}; infixList gives
 * triples {logoName, javaMethodName, precedence} (a negative number: the more negative, the
 * tighter it binds) or null. Each Java method is public static, takes the inputs and then the
 * Context.
 */
public interface YoYoMethods {
    String[] methodList();
    String[] infixList();
    /**
     * Gets the inputs without the Context. postPrimCall is not called when the method throws.
     */
    void prePrimCall(Primitive p, Object[] args, Context c);
    void postPrimCall(Primitive p, Context c);
}
