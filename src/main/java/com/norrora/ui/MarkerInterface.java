package com.norrora.ui;

/**
 * Marks an activity that can host TweetFragment (the new-tweet polling badge); FrameActivity
 * implements it.
 */
public interface MarkerInterface {
}
