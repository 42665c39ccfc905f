package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.solvario.sdk.CmgeAppService;

import com.dataeye.cache.DbQueue;
import com.dataeye.codec.TagReader;
import com.dataeye.data.OnlineRecord;
import com.dataeye.data.ReportData;
import com.lanbefen.minddz.cmge.util.global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import start.Screen;

/** The analytics cache: what sign-in and play record, and what the Activity's pause uploads. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private Screen screen;
	private boolean paused;
	private int level;

	@After
	public void close() {
		if (paused)
			screen.controller.resume();
		screen.close();
	}

	/** Signs in (keeping the level it reads), plays into a local hand, then leaves the Activity (its pause uploads); returns the account. */
	private String signInPlayAndPause(String name, boolean uploadsFail) throws Exception {
		screen = new Screen();
		screen.backend.setUploadsFail(uploadsFail);
		screen.waitSeconds(2);
		screen.text(name);
		screen.waitSeconds(8);
		level = global.userdata.LV;
		screen.tap(70, 454); // back from the lobby to the menu
		screen.waitSeconds(1);
		screen.tap(660, 283); // 本地游戏
		screen.waitSeconds(1);
		screen.tap(400, 270); // ready
		screen.waitSeconds(5);
		assertTrue(screen.show().contains("game/cardNum.png")); // dealt
		screen.controller.pause();
		paused = true;
		return CmgeAppService.user.accountId;
	}

	/** A column of the account's rows, read from the app's database on its own queue, after the work queued. */
	private List<Long> rows(String table, String column, String account) throws Exception {
		CompletableFuture<List<Long>> rows = new CompletableFuture<List<Long>>();
		DbQueue.postCallback((value, db) -> {
			List<Long> list = new ArrayList<Long>();
			Cursor c = db.rawQuery("SELECT " + column + " FROM " + table + " WHERE accoundID = ?",
					new String[] { account });
			while (c.moveToNext())
				list.add(c.getLong(0));
			c.close();
			rows.complete(list);
		});
		return rows.get(30, TimeUnit.SECONDS);
	}

	/** The one upload the backend accepted, decoded. */
	private ReportData upload() {
		assertEquals(1, screen.backend.uploads().size());
		ReportData sent = new ReportData();
		sent.readFrom(new TagReader(screen.backend.uploads().get(0)));
		return sent;
	}

	@Test
	public void signInAndPlayRecordAccountLevelAndOnlineTime() throws Exception {
		String account = signInPlayAndPause("recorder", true);
		assertEquals(Arrays.asList((long) level), rows("dataeye_user", "level", account));
		assertEquals(Arrays.asList((long) level), rows("dataeye_online", "level", account));
		assertTrue(rows("dataeye_online", "onlineTime", account).get(0) >= 3);
	}

	@Test
	public void uploadSendsRecordsAndEmptiesTables() throws Exception {
		String account = signInPlayAndPause("uploader", false);
		assertEquals(0, rows("dataeye_online", "onlineTime", account).size());
		ReportData sent = upload();
		assertEquals(account, sent.accountId);
		assertEquals(level, ((OnlineRecord) sent.onlineList.get(0)).level);
	}

	@Test
	public void failedUploadKeepsRecordsForTheNextUpload() throws Exception {
		String account = signInPlayAndPause("keeper", true);
		assertEquals(1, rows("dataeye_online", "onlineTime", account).size());
		screen.backend.setUploadsFail(false);
		screen.controller.resume();
		screen.controller.pause();
		assertEquals(0, rows("dataeye_online", "onlineTime", account).size());
		assertEquals(2, upload().onlineList.size());
	}
}
