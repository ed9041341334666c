package template.observerFuncs;

import com.sun.java.util.collections.Collection;

/**
 * Custom function template.  Allows for a user-defined custom
 * observer.  Will feature an add-slider button and an add-button
 * command.  
 * <br>
 * Technically, the only difference between this and the TurtleFuncs
 * Custom class is that it has setObsFunc(true).
 */
public class Custom extends template.turtleFuncs.Custom {
  /**
   * Builds the same panel as the turtle Custom, but marks it as an observer function, so buttons
   * added later get false as their first ButtonInfo argument.
   */
  public Custom (Collection breeds) {
    super (breeds);
    setObsFunc (true);
  }
}
