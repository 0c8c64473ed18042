// Small working replacement of MagicIndicator (net.lucode.hackware.magicindicator): a tab that shows whether it is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Unlike the library's, it has no onEnter or onLeave swipe callbacks.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
