/*
 * Hosts a YoYo listener inside an applet. init builds the UberContext, a Listener component and a
 * Context whose output goes to that listener through an NTEStream. It then wires the keys: Enter
 * runs the line, any key during a run stops it, and ^A selects all. It loads an optional "file"
 * parameter and waits for it to finish. It also starts a thread that focuses the listener and
 * prints a greeting. start reruns an optional "run" parameter each time the applet starts, also
 * waiting for it to finish.
 */
package yoyo;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.net.URL;

public class CCApplet extends Applet implements Runnable {

 Context c;
 Listener cc;
 String bootfile = null;
 String listtorun = null;
 
  
   public void
init() {
	URL codebase = getCodeBase();
	UberContext uber = new UberContext(codebase);
	cc = new Listener();
        c = new Context(null, codebase, 
        	new PrintWriter(new NTEStream(cc), true), cc, uber);
	// The key handler reaches the context through cc.c, so this link must be set before keys
	// arrive.
	cc.c = c;
	add("Center", cc);
	this.setBackground(Color.yellow);
	cc.setFont(new Font("Courier", Font.PLAIN, 12));
	cc.addKeyListener(new KeyAdapter() {
		public final void keyPressed(KeyEvent evt) {
		Listener cc = (Listener) evt.getComponent();
		char c = evt.getKeyChar();
		if (cc.c.runningnowp) 
		{
			cc.c.stop();
			evt.consume();
		} else if ((c == '\n') || (c == '\r')) {
			cc.handlecr();
			evt.consume();
		} else if (c == '\1') { // ^A
			cc.selectAll();
			evt.consume();
		}

	}
	public final void keyTyped(KeyEvent evt) {
		char c = evt.getKeyChar();
		if ((c == '\n') || (c == '\r')) evt.consume();
			else return;
		}});

	bootfile = getParameter("file");
	listtorun = getParameter("run");
	if ((bootfile != null) && 
		!bootfile.equals("")) {
		showStatus("Loading Boot File: " + bootfile);
		Object[] l = Reader.read("load \"" + bootfile + "\"");
		c.runList(l);
		c.waitUntilDone();
	}
	Thread thethread = new Thread(this);
	thethread.start(); 
   }

   public void
   start() {
   	if ((listtorun != null) &&
   		! listtorun.equals(""))
   	{
   		showStatus("Rerunning " + listtorun);
		Object[] l = Reader.read(listtorun);
		c.runList(l);
		c.waitUntilDone();   	
   	}
   }

   public void
   run() {
   	cc.requestFocus();
	c.out.println("Welcome to YoYo!");
   }

   public
   CCApplet() {
   	// Records this applet statically when the browser constructs it, before init runs.
   	YoYo.applet = this;
   }
   
}
