/*
 * Stand-in for the simulation engine's running process (see SolsaRio).
 */
package solsario;

public class StackProcessParent {
}
