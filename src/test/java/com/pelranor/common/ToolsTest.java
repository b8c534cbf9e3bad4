/*
 * Plain JUnit tests of Tools' parsing, string, date, hex and file helpers, run without
 * Robolectric. log2File writes into a temporary folder that the rule deletes after each test.
 */
package com.pelranor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void str2intReadsDecimalHexAndDotted() {
		assertEquals(42, Tools.str2int("42"));
		assertEquals(255, Tools.str2int("0xFF"));
		// Hex wraps to 32 bits, so 0xFFFFFFFF reads as -1. "3.9" is cut to 3, and text or null
		// gives 0.
		assertEquals(-1, Tools.str2int("0xFFFFFFFF"));
		assertEquals(3, Tools.str2int("3.9"));
		assertEquals(0, Tools.str2int("abc"));
		assertEquals(0, Tools.str2int(null));
	}

	@Test
	public void splitAndSubstrings() {
		// A leading separator yields no empty first element, and "." is matched literally.
		assertArrayEquals(new String[] { "a", "b" }, Tools.splitStr("|a|b", "|"));
		assertArrayEquals(new String[] { "1", "2" }, Tools.splitStr("1.2", "."));
		assertArrayEquals(new String[][] { { "a", "b" }, { "c" } }, Tools.splitStrToStrArr2("a,b;c", ";", ","));
		assertEquals("v", Tools.getSubString("k=[v];", "[", "]"));
		assertEquals("b", Tools.getSubString("a|b|c", "|", "|"));
		// The end marker is searched after the start marker, so the ">" inside "<a>" is skipped. A
		// null start means from the beginning, and a missing end gives null.
		assertEquals("text", Tools.getSubString("<a>text>", "<a>", ">"));
		assertEquals("k=", Tools.getSubString("k=[v];", null, "["));
		assertNull(Tools.getSubString("k=[v;", "[", "]"));
	}

	@Test
	public void datesAndTimeDiff() {
		Date date = Tools.str2date("2020-02-29 13:45:10");
		assertEquals("2020-02-29 13:45:10", Tools.date2str(date));
		assertNull(Tools.str2date("not a date"));

		// Ninety minutes back is 5,400,000 ms, which is 1.5 hours or 90 minutes. The tolerances
		// absorb the time the test takes and the milliseconds the date string drops.
		String strNinetyMinutesAgo = Tools.date2str(new Date(System.currentTimeMillis() - 90 * 60 * 1000));
		assertEquals(1.5f, Tools.timeDiff(strNinetyMinutesAgo, Calendar.HOUR), 0.01f);
		assertEquals(90f, Tools.timeDiff(strNinetyMinutesAgo, Calendar.MINUTE), 0.1f);
		assertEquals(0f, Tools.timeDiff("", Calendar.HOUR), 0f);
	}

	@Test
	public void bytesAndHex() {
		byte[] bytes = { 0, 1, (byte) 0xAB, -1 };
		assertEquals("0001ABFF", Tools.bytes2Hex(bytes));
		assertArrayEquals(bytes, Tools.hex2Bytes("0001ABFF"));
		// Odd-length hex gives null. getFixLenStr pads with zero bytes or cuts to the given
		// length.
		assertNull(Tools.hex2Bytes("ABC"));
		assertArrayEquals(new byte[] { 'a', 'b', 'c', 0, 0 }, Tools.getFixLenStr("abc", 5));
		assertArrayEquals(new byte[] { 'a', 'b' }, Tools.getFixLenStr("abc", 2));
	}

	@Test
	public void nullOrEmptyAndLog2File() throws Exception {
		// The text "NULL" counts as empty.
		assertTrue(Tools.strIsNullOrEmpty("NULL"));
		assertTrue(Tools.strIsNullOrEmpty(""));
		assertFalse(Tools.strIsNullOrEmpty("x"));

		File file = new File(folder.getRoot(), "game.log");
		Tools.log2File("first", file.getPath());
		Tools.log2File("second", file.getPath());
		// Each call appends its text and a newline instead of overwriting the file.
		assertEquals("first\nsecond\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
