package caltalin.pp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

public class PotionPusherTest {
	/**
	 * Everything the server and players print lands here; type and click empty it first, so each
	 * returns only its own action's output.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server = new Server(new PrintStream(out, true));
	Player steve;

	// The server loads the plug-in from plugin.yml on the class path, as it loads the jar.
	@Before
	public void load() throws Exception {
		server.loadPlugin(getClass().getClassLoader());
		// Steve holds all three permissions. Players who join later hold none, which the
		// permission tests rely on.
		steve = server.join("Steve", "pp.cmd.usage", "pp.cmd.pp", "pp.cmd.pp.custom");
	}

	/*-------------------------------------------
	 * type, click
	 *   The player types a command or clicks slots (past the open inventory's last, his own inventory's),
	 *   the scheduler runs the tasks that fall due, and what the players saw is returned, the last line last.
	 *   No click may make a listener throw.
	 *-------------------------------------------*/
	String type(Player player, String label, String... args) {
		out.reset();
		server.command(player, label, args);
		// Due tasks run before the output is read, so what they print is returned too.
		server.runTasks();
		return out.toString().trim();
	}

	String click(Player player, int... slots) {
		out.reset();
		for (int slot : slots) {
			player.click(slot);
			// Tasks run after each click, so the next click sees whatever a task opened or
			// changed.
			server.runTasks();
		}
		// A listener that throws is only logged as "Could not pass", so this check is what fails
		// the test.
		assertFalse(out.toString().contains("Could not pass"));
		return out.toString().trim();
	}

	@Test
	public void usageNeedsItsPermission() {
		assertTrue(type(steve, "PotionPusher").contains("Steve: /pp custom - Creates a Custom Potion"));
		Player alex = server.join("Alex");
		assertEquals("Alex: [PotionPusher] You do not have permission for this.", type(alex, "potionpusher"));
	}

	@Test
	public void ppGivesTheChosenPlayerTheEffect() {
		server.join("Alex");
		Player bob = server.join("Bob");
		steve.getInventory().addItem(new ItemStack(Material.POTION));
		assertTrue(type(steve, "pp").startsWith("Steve: [PotionPusher] PotionPusher GUI Loaded.\nSteve: opens Select a Potion Effect:"));
		// an empty slot and Steve's own slot 0, SPEED, +1 intensity, own slot 13, +1 intensity, accept,
		// +60 seconds, own slot 13, +10 seconds, accept, own slot 1
		click(steve, 20, 27, 16, 15, 40, 15, 13, 17, 40, 16, 13, 55);
		// Bob leaves while still listed, so clicking him must give nothing. Alex then gets 60 plus
		// 10 seconds, 1400 ticks at 20 a second; two +1 clicks give amplifier 1.
		server.quit(bob);
		// Bob, who has left, then Alex
		assertTrue(click(steve, 2, 1).endsWith("Alex: receives SPEED 1400 ticks amplifier 1\nSteve: closes Select a Player:"));
	}

	@Test
	public void customWithAnEmptyHandMakesAPotion() {
		makeSplashSpeedPotion();
		// 60 seconds make 1200 ticks.
		assertEquals("1 POTION splash STRENGTH main effect SPEED effects [SPEED 1200 ticks amplifier 1]", steve.getInventory().getItem(0).toString());
	}

	@Test
	public void customWhileHoldingAPotionStacksTheEffect() {
		makeSplashSpeedPotion();
		ItemStack potion = steve.getItemInHand();
		assertTrue(type(steve, "pp", "custom").startsWith("Steve: opens Select one Potion Effect:"));
		// own slot 0, which holds the potion, INCREASE_DAMAGE, +1 intensity, accept, +10 seconds, accept
		click(steve, 27, 8, 15, 13, 16, 13);
		// The effect must go into the held stack itself, not into a replacement.
		assertSame(potion, steve.getItemInHand());
		// The new effect joins SPEED: 10 seconds make 200 ticks, and one +1 click gives amplifier
		// 0.
		assertEquals("1 POTION splash STRENGTH main effect SPEED effects [SPEED 1200 ticks amplifier 1, INCREASE_DAMAGE 200 ticks amplifier 0]", potion.toString());
	}

	// own slot 3, Splash Potion, an empty slot, SPEED, +1 intensity, own slot 13, +1 intensity, accept,
	// own slot 13, +60 seconds, accept
	void makeSplashSpeedPotion() {
		assertTrue(type(steve, "pp", "custom").contains("Steve: opens Splash Potion or not?"));
		click(steve, 12, 3, 20, 16, 15, 40, 15, 13, 40, 17, 13);
	}

	@Test
	public void intensityNeverGoesBelowZero() {
		type(steve, "pp");
		assertTrue(click(steve, 16, 11).endsWith("lore [Intensity: 0]"));
		type(steve, "pp", "custom");
		assertTrue(click(steve, 3, 16, 11).endsWith("lore [Intensity: 0]"));
		assertFalse(out.toString().contains("-1]"));
	}

	@Test
	public void timeRollsSixtySecondsIntoAMinuteAndNeverGoesBelowZero() {
		type(steve, "pp");
		click(steve, 16, 13);
		assertTimeRules();
		type(steve, "pp", "custom");
		click(steve, 3, 16, 13);
		assertTimeRules();
	}

	// +60 seconds, -1 second, -60 seconds
	void assertTimeRules() {
		// 60 seconds roll into 1 minute, one second less is 0:59, and 60 less stops at 0.
		assertTrue(click(steve, 17).endsWith("lore [Time: 1 min. 0 sec.]"));
		assertTrue(click(steve, 11).endsWith("lore [Time: 0 min. 59 sec.]"));
		assertTrue(click(steve, 9).endsWith("lore [Time: 0 min. 0 sec.]"));
	}

	@Test
	public void ppWithoutItsPermissionOpensNoInventory() {
		Player alex = server.join("Alex");
		assertFalse(type(alex, "pp").contains("opens"));
		assertFalse(type(alex, "pp", "custom").contains("opens"));
	}
}
