// Stand-in for the MagicIndicator library: the mark (a View) drawn under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /** title is the selected title view, position its page. */
    void onTargetChanged(View title, int position);
}
