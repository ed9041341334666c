/*
 * Stand-in for the simulation engine (the agent world, its compiler and virtual machine, and its
 * graphics window), which no registry serves: only the members the project calls.
 */
package solsario;

import java.awt.Frame;
import java.awt.Image;

public class SolsaRio {

    public static boolean DEBUG = false;
    public static PictureSaver PictInstance = new PictureSaver();

    public Object runningp = new Object();
    public Frame myframe;
    public Application app;

    public SolsaRio(Application app) {
        this.app = app;
    }

    public void stopAll() { throw new UnsupportedOperationException("SolsaRio"); }
    public void stopProcess(StackProcessParent spp) { throw new UnsupportedOperationException("SolsaRio"); }
    public void CG() { throw new UnsupportedOperationException("SolsaRio"); }
    public void redraw() { throw new UnsupportedOperationException("SolsaRio"); }

    /**
     * Saves pictures of the engine's windows.
     */
    public static class PictureSaver {
        public void savePicture(SolsaRio sl, Image img) { throw new UnsupportedOperationException("SolsaRio"); }
    }
}
