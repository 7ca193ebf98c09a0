/*
 * Stand-in for CircleMenu's OnMenuSelectedListener: told which sub menu button was tapped.
 */
package com.hitomi.cmlibrary;

public interface OnMenuSelectedListener {

    /** index is the position of the tapped button in the order of addSubMenu calls, from 0. */
    void onMenuSelected(int index);
}
