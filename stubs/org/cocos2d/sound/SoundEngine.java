// Stand-in for the cocos2d engine's sound engine: a device without audio output.
package org.cocos2d.sound;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;

/**
 * Keeps, by raw resource id, what a player would: the preloaded and the playing and paused
 * effects, the one background track and whether it plays, and both volumes (0..1). Nothing is
 * heard. Id 0 names no resource and is ignored. Calls may come from any thread.
 */
public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	private final Set<Integer> preloaded = new HashSet<Integer>();
	private final Set<Integer> playing = new HashSet<Integer>();
	private final Set<Integer> paused = new HashSet<Integer>();
	private int soundId;
	private boolean soundPlaying, soundLoops;
	private float effectsVolume = 1, soundVolume = 1;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	public synchronized void preloadEffect(Context ctx, int resId) {
		if (resId != 0)
			preloaded.add(resId);
	}

	/** An effect plays until it is stopped or paused. */
	public synchronized void playEffect(Context ctx, int resId) {
		if (resId == 0)
			return;
		preloaded.add(resId);
		paused.remove(resId);
		playing.add(resId);
	}

	/** The background track; asking for the track already there goes on with it. */
	public synchronized void playSound(Context ctx, int resId, boolean loop) {
		if (resId == 0)
			return;
		soundId = resId;
		soundLoops = loop;
		soundPlaying = true;
	}

	public synchronized void pauseSound() {
		soundPlaying = false;
	}

	public synchronized void pauseEffect() {
		paused.addAll(playing);
		playing.clear();
	}

	public synchronized void pauseEffect(int resId) {
		if (playing.remove(resId))
			paused.add(resId);
	}

	public synchronized void autoResumeEffect() {
		playing.addAll(paused);
		paused.clear();
	}

	public synchronized boolean isEffectRunning(int resId) {
		return playing.contains(resId);
	}

	public synchronized void stopEffect(int resId) {
		playing.remove(resId);
		paused.remove(resId);
	}

	public synchronized void stopAllEffects() {
		playing.clear();
		paused.clear();
	}

	public synchronized void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	public synchronized void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	/** What the device is set to, for whoever looks at it. */
	public synchronized float getEffectsVolume() {
		return effectsVolume;
	}

	public synchronized float getSoundVolume() {
		return soundVolume;
	}

	public synchronized boolean isSoundPlaying() {
		return soundPlaying;
	}
}
