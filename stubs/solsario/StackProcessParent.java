/*
 * Stand-in for the simulation engine's running process (see SolsaRio): it runs a command once for
 * each of its agents, each time with that agent as the object environment, on a thread of its
 * own, and tells its caller when it ends.
 */
package solsario;

import java.io.PrintWriter;
import java.util.Vector;

import yoyo.Context;
import yoyo.YoYo;
import yoyo.YoYoObject;

public class StackProcessParent extends Thread {

    SolsaRio sl;
    Object[] code;
    Vector agents;
    SolsaRioCaller caller;
    Context context;
    volatile boolean stopped = false;

    StackProcessParent(SolsaRio sl, Object[] code, Vector agents, SolsaRioCaller caller, PrintWriter out) {
        this.sl = sl;
        this.code = code;
        this.agents = agents;
        this.caller = caller;
        context = new Context(sl.app.cc, out, out);
    }

    public void run() {
        try {
            for (int i = 0; i < agents.size() && !stopped; i++) {
                context.objenv = (YoYoObject) agents.elementAt(i);
                // a copy, since running a list caches what its words name in it
                context.ilist = code.clone();
                context.ilistposptr = 0;
                YoYo.evalExternal(context);
            }
        } finally {
            context.out.flush();
            context.die();
            caller.done(this);      // first, so that a process it starts again keeps the engine running
            sl.ended(this);
        }
    }

    /**
     * Stops the process at its next step.
     */
    public void stopProcess() {
        stopped = true;
        context.stopnow = true;
    }
}
