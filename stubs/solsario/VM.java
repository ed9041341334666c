/*
 * Stand-in for the simulation engine's virtual machine (see SolsaRio): the names of its enumerated
 * values, the first for value 1.
 */
package solsario;

public class VM {
    public static String[] enumnames = {};
}
