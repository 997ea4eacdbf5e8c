package com.dj.tools.manager;

/** Handed in by the game on exit; the plug-in calls nothing of it. */
public interface DJ_ExitCallback {
}
