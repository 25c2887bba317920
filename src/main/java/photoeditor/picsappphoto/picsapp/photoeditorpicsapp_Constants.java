/*
 * Holds one compile-time flag, SHOW_ADS, fixed at true.
 */
package photoeditor.picsappphoto.picsapp;

public class photoeditorpicsapp_Constants {
    public static final boolean SHOW_ADS = true;
}
