/*
 * Checks PokerConf against the shipped assets and against files written into a temporary folder.
 * It covers section and whole-file lookups, the int forms, missing entries and the cache.
 */
package com.pelranor.hkol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PokerConfTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String strName, String strText) throws IOException {
		File file = new File(folder.getRoot(), strName);
		FileWriter writer = new FileWriter(file);
		writer.write(strText);
		writer.close();
		return file.getPath();
	}

	@Test
	public void assetsGiveTheShippedValues() {
		Context context = RuntimeEnvironment.getApplication();
		// agent.txt ships in the app's assets. The second lookup passes no section, so the whole
		// file is searched.
		assertEquals(1, PokerConf.AssetsGetValueInt(context, "game_id", "agent.txt", "agent_info"));
		assertEquals(2, PokerConf.AssetsGetValueInt(context, "recharge_limit", "agent.txt"));
		assertEquals("http://127.0.0.1:8090/hkddz/", PokerConf.AssetsGetValueStr(context, "push_url", "cjddz.bundle/cjddz_conf/net.cf", "release"));
		// A missing asset gives "" instead of throwing.
		assertEquals("", PokerConf.AssetsGetValueStr(context, "push_url", "missing.cf", "release"));
	}

	@Test
	public void keysAreFoundBySectionOrInTheWholeFile() throws IOException {
		// Parses to "" = {top=1}, a = {key=x, n=0x10} and b = {key=y}, with the spaces around key
		// and x trimmed.
		String strPath = write("a.cf", "top=1\n[a]\n key = x \nn=0x10\n[b]\nkey=y\n");
		assertEquals("x", PokerConf.GetValueStr("key", strPath, "a"));
		assertEquals("y", PokerConf.GetValueStr("key", strPath, "b"));
		// With no section given, a comes before b in file order, so "x" wins.
		assertEquals("x", PokerConf.GetValueStr("key", strPath, null));
		assertEquals(16, PokerConf.GetValueInt("n", strPath));
		assertEquals(1, PokerConf.GetValueInt("top", strPath));
		// An absent section or key gives "", and a missing file gives 0 through GetValueInt.
		assertEquals("", PokerConf.GetValueStr("key", strPath, "c"));
		assertEquals("", PokerConf.GetValueStr("none", strPath, "a"));
		assertEquals(0, PokerConf.GetValueInt("push_id", strPath + ".missing"));
	}

	@Test
	public void clearConfInfoReadsTheFileAnew() throws IOException {
		String strPath = write("push.cf", "push_id=1\n");
		assertEquals(1, PokerConf.GetValueInt("push_id", strPath));
		write("push.cf", "push_id=2\n");
		// The rewritten file is not read again: the cached 1 stays until ClearConfInfo drops the
		// path.
		assertEquals(1, PokerConf.GetValueInt("push_id", strPath));
		PokerConf.ClearConfInfo(strPath);
		assertEquals(2, PokerConf.GetValueInt("push_id", strPath));
	}
}
