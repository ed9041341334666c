/*
 * An ObjectInputStream that swaps every Symbol it reads for the interned symbol of the same name,
 * so symbols read back compare identical to those from Symbol.lookup.
 */
package yoyo;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class
YoYoObjectInputStream
    extends ObjectInputStream {
    
    // Replaces deserialized symbols by the interned ones.
    protected Object 
    resolveObject(Object cur) 
	throws
	IOException {
        if (cur instanceof Symbol) {
	    return Symbol.lookup(((Symbol) cur).name);
	}
	else {
	    return cur;
	}
    }
    
    public
    YoYoObjectInputStream(InputStream is) 
	throws
	IOException, StreamCorruptedException {
	super(is);
	// Without this, resolveObject is never called and symbols come back as separate copies.
	enableResolveObject(true);
    }
}
