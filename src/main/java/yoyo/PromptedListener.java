/*
 * Runs a console read-eval loop for YoYo: it prints a prompt, reads a line, handles help and the #
 * commands itself, and otherwise reads the line into items and runs them in the current Context.
 * After starting a line it spins until done is called through YoYoCaller, gathering characters
 * typed meanwhile and putting them in front of the next input line. ub and c are the UberContext
 * and Context being driven, and #attach swaps both for another existing context.
 */
package yoyo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;

class PromptedListener implements Runnable,YoYoCaller {

	/**
	 * Static, so every listener shares one prompt.
	 */
	static String prompt = "> ";
	
	BufferedReader in;
	PrintWriter out;
	boolean done = true;
	UberContext ub;
	Context c;
	/**
	 * Cleared by done, which may run on another thread; volatile makes the waiting loop see the
	 * change.
	 */
	volatile boolean wait = true;

	/**
	 * A console listener on standard input and output, with a global environment of its own.
	 */
	public static void main(String[] args) throws Exception {
		PromptedListener l = new PromptedListener(new BufferedReader(new InputStreamReader(System.in)),
			new PrintWriter(System.out, true));
		// The context's base is the working directory, as a file URL ending in a slash.
		URL base = new URL("file", "", System.getProperty("user.dir") + "/");
		l.ub = new UberContext(base);
		l.c = new Context(null, base, l.out, l, l.ub);
		l.printHello();
		l.run();
		System.exit(0);
	}

	PromptedListener(BufferedReader in,PrintWriter out)
	{ super();
		this.in = in;
		this.out = out; }

	public void run() {
		String line;
		String alllines = "";
		try {
			while (true) {
				print(prompt);
				String next = in.readLine();
				if (next == null && !alllines.equals("")) {	// end of input: what was read ahead runs first
					in = new BufferedReader(new StringReader(alllines));
					alllines = "";
					next = in.readLine();
				}
				if (next == null) return;	// end of input
				// Text typed ahead while the last line ran is joined to this one, so it is not
				// lost.
				line = (alllines + next).trim();
				wait = true;
				// A blank line ends the listener itself, not just this prompt.
				if (line.equals("")) {
					println();
					return;
				}
				if (line.equals("?"))
					printHelp();
				else if (line.equals("#logout") || line.equals("exit") || line.equals("bye")) {
					ub.logoutUser();
					in.close();
					out.close();
					return;
				}
				else if (line.equals("#detach")) {
					in.close();
					out.close();
					return;
				}
				else if (line.startsWith("#attach "))
					attach(line);
				else if (line.startsWith("#destroy ")) {
					 if (destroy(line)) {
						 in.close();
						 out.close();
						 return;
					 }else continue;
				}
				else {
					runLine(line);
					// Returns only after done clears wait, with whatever was typed in the
					// meantime.
					alllines = waitUntilOver();
				}
			}
		} catch (IOException ex) {
			println("error reading line from input"); LogoError.error("Error reading line from input");
		}
	}

	public String waitUntilOver() {
		StringBuffer sb = new StringBuffer();
		try {
		while (wait) {
			int ch = in.ready() ? in.read() : -1;	// -1 at the end of input too
			if (ch >= 0) {
				sb.append((char)ch);
			} else {
				// With nothing ready the loop yields and polls again, so it spins instead of
				// blocking.
				Thread.yield();
			}
		} // while waiting for flag
		return sb.toString();
		}catch(IOException e) { println("error reading line from input"); LogoError.error("Error reading line from input"); }
		return null;
	}

	void runLine(String l) {
		Object[] a = Reader.read(l);
		c.runList(a);
	}
	
	public void done(Context c) {
		wait = false;	
	}

	public void println(String s) { out.println(s); }

	public void print(String s) { out.print(s); out.flush();}

	public void println() { out.println();}

	public void attach(String s) {
		// Seven characters cover #attach, so for #attach 3 the rest, 3, is the context id.
		String num = s.substring(7).trim();
		try {
			int id = Integer.parseInt(num);
			UberContext ubtemp = UberContext.getUberContext(id);
			if (ubtemp!=null) {
				// The attached context's output and its done callback now point at this listener.
				ub = ubtemp; c = ubtemp.mainc; c.out = out; c.caller = this;
			} else out.println("Sorry, context #"+id+" does not exist.");
		} catch (Exception ex) { out.println(num+" is not a number"); }
	}

	public boolean destroy(String s) {
		// Eight characters skip #destroy and its space.
		String num = s.substring(8).trim();
		try {
			int id = Integer.parseInt(num);
			UberContext ubtemp = UberContext.getUberContext(id);
			if (ubtemp!=null) {
				ubtemp.logoutUser();
				// True only when the destroyed context is the one in use, so run then closes its
				// streams and stops.
				if (ub == ubtemp) return true;
			} else out.println("Sorry, context #"+id+" does not exist.");
		} catch (Exception ex) { out.println(num+" is not a number"); }
		return false;
	}

	public void printHello() {
		println("Welcome to YoYo!");
		println("You are in context #"+ub.id);
		println("Type '?' for help."); println();
	}

	public void printHelp() {
		println("You are in context #"+ub.id);
		println();
		println("Type any YoYo command or type '#logout' to exit.");
		println("Type '#attach <num>' to switch into a particular YoYo context.");
		println("Type '#detach' to exit YoYo and leave this context running.");
		println("Type '#destroy <num>' to destroy a particular context.");
		println("Type '?' for this help screen.");
		println();
	}

  	


}
