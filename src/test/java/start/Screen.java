/*
 * Runs the game in-process for the tests and the action player. The constructor starts the game
 * server and the HTTP backend on port 0, links them, sends payment orders to the backend, points
 * the JVM's HTTP proxy at the backend and the game's router at the game server, then builds the
 * activity. Input arrives as touch events on the content view, back-key events and clicks on
 * dialog buttons, and time moves only when waitSeconds or touch idles the main looper. show prints
 * the cocos2d scene, the open dialog and the newest toast as text; find locates a label's centre
 * for tapping.
 */
package start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvario.sdk.ChargeActivity;

import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.util.global;

import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;
import standin.HttpBackend;

/**
 * The program's start: the stand-in servers on 127.0.0.1, the HTTP proxy setting pointed at the
 * backend, the Activity minddz with its router pointed at the game server, and a user's actions
 * played on it. Runs inside Robolectric.
 */
public class Screen {
	/**
	 * H flips cocos2d's bottom-up y into the top-down y that show, find and tap use.
	 */
	public static final int W = 800, H = 480;
	public final HttpBackend backend;
	public final GameServer gameServer;
	public final ActivityController<minddz> controller;
	public final minddz activity;
	/**
	 * The toast count seen at the last show, so each toast is printed only once.
	 */
	private int toasts = 0;

	public Screen() throws java.io.IOException {
		// The game server comes first because the backend is told its port; the proxy is set
		// before the activity is built, so the game's HTTP requests reach the backend.
		gameServer = GameServer.start(0);
		backend = HttpBackend.start(0);
		backend.setGameServerPort(gameServer.port());
		gameServer.backend(backend);
		ChargeActivity.orders = backend::order;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		controller = Robolectric.buildActivity(minddz.class).setup();
		activity = controller.get();
		// Points the game's router connections at the local game server.
		global.gGlobal.router_ip = "127.0.0.1";
		global.gGlobal.router_port = gameServer.port();
	}

	public void close() {
		// The activity goes through pause, stop and destroy before the servers stop.
		controller.pause().stop().destroy();
		backend.stop();
		gameServer.stop();
	}

