/*
 * Callback contract for handing back finished text together with its chosen color value.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.interfaces;

public interface AddTextFragmentListener {
  void onDone(String text, int color);
}
