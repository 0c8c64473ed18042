// Small working replacement of MagicIndicator (net.lucode.hackware.magicindicator): what a MagicIndicator shows and tells of page changes.
package net.lucode.hackware.magicindicator.abs;

/**
 * Fewer methods than the library's, with no scroll or detach callbacks.
 */
public interface IPagerNavigator {
    /** Builds the tabs; called when set on a MagicIndicator. */
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
