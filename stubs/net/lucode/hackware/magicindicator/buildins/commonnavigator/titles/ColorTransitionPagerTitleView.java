// Small working replacement of MagicIndicator (net.lucode.hackware.magicindicator): the same tab label; the colour
// changes on selection (no fading while swiping, as the pager here does not swipe).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
