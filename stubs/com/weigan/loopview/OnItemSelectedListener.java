// Stand-in for the unserved com.weigan.loopview library (see README): written from this app's
// callers. Told the index a LoopView settles on after the user scrolls or taps it.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
