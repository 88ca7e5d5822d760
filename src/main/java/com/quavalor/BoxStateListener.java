/*
 * Two callbacks; FiveAdapter calls showBox when slots 1–8 are all Empty, else hideBox.
 */
package com.quavalor;

public interface BoxStateListener {
     void showBox();
     void hideBox();

}
