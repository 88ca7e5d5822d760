/*
 * Declares two callbacks: openDrawer, taking an int position, and closeDrawer, taking nothing.
 */
package com.quavalor;

public interface DrawerStateListener {
     void openDrawer(int pos);

     void closeDrawer();
}
