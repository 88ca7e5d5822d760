/*
 * Repeats the seven callbacks of ItemClickListener and adds setStartTime and setEndTime, all keyed
 * by position. An implementer must define all nine methods, even the ones it does not use.
 */
package com.dalranix.second.menred.listener;

import android.view.View;

public interface LinkageWhereItemClickListener {
    void onItemClick(View view, int position);

    void onRightDeleteClick(int position);

    void onRightAddEmergencyContactClick(int position);

    void onRightSetRemarkClick(int position);

    void onPlayAndPauseclick(View view, int position);

    void openAndColseChildPermissions(int position);

    void openAndColseLinkage(int position);

    void setStartTime(int position);

    void setEndTime(int position);

}
