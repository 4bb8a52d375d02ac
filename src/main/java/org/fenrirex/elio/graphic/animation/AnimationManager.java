package org.fenrirex.elio.graphic.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-frame animations loaded by name.
 */
public final class AnimationManager {

	private static final AnimationManager instance = new AnimationManager();

	private final Map<String, AnimationDrawable> animations = new HashMap<String, AnimationDrawable>();

	private AnimationManager() {
	}

	public static AnimationManager getInstance() {
		return instance;
	}

	/**
	 * Loads the animation of two drawables shown in turn, each for the integer resource
	 * durationResId in milliseconds, under name.
	 */
	public void load(Context context, String name, int frame0ResId, int frame1ResId, int durationResId) {
		int duration = context.getResources().getInteger(durationResId);
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(context.getDrawable(frame0ResId), duration);
		animation.addFrame(context.getDrawable(frame1ResId), duration);
		animations.put(name, animation);
	}

	public AnimationDrawable get(String name) {
		return animations.get(name);
	}

	/**
	 * A new drawable of the animation's frames, for one more view to show it.
	 */
	public AnimationDrawable toDrawable(AnimationDrawable animation) {
		AnimationDrawable drawable = new AnimationDrawable();
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			drawable.addFrame(animation.getFrame(i).getConstantState().newDrawable(), animation.getDuration(i));
		}
		return drawable;
	}
}
