/*
 * Callback whose single method receives the clicked view.
 */
package com.dalranix.second.menred.dialog;

import android.view.View;

public interface DeleteSceneAdapterClick {
    void onSelect(View v);
}