	/** Advances the main looper's clock together with real time, so server replies arrive. */
	public void waitSeconds(double seconds) {
		// Each 20-millisecond step sleeps 5 real milliseconds and then runs 20 milliseconds of
		// looper time, so 1 second is 50 steps; the sleeps give server threads time to answer.
		// Zero or negative seconds do nothing.
		long end = (long) (seconds * 1000);
		for (long t = 0; t < end; t += 20) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and carries on waiting.
				Thread.currentThread().interrupt();
			}
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
	}

	private View view() {
		// The game's view is the first child of the content root, and touches are sent to it.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void touch(int action, float x, float y, long down) {
		// Down and up share one down time, marking a single gesture; after dispatch the event is
		// recycled and 40 milliseconds of looper time let the game handle it.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		touch(MotionEvent.ACTION_UP, x, y, down);
		waitSeconds(0.3);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		// Eight evenly spaced moves; e.g. from x 100 to 500 they land at 150, 200 and so on up to
		// 500.
		for (int i = 1; i <= 8; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8, down);
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		waitSeconds(0.3);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.3);
	}

	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog that has been dismissed counts as none.
		return d != null && d.isShowing() ? d : null;
	}

	/** Types into the open dialog's visible fields ('|' separates fields), then confirms. */
	public void text(String words) {
		Dialog d = dialog();
		if (d == null)
			throw new IllegalStateException("no open dialog");
		// The -1 limit keeps trailing empty parts, so "||" yields three empty strings; surplus
		// parts are ignored and fields past the last part keep their text.
		String[] parts = words.split("\\|", -1);
		int i = 0;
		for (View v : views(d.getWindow().getDecorView()))
			if (v instanceof EditText && v.isShown() && i < parts.length)
				((EditText) v).setText(parts[i++]);
		button(true);
	}

	/** Presses the open dialog's OK (or cancel) button. */
	public void button(boolean ok) {
		Dialog d = dialog();
		if (d == null)
			throw new IllegalStateException("no open dialog");
		// An AlertDialog's own positive or negative button is used when it is shown.
		if (d instanceof AlertDialog) {
			Button b = ((AlertDialog) d).getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
			if (b != null && b.isShown()) {
				b.performClick();
				waitSeconds(0.3);
				return;
			}
		}
		// Otherwise the first visible button acts as OK and the last as cancel; with no button,
		// cancel cancels the dialog and OK throws.
		List<Button> buttons = new ArrayList<Button>();
		for (View v : views(d.getWindow().getDecorView()))
			if (v instanceof Button && v.isShown())
				buttons.add((Button) v);
		if (buttons.isEmpty()) {
			if (ok)
				throw new IllegalStateException("dialog has no button");
			d.cancel();
		} else
			buttons.get(ok ? 0 : buttons.size() - 1).performClick();
		waitSeconds(0.3);
	}

	private static List<View> views(View v) {
		List<View> out = new ArrayList<View>();
		// Parent first, then children in order, so fields come in layout-tree order.
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(views(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** What the screen shows, as text: visible nodes, an open dialog, new toasts. */
	public String show() {
		StringBuilder sb = new StringBuilder();
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		if (scene != null)
			node(scene, sb, 0, null);
		Dialog d = dialog();
		if (d != null) {
			sb.append("dialog:");
			for (View v : views(d.getWindow().getDecorView()))
				if (v.isShown() && v instanceof TextView) {
					String kind = v instanceof EditText ? "field" : v instanceof Button ? "button" : "text";
					sb.append(' ').append(kind).append(" \"").append(((TextView) v).getText()).append('"');
				}
			sb.append('\n');
		}
		// Only the latest toast is printed, even when several appeared since the last call.
		int n = ShadowToast.shownToastCount();
		if (n > toasts)
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toasts = n;
		return sb.toString();
	}

	private static CGRect box(CCNode n) {
		// Converts two corners to world space and flips y; e.g. a node spanning world y 100 to 131
		// gets top 480 - 131 = 349 and height 31.
		CGPoint a = n.convertToWorldSpace(CGPoint.make(0, 0));
		CGPoint b = n.convertToWorldSpace(CGPoint.make(n.getContentSize().width, n.getContentSize().height));
		float x = Math.min(a.x, b.x), y = Math.max(a.y, b.y);
		return CGRect.make(x, H - y, Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	private static void node(CCNode n, StringBuilder sb, int depth, CGRect clip) {
		// An invisible node hides its whole subtree.
		if (!n.getVisible())
			return;
		CGRect r = box(n);
		String what = null;
		if (n instanceof CCLabel)
			what = "label \"" + ((CCLabel) n).getString() + "\"";
		else if (n instanceof CCMenuItemImage) {
			CCMenuItemImage item = (CCMenuItemImage) n;
			// Shows the disabled image when disabled, else the selected image when selected, else
			// the normal one.
			CCSprite s = !item.getIsEnabled() && item.getDisabledImage() != null ? item.getDisabledImage()
					: item.isSelected() && item.getSelectedImage() != null ? item.getSelectedImage() : item.getNormalImage();
			what = "item " + (s == null ? "-" : s.getImagePath()) + (item.getIsEnabled() ? "" : " (disabled)");
		} else if (n instanceof CCSprite && ((CCSprite) n).getImagePath() != null)
			what = "image " + ((CCSprite) n).getImagePath();
		// Under a scroll view, a node whose box lies wholly outside the view is skipped along with
		// its children; a partly visible one is printed.
		if (what != null && clip != null && (r.origin.x >= clip.origin.x + clip.size.width || r.origin.x + r.size.width <= clip.origin.x
				|| r.origin.y >= clip.origin.y + clip.size.height || r.origin.y + r.size.height <= clip.origin.y))
			return;
		if (what != null)
			sb.append(String.format("%s[%d,%d %dx%d]%n", pad(depth) + what + " ", Math.round(r.origin.x),
					Math.round(r.origin.y), Math.round(r.size.width), Math.round(r.size.height)));
		if (n instanceof CCScrollView) {
			// The scroll view's rectangle is flipped to top-down y and clips all nodes below it.
			CGRect v = ((CCScrollView) n).worldViewRect();
			clip = CGRect.make(v.origin.x, H - v.origin.y - v.size.height, v.size.width, v.size.height);
		}
		// Iterates a copy of the children; depth grows only under printed nodes, so indentation
		// follows what is shown.
		for (CCNode c : new ArrayList<CCNode>(n.getChildren()))
			node(c, sb, what != null ? depth + 1 : depth, clip);
	}

	private static String pad(int depth) {
		return "  ".repeat(depth);
	}

	/** Finds the first visible label whose text contains s; returns its centre, top-left origin. */
	public float[] find(String s) {
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		CCNode n = scene == null ? null : findLabel(scene, s);
		if (n == null)
			return null;
		CGRect r = box(n);
		// Centre in top-down coordinates, which tap takes as given.
		return new float[] { r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2 };
	}

	private static CCNode findLabel(CCNode n, String s) {
		if (!n.getVisible())
			return null;
		// The first match in parent-first order wins.
		if (n instanceof CCLabel && ((CCLabel) n).getString().contains(s))
			return n;
		for (CCNode c : new ArrayList<CCNode>(n.getChildren())) {
			CCNode f = findLabel(c, s);
			if (f != null)
				return f;
		}
		return null;
	}

	/** Plays one action line; returns false for an unknown command. */
	public boolean play(String line) {
		// The command is the first word; text gets the rest unsplit, so spaces and '|' survive,
		// while other commands split it into numbers.
		String[] w = line.trim().split("\\s+", 2);
		String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
		switch (w[0]) {
		case "tap":
			tap(Float.parseFloat(a[0]), Float.parseFloat(a[1]));
			return true;
		case "drag":
			drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
			return true;
		case "back":
			back();
			return true;
		case "text":
			text(w.length > 1 ? w[1] : "");
			return true;
		case "ok":
		case "cancel":
			button(w[0].equals("ok"));
			return true;
		case "wait":
			waitSeconds(Double.parseDouble(a[0]));
			return true;
		// Does nothing, since the caller prints the screen after every action.
		case "show":
			return true;
		default:
			return false;
		}
	}

}
