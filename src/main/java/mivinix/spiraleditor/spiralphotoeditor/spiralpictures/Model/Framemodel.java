/*
 * Mutable holder for two integers, tsu and frame, reachable both directly through the public
 * fields and through the getters and setters.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Model;

public class Framemodel {
    public int frame;
    public int tsu;

    /**
     * Argument order is tsu, then frame.
     */
    public Framemodel(int tsu, int frame) {
        this.tsu = tsu;
        this.frame = frame;
    }

    public int getTsu() {
        return tsu;
    }

    public void setTsu(int tsu) {
        this.tsu = tsu;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}
