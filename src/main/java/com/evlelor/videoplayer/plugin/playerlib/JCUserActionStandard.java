/*
 * Adds action codes 101 and 102 for start-thumbnail and blank-area clicks.
 */
package com.evlelor.videoplayer.plugin.playerlib;

public interface JCUserActionStandard extends JCUserAction {
    int ON_CLICK_BLANK = 102;
    int ON_CLICK_START_THUMB = 101;
}
