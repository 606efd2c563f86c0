/*
 * Checks on Robolectric's application that ChiliRecordMgr keeps one account per name, saves it to
 * chiliRecord.txt without the name in plain bytes, and gives it back to a fresh manager, and which
 * strings ChiliTools accepts as names and emails.
 */
package com.mividex.sdk.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mividex.gs.App;
import com.mividex.sdk.listener.ChiliMgr;
import com.mividex.sdk.utils.ChiliTools;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
	@Test
	public void accountsAreKeptOncePerNameAndSavedEncrypted() throws Exception {
		App.reset();
		Context app = RuntimeEnvironment.getApplication();
		ChiliMgr.context = app;
		ChiliRecordMgr mgr = ChiliRecordMgr.GetInstance();
		mgr.AddAccount("player1", "old111");
		mgr.AddAccount("player2", "");
		mgr.AddAccount("player1", "new111");
		mgr.SetLastLogin("player1", "new111");
		mgr.Save();
		// After three adds only one account is counted: player2, added with an empty password, is
		// not kept, and the second player1 gives no second entry.
		assertEquals(1, mgr.AccountsSize());

		FileInputStream in = app.openFileInput("chiliRecord.txt");
		byte[] raw = in.readAllBytes();
		in.close();
		// ISO-8859-1 maps each byte to one char, so a plain copy of the name anywhere in the file
		// would show up here.
		assertFalse(new String(raw, "ISO-8859-1").contains("player1"));

		// A second instance, apart from the singleton, is checked for what it loads.
		ChiliRecordMgr reread = new ChiliRecordMgr();
		assertEquals(1, reread.AccountsSize());
		assertEquals("new111", reread.GetAccount(0).GetPSW());
		assertEquals("player1", reread.GetLastLogin()[0]);
	}

	@Test
	public void accountNamesAreWordsOrEmails() {
		// An underscore inside a name and an @ pass; one at either end, or a space, fails.
		assertTrue(ChiliTools.isNormalStr("player_1@x"));
		assertFalse(ChiliTools.isNormalStr("_player"));
		assertFalse(ChiliTools.isNormalStr("player_"));
		assertFalse(ChiliTools.isNormalStr("play er"));
		assertTrue(ChiliTools.IsEmail("first.last@mividex.com"));
		assertFalse(ChiliTools.IsEmail("first.last@mividex"));
	}
}
