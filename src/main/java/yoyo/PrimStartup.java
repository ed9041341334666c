/*
 * Turns YoYoMethods classes, named by string, into Primitive values bound in a YoYoObject.
 * register creates the class, walks its methodList pairs and infixList triples, and define looks
 * up the public Java method of each name and binds a Primitive under the YoYo name. Only
 * initClasses, which registers the four listed classes in the global object, also stores each
 * Primitive in its Symbol.
 */
package yoyo;

import java.lang.reflect.Method;

/**
 * Makes Primitives of the YoYoMethods classes and binds them in an object.
 */
public class PrimStartup {

    static String[] classes = {
        "yoyo.Primitives", "yoyo.StringParser", "yoyo.PrimFile", "yoyo.PrimVar" };

    /**
     * Registers every primitive class in the global object; their names become primitives.
     */
    public static void initClasses(YoYoObject global) {
        for (int i = 0; i < classes.length; i++)
            register(classes[i], global, true);
    }

    /**
     * Binds the class's primitives in target alone, leaving Symbol.primitive as it was.
     */
    public static void dload(String className, YoYoObject target) {
        register(className, target, false);
    }

    static void register(String className, YoYoObject target, boolean global) {
        YoYoMethods m;
        try {
            // The class needs a public no-argument constructor; a failure to find, construct or
            // cast it becomes a NoClassDefFoundError naming the class.
            m = (YoYoMethods) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new NoClassDefFoundError(className + ": " + e);
        }
        String[] l = m.methodList();
        for (int i = 0; i + 1 < l.length; i += 2)
            define(m, l[i], l[i + 1], 0, target, global);
        l = m.infixList();
        if (l != null)
            for (int i = 0; i + 2 < l.length; i += 3)
                define(m, l[i], l[i + 1], Integer.parseInt(l[i + 2]), target, global);
    }

    static void define(YoYoMethods m, String logoName, String javaName, int precedence,
                       YoYoObject target, boolean global) {
        // getMethods includes inherited public methods; the first whose name matches is taken, so
        // overloads of one name are not told apart.
        Method[] ms = m.getClass().getMethods();
        for (int i = 0; i < ms.length; i++)
            if (ms[i].getName().equals(javaName)) {
                Symbol s = Symbol.lookup(logoName);
                Primitive p = new Primitive(s, ms[i], m,
                    precedence < 0 ? precedence : ms[i].getParameterTypes().length - 1);
                target.defineValue(s, p);
                if (global) s.primitive = p;
                return;
            }
        // Reached when the list names a Java method the class does not have in public.
        throw new NoSuchMethodError(m.getClass().getName() + "." + javaName);
    }
}
