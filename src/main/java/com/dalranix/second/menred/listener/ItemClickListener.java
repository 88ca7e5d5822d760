/*
 * Callbacks for a list row: a tap with its view, three right-side actions, play or pause, and two
 * toggles. Each one is identified by position.
 */
package com.dalranix.second.menred.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onRightDeleteClick(int position);

    void onRightAddEmergencyContactClick(int position);

    void onRightSetRemarkClick(int position);

    void onPlayAndPauseclick(View view, int position);

    void openAndColseChildPermissions(int position);

    void openAndColseLinkage(int position);
}
