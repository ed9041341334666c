/*
 * Stand-in for Sun's JDK 1.1 collections library, which no registry serves: only the types and
 * members the template wizard calls, handing on to java.util.
 */
package com.sun.java.util.collections;

/** A java.util.Hashtable, so that it is a Dictionary (JSlider.setLabelTable takes one). */
public class Hashtable extends java.util.Hashtable {
}
