package com.evlelor.videoplayer.plugin.playerlib;

/**
 * Actions of the player's user; the codes of subclasses start at 101.
 */
public interface JCUserAction {
    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_PAUSE = 1;
    int ON_CLICK_RESUME = 2;
    int ON_AUTO_COMPLETE = 3;
    int ON_ENTER_FULLSCREEN = 4;
    int ON_QUIT_FULLSCREEN = 5;
}
