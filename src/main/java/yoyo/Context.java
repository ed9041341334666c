/*
 * Runs YoYo instruction lists on a dedicated thread. Each constructor registers the context with
 * its UberContext, builds its object form and starts the thread. The thread parks on runningp
 * until runList hands it a list, then calls YoYo.evalExternal, which walks the list through
 * ilistNext, ilistPeek and the skip methods. When evaluation returns or throws, the thread clears
 * its running flags and calls the caller's done. stop sets stopnow and polls until the run ends.
 * die ends the thread, which then removes itself from the UberContext. The trace methods write
 * indented call and return lines to log.
 */
package yoyo;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class Context
  implements Runnable, YoYoMethods, ExprList
{
  /**
   * Sentinel compared by identity; traceExit prints no result when a function returns it.
   */
  public static Object novalue = new Object();
  UberContext ub;
  public PrintWriter out, err, log;
  public URL base;
  public Object[] ilist;
  public int ilistposptr = 0;
  Sym currentfun;
  Symbol ufun;
  Ufun ufunobj;
  Locals locals;
  YoYoObject ufunenv,self;
  public YoYoObject objenv;
  Vector savedynamics;
  Vector traced = new Vector();
  int nargs = 0;
  int precedence = 0;
  int indent = 0;
  int indentlevel = 0;
  long time = 0;
  /**
   * Set by runList under runningp and cleared after each run; the thread waits only while it is
   * false, so a notify sent before the wait is not lost.
   */
  protected volatile boolean gonow = false;
  protected volatile boolean dienow = false;
  public volatile boolean stopnow = false;
  public YoYoCaller caller;
  int contextnum;
  
    public LogoError errorobj = null;
    public Object ufunreturn = null;

    public YoYoObject
    getGlobalObj() {
	return ub.globalobj;
    }
      
  public void
  run() {	// Usually overriden
    try {
    // Restarts the inner loop after an interrupt or a caught exception, so the thread keeps
    // serving lists until dienow ends it.
    while (true) {
      try {

        while (!dienow) {
          synchronized(runningp) {
    	    if (!gonow) {
    	      runningnowp = false;
    	      runningp.wait();
    	      // A wakeup from die ends the thread without evaluating anything.
    	      if (dienow) return;
    	    }    	
    	    // Evaluation runs while runningp's lock is held, so runList and die from other threads
    	    // block until this run ends.
    	    try { YoYo.evalExternal(this); }
    	    finally {
               // Cleared in finally so that waitUntilDone also returns when the run throws.
               gonow = false;
	       runningnowp = false;
               if (caller != null) caller.done(this);
	    	    
	    }}}
        return;
       } catch (InterruptedException e) {
       } catch (Exception e) {
       	 err.println("uncaught exception in YoYo.Context:");
         e.printStackTrace(err);
         // Avoids printing the same trace twice when err and log are one stream, as with the
         // single-writer constructors.
         if (err != log) {
           log.println("uncaught exception in YoYo.Context:");
           e.printStackTrace(log);
         }
         System.out.println("uncaught exception in YoYo.Context:");
         e.printStackTrace(System.out);
       }}
    }
    finally { ub.removeContext(this); }
  }

    /**
     * Monitor for the handoff between runList and the thread; runningnowp stays true from runList
     * until the run ends.
     */
    public Object runningp = new Object();
    public volatile boolean runningnowp = false;
    
    public void
    runList(Object[] l) {
	// Lets a current run finish first, so ilist is never replaced mid-run.
	if (runningnowp) waitUntilDone();
	synchronized (runningp) {
	ilist = l;
	ilistposptr = 0;
	indent = 0;
	stopnow = false;
	gonow = true;
	// Set before the thread wakes, so a waitUntilDone right after runList treats the run as
	// pending.
	runningnowp = true;
	runningp.notify();
	}
    }

    public void
    stop() {
	stopnow = true;
	// Blocks until the thread clears runningnowp, checking every 250 ms.
	waitUntilDone();
    }
    
    public void
    waitUntilDone() {
	// Polls rather than waiting on runningp, whose lock the thread holds for the whole run.
	while(runningnowp) {
	    try { Thread.sleep(250); }
	    catch (InterruptedException e) {}
	}
    }

    public void
    die() {	
        // Stops first so the loop sees dienow only after the current run has ended; the notify
        // wakes an idle thread so that it ends.
        stop();
	synchronized (runningp) {
	    dienow = true;
	    runningp.notify();
	}
    }

    public String
    toString() {
	return "<YoYo Context #" + contextnum + ">";
    }
    
    /**
     * Builds the object form kept in self: a YoYoObject loaded with this class's primitives,
     * tagged kind "thread", whose self slot points back here; prim_runlist and prim_stop read the
     * context from that slot.
     */
    public YoYoObject
    toObject() {
    	YoYoObject o = new YoYoObject();
        PrimStartup.dload("yoyo.Context", o);
        o.defineValue(YoYoObject.kindsym, "thread");
        o.defineValue(Symbol.lookup("self"), this);
	return o;
    }
    
    public String[]
    methodList() {
        return new String[] {"stop-thread",
	    "prim_stop",
            "ask-thread",
            "prim_runlist"};
    }

    public String[]
    infixList() { return null; }

    public void
    prePrimCall(Primitive p, Object[] a, Context c) {}
    
    public void
    postPrimCall(Primitive p, Context c) {}

    /**
     * obj must be an object made by toObject; l is turned into a list in the calling context c and
     * run on the target, waiting if the target is busy.
     */
    public static void
    prim_runlist(Object obj, Object l, Context c) {
            ((Context) ((YoYoObject) obj).lookupValue(Symbol.lookup("self"))).
              		runList(YoYo.aList(c, l));
    }
    
    public static void
    prim_stop(Object obj, Context c) {
            ((Context) ((YoYoObject) obj).lookupValue(Symbol.lookup("self"))).stop();
    }
    

    public boolean
    isRunning() {
	return runningnowp;
    }
    
  /**
   * At the end of the list ilistNext and ilistPeek return null rather than throwing; only
   * ilistNext advances.
   */
  public final Object
  ilistNext() {
    if (ilistposptr < ilist.length)
      return ilist[ilistposptr++];
    return null;
  }
  
  public final Object
  ilistPeek() {
    if (ilistposptr < ilist.length)
      return ilist[ilistposptr];
    return null;
  }
  
  /**
   * Unchecked, so the position can pass ilist.length; ilistNext and ilistPeek still return null
   * there.
   */
  public final void
  ilistSkip() {
    ilistposptr++;
  }
  
  public final void
  ilistSkipToEnd() {
    ilistposptr = ilist.length;
  }
  
  /**
   * Overwrites the element last read by ilistNext, or the list's last element when that element
   * was an Ilist; at least one element must have been read.
   */
  public final void
  setPrev(Object o) {
    synchronized (ilist) {
      if (ilist[ilistposptr-1] instanceof Ilist)
        ilist[ilist.length-1] = o;
      else
        ilist[ilistposptr-1] = o;
    }
  } 

  public void
  traceEnter(String name, Object argl[]) {
    StringBuffer tmpb = new StringBuffer();
    for (int i = 0; i < indent; i++) tmpb.append(' ');
    tmpb.append("Calling ");
    tmpb.append(name);
    StringBuffer argtext = new StringBuffer();
    int inputcount = 0;
    for (int i = 0; i < argl.length; i++)
      if ((argl[i] != null) && (argl[i] != Pool.undefined)) {
        inputcount++;
        argtext.append(YoYo.printToString(argl[i]));
        argtext.append(' ');
      }
    if (inputcount > 0) {
      if (inputcount > 1) tmpb.append(" with args: ");
       else tmpb.append(" with arg: ");
      tmpb.append(argtext.toString());
    }
    log.println(tmpb.toString());
    // Indent grows by 2 per call and wraps past 12: six nested calls print at 0 to 10; the seventh
    // prints at 12 and leaves indent 14, reset to 2 with indentlevel 1.
    indent +=2;
    if (indent > 12) {
      indentlevel++;
      indent = 2;
    }
  }

  public void
  traceExit(String name, Object ret) {  
    indent-=2;
    // Undoes the wrap: from indent 2 and indentlevel 1, indent drops to 0 and becomes 12, so the
    // return lines up with its call at 12.
    if (indentlevel>0 && indent <=0) {indentlevel--; indent = 12;}
    StringBuffer tmpb = new StringBuffer();
    for (int i = 0; i < indent; i++) tmpb.append(' ');
    tmpb.append("Returning from ");
    tmpb.append(name);
    if ((ret != null) && (ret != Pool.undefined) && (ret != novalue)) {
      tmpb.append(" with result: ");
      tmpb.append(YoYo.printToString(ret));
    }
    log.println(tmpb.toString());
  }
    
  public void
  traceThrow(String name, Throwable t) {  
    indent-=2;
    if (indentlevel>0 && indent <=0) {indentlevel--; indent = 12;}
    StringBuffer tmpb = new StringBuffer();
    for (int i = 0; i < indent; i++) tmpb.append(' ');
 
    tmpb.append("Abnormal exit from ");
    tmpb.append(name);
    tmpb.append(" because: ");
    if (t != null)
    tmpb.append(YoYo.printToString(t));
    log.println(tmpb.toString());
  }

  public Vector
  trace(Function f) {
    traced.insertElementAt(f, 0);
    return traced;
  }
    
  public Vector
  untrace(Function f) {
    traced.removeElement(f);
    return traced;
  }
    
  /**
   * Calls untrace on each function before emptying the list.
   */
  public void
  untraceAll() {
    Enumeration e = traced.elements();
    while (e.hasMoreElements())
      ((Function)e.nextElement()).untrace();
    traced.removeAllElements();
  }

  public Context() {
  }
  
  /**
   * Each derived constructor copies the base URL, streams, caller and UberContext from an existing
   * context and starts its own thread.
   */
  public Context(Context base, String ip)
  { this(Reader.read(ip), base.base, base.out, base.err, base.log, base.caller, base.ub); }

  public Context(Context base, Object[] ol) {
    this(ol,base.base,base.out,base.err,base.log, base.caller, base.ub);
  }

  public Context(Context base) {
    this(null,base.base,base.out,base.err,base.log, base.caller, base.ub);
  }

  public Context(Context base, PrintWriter o, PrintWriter e) {
    this(null,base.base,o,e,e, base.caller, base.ub);
  }

  public Context(Context base, PrintWriter o, PrintWriter e,
                          PrintWriter l) {
    this(null,base.base,o,e,l, base.caller, base.ub);
  }

  public Context(Context base, PrintWriter std, YoYoCaller caller)
  {
    this(null,base.base,std,std,std,caller, base.ub);
  }

  public Context(Object l[], URL b, PrintWriter std, YoYoCaller caller, UberContext ub) {
    this(l,b,std,std,std,caller, ub);
  }

  public Context(Object l[], URL b, PrintWriter o, PrintWriter e, PrintWriter lo, YoYoCaller caller,
                      UberContext u)
  {
    // ilist is null unless a list is passed; runList supplies one later.
    ilist = l;
    base = b;
    ub = u;
    { locals = new Locals(); }
    objenv = new YoYoObject();
    ufunenv = objenv; 
    out = o;
    err = e;
    log = lo;
    this.caller = caller;
    // Registration, self and this class's fields are set before the thread starts at the end of
    // the constructor; subclass fields are still unset at that point.
    ub.addContext(this);
    self = toObject();
    (new Thread(this)).start();
  }

}
