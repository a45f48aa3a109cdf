/*
 * These tests drive Kprotect through the host's act() lines (join, grant, look, place, break,
 * click, command), checking each action's boolean result and the text files written under the
 * Kprotect folder. Every test starts from an empty folder and a new Server. restartWith appends
 * one settings line to Kprotect.properties, then enables a new Kprotect on a new loader, so
 * settings pile up in the file across restarts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Test;

// Each job through Kprotect as its enable() registers it, driven by the stand-in host's actions.
public class KprotectTest {

	@Before
	public void freshServer() {
		// File.delete also removes empty folders, so the chests.txt folder made by the
		// write-failure test goes too, and then the Kprotect folder itself once emptied.
		File dir = new File("Kprotect");
		File[] files = dir.listFiles();
		// listFiles gives null when the folder does not exist yet, as before the first test.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
		etc.server = new Server();
		// HTchests is static, so without clearing it chests from one test would still be known in
		// the next.
		Kprotect.HTchests.clear();
		restartWith("");
	}

	private void restartWith(String setting) {
		try {
			Files.write(Paths.get("Kprotect/Kprotect.properties"), (setting + "\n").getBytes(),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			// no folder yet: the first enable() makes it
		}
		// A new loader drops the previous enable()'s listeners; otherwise callHook would reach
		// both and OR their results.
		etc.loader = new PluginLoader();
		new Kprotect().enable();
	}

	// The result of the last action: placed, broken, opened, or the command handled.
	private boolean act(String... lines) {
		// With no lines the result is false.
		boolean done = false;
		for (String line : lines) {
			done = etc.getServer().act(line);
		}
		return done;
	}

	private String file(String name) throws IOException {
		// trim drops the trailing newline, so expected contents are written without one.
		return new String(Files.readAllBytes(Paths.get("Kprotect", name))).trim();
	}

	@Test
	public void enableMakesTheFilesAndKeepsChangedSettings() throws IOException {
		assertTrue(new File("Kprotect/chests.txt").isFile());
		assertTrue(new File("Kprotect/AllowAllChests.txt").isFile());
		assertTrue(new File("Kprotect/Allow1Chests.txt").isFile());
		String settings = file("Kprotect.properties");
		for (String s : new String[] { "NoOnlineProtection=false", "AdminsCanBreak=true", "AdminsCanEnter=true",
				"AllowlistForAllchestOf1Player=false", "AllowlistFor1chest=false" }) {
			assertTrue(s, settings.contains(s));
		}
		restartWith("AdminsCanBreak=false");
		assertFalse(Kprotect.AdminsCanBreak);
		restartWith("");
		assertFalse(Kprotect.AdminsCanBreak);
	}

	@Test
	public void placingAChestRecordsItsOwner() throws IOException {
		// The block at (3,64,3) is type 1, not 54, and is left out of chests.txt; records keep
		// placement order.
		assertTrue(act("join alice", "place alice 1 64 1 54", "place alice 3 64 3 1", "place alice 2 64 1 54"));
		assertEquals("username= alice coordinates= (1,64,1) o\nusername= alice coordinates= (2,64,1) o", file("chests.txt"));

		// A folder named chests.txt makes the next write fail; stderr is restored before
		// asserting, so a failing assert still prints normally.
		new File("Kprotect/chests.txt").delete();
		new File("Kprotect/chests.txt").mkdir();
		PrintStream stderr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		System.setErr(new PrintStream(err));
		act("place alice 7 64 7 54");
		System.setErr(stderr);
		assertTrue("a failed write is reported", err.toString().contains("chests.txt"));
	}

	@Test
	public void onlyTheOwnerOrAnAdminBreaksAChest() throws IOException {
		// The word admin after the name makes root's isAdmin() true.
		act("join alice", "join bob", "join root admin", "place alice 1 64 1 54", "place alice 5 64 5 54");
		assertFalse(act("break bob 1 64 1"));
		assertTrue(file("chests.txt").contains("(1,64,1)"));
		assertTrue(act("break alice 1 64 1"));
		assertFalse(file("chests.txt").contains("(1,64,1)"));
		restartWith("AdminsCanBreak=false");
		assertFalse(act("break root 5 64 5"));
		restartWith("AdminsCanBreak=true");
		assertTrue(act("break root 5 64 5"));
		// Once both chests are broken the file is left empty.
		assertEquals("", file("chests.txt"));
	}

	@Test
	public void openingLetsInTheOwnerAdminsAndAnyoneAtPublicChests() {
		act("join alice", "join bob", "join root admin", "place alice 1 64 1 54");
		assertTrue(act("click alice 1 64 1"));
		assertFalse(act("click bob 1 64 1"));
		assertTrue(act("click root 1 64 1"));
		restartWith("AdminsCanEnter=false");
		assertFalse(act("click root 1 64 1"));

		// Put straight into the map, this chest fires no place hook and so has no recorded owner;
		// the test expects bob's first click refused and later clicks to open.
		etc.server.blocks.put("7,64,7", new Block(54, 7, 64, 7));
		assertFalse(act("click bob 7 64 7"));
		assertTrue(act("click bob 7 64 7"));
		assertTrue(act("click alice 7 64 7"));
	}

	@Test
	public void publicCommandOpensOnlyTheOwnersChest() throws IOException {
		// A command needs both the bare /Kprotect grant and the subcommand grant.
		act("join alice", "join bob", "grant alice /Kprotect", "grant alice /Kprotect public", "grant bob /Kprotect",
				"grant bob /Kprotect public", "place alice 1 64 1 54", "place bob 11 64 1 54", "place alice 3 64 3 54");
		// look sets the target that the public command acts on.
		assertTrue(act("look alice 1 64 1", "command alice /Kprotect public"));
		assertTrue(act("click bob 1 64 1"));
		assertTrue(file("chests.txt").contains("username= bob coordinates= (11,64,1) o"));
		assertFalse(act("click alice 11 64 1"));

		// bob targets alice's chest; the command is still handled, yet it does not open for him.
		assertTrue(act("look bob 3 64 3", "command bob /Kprotect public"));
		assertFalse(act("click bob 3 64 3"));
	}

	@Test
	public void allowCommandLetsFriendsInAsTheSettingsSay() throws IOException {
		act("join alice", "join bob", "grant alice /Kprotect", "grant alice /Kprotect allow", "place alice 1 64 1 54",
				"place alice 5 64 5 54", "look alice 1 64 1");
		// With both allowlist settings false the command is handled but writes nothing.
		assertTrue(act("command alice /Kprotect allow bob"));
		assertEquals("", file("AllowAllChests.txt") + file("Allow1Chests.txt"));
		assertFalse(act("click bob 1 64 1"));

		restartWith("AllowlistForAllchestOf1Player=true");
		act("command alice /Kprotect allow");
		assertEquals("", file("AllowAllChests.txt"));
		// One line per owner, in order of first use; names are appended in order given.
		act("join malice", "grant malice /Kprotect", "grant malice /Kprotect allow", "command malice /Kprotect allow bob",
				"command alice /Kprotect allow bob", "command alice /Kprotect allow carol");
		assertEquals("malice: bob\nalice: bob carol", file("AllowAllChests.txt"));
		assertTrue(act("click bob 1 64 1"));
		assertTrue(act("click bob 5 64 5"));

		// One appended string can carry two settings through its newline.
		restartWith("AllowlistForAllchestOf1Player=false\nAllowlistFor1chest=true");
		act("command alice /Kprotect allow");
		assertEquals("", file("Allow1Chests.txt"));
		act("command alice /Kprotect allow bob", "command alice /Kprotect allow carol");
		assertEquals("(1,64,1) bob coordinates=  o carol o", file("Allow1Chests.txt"));
		assertTrue(act("click bob 1 64 1"));
		assertFalse(act("click bob 5 64 5"));
	}

	@Test
	public void noOnlineProtectionOpensWhileTheOwnerIsConnected() {
		restartWith("NoOnlineProtection=true");
		act("join alice", "join bob", "place alice 1 64 1 54");
		assertTrue(act("click bob 1 64 1"));
		// leave drops alice, so her chest is protected again.
		assertFalse(act("leave alice", "click bob 1 64 1"));
	}

	@Test
	public void commandIsNotHandledWithoutPermission() {
		act("join bob", "join carol", "place bob 1 64 1 54", "look bob 1 64 1", "look carol 1 64 1");
		// bob holds only the subcommand grant and carol only the bare one, so neither is handled.
		assertFalse(act("grant bob /Kprotect public", "command bob /Kprotect public"));
		assertFalse(act("grant carol /Kprotect", "command carol /Kprotect public"));
	}
}
