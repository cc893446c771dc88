package com.norrora.view;

import java.util.HashMap;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that animates the two pages in view while they scroll, with the chosen
 * TransitionEffect and, if enabled, a cross-fade. Pages are drawn in position order, so the
 * incoming page lies over the outgoing one. The adapter registers each page view with
 * setViewForPosition so it can be found again when the page is removed.
 */
public class JazzyViewPager extends ViewPager {
	/**
	 * Keyed by adapter position. Entries stay until replaced, since nothing here removes them.
	 */
	private final HashMap<Integer, View> pageViews = new HashMap<Integer, View>();
	private TransitionEffect effect = TransitionEffect.Standard;
	private boolean fadeEnabled;

	public JazzyViewPager(Context context) {
		super(context);
		// false keeps drawing in position order, so the incoming page on the right lies over the
		// outgoing one.
		setPageTransformer(false, new EffectTransformer());
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(false, new EffectTransformer());
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
		// Resets the pages already laid out, so no rotation or pivot from the previous effect
		// lingers until the next scroll.
		resetPages();
	}

	public void setFadeEnabled(boolean enabled) {
		this.fadeEnabled = enabled;
		resetPages();
	}

	public boolean getFadeEnabled() {
		return fadeEnabled;
	}

	public void setViewForPosition(View view, int position) {
		pageViews.put(Integer.valueOf(position), view);
	}

	public View getViewForPosition(int position) {
		return pageViews.get(Integer.valueOf(position));
	}

	private void resetPages() {
		for (int i = 0; i < getChildCount(); i++) {
			reset(getChildAt(i));
		}
	}

	/** Puts a page back to its plain, untransformed state. */
	private static void reset(View view) {
		view.setRotation(0f);
		view.setRotationX(0f);
		view.setRotationY(0f);
		view.setScaleX(1f);
		view.setScaleY(1f);
		view.setTranslationX(0f);
		view.setAlpha(1f);
		view.setVisibility(View.VISIBLE);
		view.setPivotX(view.getWidth() / 2f);
		view.setPivotY(view.getHeight() / 2f);
	}

	private final class EffectTransformer implements ViewPager.PageTransformer {
		/**
		 * position is the page's place relative to the current one: -1..0 while it leaves to the
		 * left, 0..1 while it comes in from the right.
		 */
		@Override
		public void transformPage(View page, float position) {
			// Every frame starts from the plain state, so values from an earlier frame or another
			// effect never add up. The resting page (0) and pages fully off screen stay
			// untransformed.
			reset(page);
			if (position <= -1f || position >= 1f || position == 0f) {
				return;
			}
			// Pages scroll by the padded width. At position -0.25 with a width of 1000,
			// holdInPlace is 250.
			float clientWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			// The translation that holds the page where it rests, against the scroll.
			float holdInPlace = -position * clientWidth;
			if (position < 0f) {
				animateLeft(page, -position, holdInPlace);
			} else {
				// 1 - position is how far the page has arrived: at position 0.25 it is 0.75.
				animateRight(page, 1f - position, holdInPlace);
			}
		}
	}

	/** The page leaving to the left; offset runs from 0 to 1 as it goes. */
	private void animateLeft(View view, float offset, float holdInPlace) {
		int width = view.getWidth();
		int height = view.getHeight();
		switch (effect) {
		case Tablet:
			view.setRotationY(30f * offset);
			break;
		case CubeIn:
			view.setPivotX(width);
			view.setRotationY(-90f * offset);
			break;
		case CubeOut:
			view.setPivotX(width);
			view.setRotationY(90f * offset);
			break;
		case FlipHorizontal:
			// Stays in place and turns over; its back half is hidden.
			view.setTranslationX(holdInPlace);
			view.setRotationY(180f * offset);
			// Hidden past halfway, once it has turned beyond 90° and would show its mirrored back.
			// The incoming page appears at that same point.
			view.setVisibility(offset < 0.5f ? View.VISIBLE : View.INVISIBLE);
			break;
		case FlipVertical:
			view.setTranslationX(holdInPlace);
			view.setRotationX(180f * offset);
			view.setVisibility(offset < 0.5f ? View.VISIBLE : View.INVISIBLE);
			break;
		case Stack:
			// Stays in place while the next page slides over it.
			view.setTranslationX(holdInPlace);
			break;
		case ZoomIn:
			view.setScaleX(1f - 0.5f * offset);
			view.setScaleY(1f - 0.5f * offset);
			break;
		case ZoomOut:
			view.setScaleX(1f + 0.5f * offset);
			view.setScaleY(1f + 0.5f * offset);
			break;
		case RotateUp:
			view.setPivotY(0f);
			view.setRotation(20f * offset);
			break;
		case RotateDown:
			view.setPivotY(height);
			view.setRotation(-20f * offset);
			break;
		case Accordion:
			// Its left edge stays at the screen edge while it folds up towards the next page.
			view.setPivotX(0f);
			view.setTranslationX(holdInPlace);
			view.setScaleX(1f - offset);
			break;
		default:
			break;
		}
		if (fadeEnabled) {
			// Both pages share the same offset, so the two alphas always add up to 1.
			view.setAlpha(1f - offset);
		}
	}

	/** The page coming in from the right; offset runs from 0 to 1 as it arrives. */
	private void animateRight(View view, float offset, float holdInPlace) {
		int width = view.getWidth();
		int height = view.getHeight();
		// rest falls to 0 as the page arrives, so every angle and extra scale ends at the plain
		// state.
		float rest = 1f - offset;
		switch (effect) {
		case Tablet:
			view.setRotationY(-30f * rest);
			break;
		case CubeIn:
			view.setPivotX(0f);
			view.setRotationY(90f * rest);
			break;
		case CubeOut:
			view.setPivotX(0f);
			view.setRotationY(-90f * rest);
			break;
		case FlipHorizontal:
			view.setTranslationX(holdInPlace);
			view.setRotationY(-180f * rest);
			view.setVisibility(offset >= 0.5f ? View.VISIBLE : View.INVISIBLE);
			break;
		case FlipVertical:
			view.setTranslationX(holdInPlace);
			view.setRotationX(-180f * rest);
			view.setVisibility(offset >= 0.5f ? View.VISIBLE : View.INVISIBLE);
			break;
		case ZoomIn:
			view.setScaleX(0.5f + 0.5f * offset);
			view.setScaleY(0.5f + 0.5f * offset);
			break;
		case ZoomOut:
			view.setScaleX(1f + 0.5f * rest);
			view.setScaleY(1f + 0.5f * rest);
			break;
		case RotateUp:
			view.setPivotY(0f);
			view.setRotation(-20f * rest);
			break;
		case RotateDown:
			view.setPivotY(height);
			view.setRotation(20f * rest);
			break;
		case Accordion:
			// Its right edge stays at the screen edge while it unfolds.
			view.setPivotX(width);
			view.setTranslationX(holdInPlace);
			view.setScaleX(offset);
			break;
		// Standard and Stack leave the incoming page sliding normally, over the page Stack holds
		// in place.
		default:
			break;
		}
		if (fadeEnabled) {
			view.setAlpha(offset);
		}
	}
}
