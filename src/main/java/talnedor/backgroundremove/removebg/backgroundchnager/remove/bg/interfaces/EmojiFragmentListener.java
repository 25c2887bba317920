/*
 * Callback contract that passes a single selected emoji back as a string.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg.interfaces;

public interface EmojiFragmentListener {
  void onEmojiSelected(String emoji);
}
