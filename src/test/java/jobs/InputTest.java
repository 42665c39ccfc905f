package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanbefen.minddz.cmge.minddz;
import com.lanbefen.minddz.cmge.util.global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import start.Screen;

/** Text typed into the input dialogs: the login form, the nickname, chat at a table. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
	private Screen screen;

	@After
	public void close() {
		screen.close();
	}

	/** Taps a point, types into the dialog it opens and confirms; returns the screen. */
	private String type(float x, float y, String text) {
		screen.tap(x, y);
		screen.text(text);
		screen.waitSeconds(2);
		return screen.show();
	}

	/** Signs in and closes the lobby's popups. */
	private void lobby() throws Exception {
		screen = new Screen();
		screen.waitSeconds(2);
		screen.text("player1");
		screen.waitSeconds(8);
		screen.tap(720, 60); // the login reward's close
		screen.waitSeconds(1);
		screen.tap(630, 120); // the competition notice's close
		screen.waitSeconds(1);
	}

	/** Signs in while offline: the menu stays without a game login, so quick start opens the login form. */
	private String loginForm() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		screen.waitSeconds(2);
		screen.text("player1");
		shadowOf(cm).setActiveNetworkInfo(net);
		screen.tap(660, 113); // 快速开始
		screen.waitSeconds(1);
		return screen.show();
	}

	@Test
	public void loginFormTakesTypedNameAndPassword() throws Exception {
		screen = new Screen();
		// bob's account exists: its first login made it
		new URL("http://service.example/api.php?cmd=1001&user=bob&password=secret").openStream().close();
		assertTrue(loginForm().contains("label \"请输入密码\""));
		screen.tap(400, 354); // 登陆
		assertTrue(screen.show().contains("toast: 用户名或密码不能为空"));
		assertTrue(type(440, 180, "bob").contains("label \"bob\""));
		assertTrue(type(440, 240, "nope").contains("label \"nope\""));
		screen.tap(400, 354);
		screen.waitSeconds(2);
		assertTrue(screen.show().contains("toast: 用户名或密码错误"));
		type(440, 240, "secret");
		screen.tap(540, 300); // 记住密码 off
		screen.tap(400, 354);
		screen.waitSeconds(8);
		assertTrue(screen.show().contains("label \"癞子新手场\""));
		assertEquals("bob", minddz.prefs.getString("userName", ""));
		assertEquals("", minddz.prefs.getString("userPass", "x"));
	}

	@Test
	public void rememberedPasswordIsMasked() throws Exception {
		screen = new Screen();
		// an earlier login remembered the password; auto-login is off
		minddz.prefs.edit().putString("userPass", "secret").putBoolean("isAutoLog", false).commit();
		String shown = loginForm();
		assertTrue(shown, shown.contains("label \"******\"") && !shown.contains("secret"));
	}

	@Test
	public void typedNicknameIsShownCheckedAndSaved() throws Exception {
		lobby();
		screen.tap(41, 33); // own head: the profile
		screen.waitSeconds(1);
		assertTrue(type(575, 185, "赌博大王").contains("label \"赌博大王\""));
		screen.tap(750, 455); // 保存
		assertTrue(screen.show().contains("toast: 您提交的信息中包含敏感信息，请重新编辑"));
		String name = global.userdata.name;
		type(575, 185, "");
		screen.tap(750, 455); // refused by the server: nothing changes here
		screen.waitSeconds(2);
		assertTrue(screen.show().contains("toast: 昵称或性别不正确"));
		assertEquals(name, global.userdata.name);
		assertTrue(type(575, 185, "小明").contains("label \"小明\""));
		screen.tap(750, 455);
		screen.waitSeconds(2);
		assertTrue(screen.show().contains("toast: 保存成功"));
		assertEquals("小明", screen.backend.player(global.userdata.uid, global.userdata.skey).getString("name"));
	}

	@Test
	public void typedChatIsSentAndShown() throws Exception {
		lobby();
		screen.tap(680, 33); // 普通 rooms, where chat is allowed
		screen.tap(210, 150); // 新手场
		screen.waitSeconds(8);
		screen.tap(590, 25); // 聊天
		assertTrue(type(400, 420, "大家好").contains("label \"大家好\""));
		assertEquals("[大家好]", screen.gameServer.said().toString());
	}
}
