package template.observerFuncs;

/**
 * Useful inner class just to wrap up a String representing a Breed
 * and define compareTo and equals.
 */
class BreedName implements com.sun.java.util.collections.Comparable {
  String name;
  public int compareTo (Object o) {
    // Based on the alphabetical name only
    if (o instanceof BreedName)
      return name.compareTo (((BreedName) o).name);
    else
      return -1; 
  }
  public boolean equals (Object o) {
    if (o instanceof BreedName)
      return name.equals (((BreedName) o).name);
    else
      return false; 
  }
  public String getName () {
    return name;
  }
  public int hashCode() {
    return name.hashCode();
  }
  public BreedName (String n) {
    // Interning the name means equal names share one String instance; equals and compareTo still
    // compare by content, so lookups in the TreeMap work either way.
    name = n.intern();
  }
}
