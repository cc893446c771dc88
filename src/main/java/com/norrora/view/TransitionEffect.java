package com.norrora.view;

/**
 * Page-turn effects of JazzyViewPager; the names are also the entries of the jazzy_effects menu.
 */
public enum TransitionEffect {
	/**
	 * The jazzy_effects menu uses these names, so renaming a constant breaks the match with its
	 * menu entry.
	 */
	Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
}
