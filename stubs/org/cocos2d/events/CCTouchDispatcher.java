// Stand-in for the cocos2d engine's touch dispatcher: routes the view's MotionEvents to delegates.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCTouchDelegateProtocol;

/**
 * One touch at a time. Targeted delegates are asked in priority order (lower first; for equal
 * priorities the most recently added first). One that returns true from began claims the touch
 * and gets its later phases; if it swallows, the touch goes no further. Standard delegates come
 * last and get every phase of the touches nobody swallowed. Nodes that are not running are
 * skipped. Delegates may be added and removed while a touch is dispatched.
 */
public class CCTouchDispatcher {
	private static final CCTouchDispatcher shared_ = new CCTouchDispatcher();

	private static class Handler {
		CCTouchDelegateProtocol delegate;
		int priority;
		boolean swallows, claimed, removed;
	}

	private final ArrayList<Handler> targeted_ = new ArrayList<Handler>();
	private final ArrayList<Handler> standard_ = new ArrayList<Handler>();
	private boolean swallowed_;

	public static CCTouchDispatcher sharedDispatcher() {
		return shared_;
	}

	/** A delegate already added is ignored. */
	public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
		add(targeted_, delegate, priority, swallowsTouches);
	}

	/** A standard delegate: every phase of unswallowed touches, whatever began returned. */
	public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
		add(standard_, delegate, priority, false);
	}

	private void add(ArrayList<Handler> list, CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
		if (find(targeted_, delegate) != null || find(standard_, delegate) != null)
			return;
		Handler h = new Handler();
		h.delegate = delegate;
		h.priority = priority;
		h.swallows = swallows;
		int i = 0;
		while (i < list.size() && list.get(i).priority < priority)
			i++;
		list.add(i, h);
	}

	/** An unknown delegate is ignored. */
	public void removeDelegate(CCTouchDelegateProtocol delegate) {
		remove(targeted_, delegate);
		remove(standard_, delegate);
	}

	private static void remove(ArrayList<Handler> list, CCTouchDelegateProtocol delegate) {
		Handler h = find(list, delegate);
		if (h != null) {
			h.removed = true;
			list.remove(h);
		}
	}

	/** Drops every delegate (the director ends). */
	public void removeAllDelegates() {
		for (Handler h : targeted_)
			h.removed = true;
		for (Handler h : standard_)
			h.removed = true;
		targeted_.clear();
		standard_.clear();
	}

	private static Handler find(ArrayList<Handler> list, CCTouchDelegateProtocol delegate) {
		for (Handler h : list)
			if (h.delegate == delegate)
				return h;
		return null;
	}

	/** Called by the view for each of its touch events. */
	public void dispatch(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			swallowed_ = false;
			for (Handler h : targeted_)
				h.claimed = false;
			for (Handler h : standard_)
				h.claimed = false;
			for (Handler h : new ArrayList<Handler>(targeted_)) {
				if (h.removed || !running(h))
					continue;
				h.claimed = h.delegate.ccTouchesBegan(event);
				if (h.claimed && h.swallows) {
					swallowed_ = true;
					break;
				}
			}
			if (!swallowed_)
				for (Handler h : new ArrayList<Handler>(standard_))
					if (!h.removed && running(h)) {
						h.claimed = true;
						h.delegate.ccTouchesBegan(event);
					}
			return;
		}
		if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
			return;
		ArrayList<Handler> all = new ArrayList<Handler>(targeted_);
		if (!swallowed_)
			all.addAll(standard_);
		for (Handler h : all) {
			if (h.removed || !h.claimed)
				continue;
			if (action == MotionEvent.ACTION_MOVE)
				h.delegate.ccTouchesMoved(event);
			else {
				h.claimed = false;
				if (action == MotionEvent.ACTION_UP)
					h.delegate.ccTouchesEnded(event);
				else
					h.delegate.ccTouchesCancelled(event);
			}
		}
	}

	private static boolean running(Handler h) {
		return !(h.delegate instanceof CCNode) || ((CCNode) h.delegate).isRunning();
	}
}
