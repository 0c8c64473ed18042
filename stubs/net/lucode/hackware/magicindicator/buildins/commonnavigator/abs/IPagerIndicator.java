// Small working replacement of MagicIndicator (net.lucode.hackware.magicindicator): marks the selected tab's view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onPageSelected(View title);
}
