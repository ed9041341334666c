/*
 * Wraps a list, read from text with Reader.read or given directly, and prints it in parentheses.
 */
package yoyo;

public class Ilist {
  public Object[] list;
  public String toString() { return YoYo.objectArrayToString(list, '(', ')'); }
  public Ilist(String s) {
    list = Reader.read(s);
  }
  public Ilist(Object[] l) {
    list = l;
  }
}
