/*
 * Holds a string and a read position for scanning one character at a time. peek and peekpeek look
 * one and two characters ahead without moving, read moves forward, and past the end each returns
 * (char)-1, which is the char 0xFFFF.
 */
package yoyo;

public class StringStream {
   String input;
   int current;

   public void reset() { current = 0; }

   // returns true if current >= input.length()
   public boolean empty() {
        if (current >= input.length()) { return true; }
        else return false;
   }

   public char peek() {
      if (current < input.length()) { return input.charAt(current); }
      else { return (char)-1; }
   }

   public char peekpeek() {
      // Comparing with length()-1 keeps current+1 inside the string, so the last character has no
      // second lookahead.
      if (current < input.length()-1) { return input.charAt(current+1); }
      else { return (char)-1; }
   }

   public char read() {
      if (current < input.length()) { return input.charAt(current++); }
      else { return (char)-1; }
   }

   public StringStream(String s) {
     input = s;
     current = 0;
   }
}
