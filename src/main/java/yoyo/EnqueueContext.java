/*
 * Runs queued lists one after another on the context's thread. enqueue appends a list with its own
 * output streams and caller, and wakes the thread if it is idle. The thread dequeues in order,
 * swaps the item's streams and caller in for the run, and restores its own afterwards. emptyqueue,
 * guarded by queuelock, records whether the thread has drained the queue. runningnowp is false
 * only while the thread is idle.
 */
package yoyo;

import java.io.PrintWriter;
import java.util.Vector;

public class EnqueueContext extends Context {
    Vector queue = new Vector();
    
    /**
     * False while items wait or one is running; an enqueue then only appends, since the busy
     * thread will reach the item.
     */
    boolean emptyqueue = true;
    Object queuelock = new Object();

    public void
    enqueue(Object[] l, PrintWriter o, PrintWriter e, YoYoCaller caller) {
    	synchronized (queuelock) {
    	    queue.addElement(new QueueItem(l,o,e,caller));
    	    // An idle thread gets runningnowp set before the notify, so its loop does not park
    	    // again before dequeuing.
    	    if (emptyqueue) {
    		if (runningnowp) {
    		    emptyqueue = false;
    		} else {
    		    synchronized (runningp) {
    		    	    emptyqueue = false;
	    		    runningnowp = true; 
    			    runningp.notify();
    			}
    		}
    	    }	
    	}
    }

    public QueueItem
    dequeue() {
	try {
            synchronized (queuelock) {
		// Returns null for an empty queue, and also before queuelock exists, when synchronizing on
		// null throws NullPointerException.
		if (queue.isEmpty()) return null;
		QueueItem item = (QueueItem) queue.elementAt(0);
		queue.removeElementAt(0);
		if (queue.isEmpty()) emptyqueue = true;    	
		return item;
		}
	    } catch (NullPointerException e) {
		return null;
	}
    }

  public void
  run() {
PrintWriter tmpout = out;
PrintWriter tmperr = err;
YoYoCaller tmpcaller = caller;
QueueItem item;

    try {
    while (true) {
      try {
        while (!dienow) {
          // Cleared under queuelock: an enqueue then either finds the queue not empty or finds the
          // thread idle and wakes it.
          synchronized (queuelock) { if (emptyqueue) runningnowp = false; }
          synchronized(runningp) {
            if (!runningnowp) { 
              runningp.wait();
            }
            item = dequeue();
            // Nothing to run: also what the thread sees when it starts before this class's fields
            // are set, so it must not run or report anything.
            if (item == null) continue;

	    if (item != null) {
		ilist = item.ilist;
		ilistposptr = 0;
	    
		// tmpout keeps the context's own out for the restore in finally; tmperr keeps err as read
		// when the thread started.
		tmpout = out;
		out = item.out;
		err = item.err;
		tmpcaller = caller;
		caller = item.caller;
		stopnow = false;
		gonow = true;
	    }
            try { YoYo.evalExternal(this); }
            finally {
               gonow = false; 
	       // done goes to the item's caller, since caller is restored only afterwards.
	       if (caller != null) caller.done(this);
	       out = tmpout;
 	       err = tmperr;
	       caller = tmpcaller;
           }}
        }
        return;
       } catch (Exception e) {
         // the thread starts before this class's fields are set
         if (e instanceof NullPointerException && queuelock == null) continue;
         err.println("uncaught exception in EnqueueContext:");
         e.printStackTrace(err);
         if (err != log) {
           log.println("uncaught exception in EnqueueContext:");
           e.printStackTrace(log);
         }
         System.out.println("uncaught exception in EnqueueContext:");
         e.printStackTrace();
       }}
    }
    finally { ub.removeContext(this); }
  }

    /**
     * Queues the list with this context's current streams and caller.
     */
    public void
    runList(Object[] l) {
	if (runningnowp) waitUntilDone();
	enqueue(l, out, err, caller);
    }

    public EnqueueContext(Context base) {
	super(base);
    }
  
    public EnqueueContext(Context base, PrintWriter o, PrintWriter e) {
	super(base,o,e);
    }
  
    public EnqueueContext(Context base, PrintWriter o, PrintWriter e,
                          PrintWriter l) {
	super(base,o,e,l);
    }
}
