/*
 * Holds one photo path, set by the constructor and read back through getPath.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.activities;

public class Modelphotos {
    String path="";

    public Modelphotos(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
