// Stand-in for the cocos2d engine's director: the frame loop on the main Looper, the running scene and key dispatch.
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * One frame per animation interval, posted on the main Looper while a scene runs and the director
 * is not paused: the scheduler's timers, then the actions, then a scene change asked for since the
 * last frame, then a visit of the scene with a GL that draws nothing.
 */
public class CCDirector {
	private static final CCDirector shared_ = new CCDirector();
	/** Every call does nothing and returns 0, false or null. */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> r = method.getReturnType();
				return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
			});

	private View view_;
	private final CGSize winSize_ = CGSize.make(0, 0);
	private float animationInterval_ = 1 / 60f;
	private CCScene runningScene_, nextScene_;
	private Handler handler_;
	private boolean looping_, paused_, dtZero_;
	private long lastTime_;
	/** Most recently added first. */
	private final ArrayList<CCLayer> keyDelegates_ = new ArrayList<CCLayer>();

	private final Runnable frame_ = new Runnable() {
		@Override
		public void run() {
			if (!looping_)
				return;
			handler_.postDelayed(this, Math.max(1, Math.round(animationInterval_ * 1000)));
			drawScene();
		}
	};

	public static CCDirector sharedDirector() {
		return shared_;
	}

	/** The window size is the surface's display size, known at once. */
	public void attachInView(View view) {
		stopAnimation();
		handler_ = new Handler(Looper.getMainLooper());
		view_ = view;
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		winSize_.set(dm.widthPixels, dm.heightPixels);
		paused_ = false;
	}

	public View getOpenGLView() {
		return view_;
	}

	/** The surface size in pixels. */
	public CGSize winSize() {
		return CGSize.make(winSize_.width, winSize_.height);
	}

	/** A view point (y down) to surface pixels with y up. */
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.make(p.x, winSize_.height - p.y);
	}

	public void setLandscape(boolean landscape) {
	}

	public void setDisplayFPS(boolean display) {
	}

	public void setProjection(int projection) {
	}

	public void setAnimationInterval(float seconds) {
		animationInterval_ = seconds;
	}

	// ---- scenes

	/** The first scene enters at once. */
	public void runWithScene(CCScene scene) {
		if (runningScene_ != null) {
			replaceScene(scene);
			return;
		}
		runningScene_ = scene;
		scene.onEnter();
		startAnimation();
	}

	/** Takes effect in the next frame: the old scene exits and is cleaned up, the new one enters. */
	public void replaceScene(CCScene scene) {
		nextScene_ = scene;
		startAnimation();
	}

	/** There is no scene stack (nothing pushes), so popping the only scene ends the director. */
	public void popScene() {
		end();
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	private void setNextScene() {
		CCScene old = runningScene_;
		runningScene_ = nextScene_;
		nextScene_ = null;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		runningScene_.onEnter();
	}

	// ---- the loop

	private void drawScene() {
		long now = SystemClock.uptimeMillis();
		float dt = dtZero_ ? 0 : (now - lastTime_) / 1000f;
		dtZero_ = false;
		lastTime_ = now;
		CCScheduler.sharedScheduler().tick(dt);
		CCActionManager.sharedManager().update(dt);
		if (nextScene_ != null)
			setNextScene();
		if (runningScene_ != null)
			runningScene_.visit(GL);
	}

	/** The first frame after a start or resume gets dt 0, so time spent stopped does not count. */
	private void startAnimation() {
		if (looping_ || paused_ || view_ == null)
			return;
		looping_ = true;
		dtZero_ = true;
		handler_.post(frame_);
	}

	private void stopAnimation() {
		looping_ = false;
		if (handler_ != null)
			handler_.removeCallbacks(frame_);
	}

	public void onPause() {
		paused_ = true;
		stopAnimation();
	}

	public void onResume() {
		paused_ = false;
		if (runningScene_ != null || nextScene_ != null)
			startAnimation();
	}

	/** Stops the loop, exits the scene and drops every timer, action and delegate; the director can be attached again. */
	public void end() {
		stopAnimation();
		CCScene old = runningScene_;
		runningScene_ = null;
		nextScene_ = null;
		if (old != null) {
			old.onExit();
			old.cleanup();
		}
		CCScheduler.sharedScheduler().removeAll();
		CCActionManager.sharedManager().removeAll();
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
		keyDelegates_.clear();
		view_ = null;
	}

	// ---- keys

	public void addKeyDelegate(CCLayer layer) {
		if (!keyDelegates_.contains(layer))
			keyDelegates_.add(0, layer);
	}

	public void removeKeyDelegate(CCLayer layer) {
		keyDelegates_.remove(layer);
	}

	/** Layers with keys enabled, most recently enabled first, until one returns true. */
	public boolean onKeyDown(KeyEvent event) {
		for (CCLayer l : new ArrayList<CCLayer>(keyDelegates_))
			if (keyDelegates_.contains(l) && l.ccKeyDown(event.getKeyCode(), event))
				return true;
		return false;
	}

	public boolean onKeyUp(KeyEvent event) {
		for (CCLayer l : new ArrayList<CCLayer>(keyDelegates_))
			if (keyDelegates_.contains(l) && l.ccKeyUp(event.getKeyCode(), event))
				return true;
		return false;
	}
}
