/*
 * Single-method callback interface; each implementer decides what removeBorder does.
 */
package mivinix.spiraleditor.spiralphotoeditor.spiralpictures.Sticker;

public interface OnTouch {
    void removeBorder();
}
