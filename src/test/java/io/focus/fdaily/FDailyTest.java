package io.focus.fdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives FDaily as the stand-in server loads it from plugin.yml, with the lines a person types at
 * its console, and reads what the server prints.
 */
public class FDailyTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so stop can put the real console stream back after each test.
	 */
	private final PrintStream stdout = System.out;
	private Server server;
	private Economy economy;
	private Player alice;
	
	@Before
	public void start() throws Exception {
		// Redirected before the server exists, so messages printed while plugins enable also land
		// in out.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder.getRoot(), true);
		server.load(getClass().getClassLoader());
		// Non-null only because the server was built with vault set to true.
		economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
		run("join alice", "op alice");
		alice = server.getPlayer("alice");
	}
	
	@After
	public void stop(){
		server.stop();
		System.setOut(stdout);
	}
	
	/** Runs the lines and returns what they printed. */
	private String run(String... lines){
		// Clearing first makes the returned text cover only these lines; anything printed outside
		// run builds up until the next call.
		out.reset();
		for(String line : lines){
			server.handle(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
	
	private Inventory calendar(){
		// Reopens the calendar each time, so its items show the state after earlier clicks rather
		// than a stale view.
		run("alice /dai");
		return alice.getOpenInventory().getTopInventory();
	}
	
	/** Opens alice's calendar and finds today's unclaimed cell. */
	private int today(){
		Inventory inv = calendar();
		for(int s = 0; s < inv.getSize(); s++){
			// Today's unclaimed cell is WOOL with data value 0, and the first match in slot order
			// is taken; once today is claimed no cell matches and the helper throws.
			if(inv.getItem(s) != null && inv.getItem(s).getType() == Material.WOOL && inv.getItem(s).getDurability() == 0){
				return s;
			}
		}
		throw new AssertionError("no cell for today");
	}
	
	/** The yyyyMMdd key of a day cell in the open calendar. */
	private String date(int slot){
		// Skips the first two characters of the name and takes the ten after them, a dashed date;
		// dropping the dashes gives the yyyyMMdd key used in userdata.
		return alice.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getDisplayName().substring(2, 12).replace("-", "");
	}
	
	private String rewardPane(){
		// Slot 9 holds the reward pane, whose lore lists the configured amounts such as "$10.0".
		return calendar().getItem(9).getItemMeta().getLore().toString();
	}
	
	private File file(String path){
		// Matches the data folder that Server.enable gives a plugin: plugins/<name> under the
		// server root.
		return new File(folder.getRoot(), "plugins/FDaily/" + path);
	}
	
	private File userdata(){
		return file("userdata/" + alice.getUniqueId() + ".yml");
	}
	
	@Test
	public void enablingWritesDefaultsAndNoEconomyDisables() throws Exception {
		assertEquals("10", YamlConfiguration.loadConfiguration(file("config.yml")).getString("reward.daily.money"));
		// A second Server replaces the static one in Bukkit; without vault no Economy is
		// registered, so the plugin disables itself.
		Server bare = new Server(folder.newFolder(), false);
		assertFalse(bare.load(getClass().getClassLoader()).isEnabled());
		// Reads out directly because this load went through no run call, so its messages were
		// never cleared.
		assertTrue(out.toString("UTF-8").contains("Disabled due to no Vault dependency found!"));
	}
	
	@Test
	public void joinRecordsLastAccountName(){
		assertEquals("alice", YamlConfiguration.loadConfiguration(userdata()).getString("lastAccountName"));
	}
	
	@Test
	public void daiOpensCalendarForPlayerAndHelpForConsole(){
		int t = today();
		assertEquals(54, alice.getOpenInventory().getTopInventory().getSize());
		assertTrue(alice.getOpenInventory().getTopInventory().getItem(t).getItemMeta().getDisplayName().endsWith(" : Available"));
		assertTrue(run("dai").contains("/dai reload : Reload config"));
	}
	
	@Test
	public void clickOnTodayPaysDailyOnceAndSavesIt(){
		int t = today();
		// The first click is cancelled but still claims today; reopening and clicking again must
		// not pay twice, so the balance stays at 10.
		assertTrue(run("click alice " + t).contains("click " + t + " cancelled"));
		run("alice /dai", "click alice " + t);
		assertEquals(10, economy.getBalance(alice), 0);
		assertEquals("true", YamlConfiguration.loadConfiguration(userdata()).getString("daily." + date(t)));
	}
	
	@Test
	public void weeklyPanePaysOnceForAClaimedRow() throws IOException {
		// The first row is all claimable once today is past it or is its Saturday.
		assumeTrue(today() >= 7);
		YamlConfiguration data = YamlConfiguration.loadConfiguration(userdata());
		// Slots 1 to 7 are the first week's day cells; they are marked claimed in the file before
		// the calendar is reopened.
		for(int s = 1; s <= 7; s++){
			data.set("daily." + date(s), "true");
		}
		data.save(userdata());
		// Data value 0 marks an unpaid weekly pane in slot 8; after the claim it becomes 4.
		assertEquals(0, calendar().getItem(8).getDurability());
		run("click alice 8", "alice /dai", "click alice 8");
		assertEquals(4, alice.getOpenInventory().getTopInventory().getItem(8).getDurability());
		// 50 is the weekly amount paid once; daily was never clicked, and the second click on the
		// pane paid nothing.
		assertEquals(50, economy.getBalance(alice), 0);
	}
	
	@Test
	public void setTitleAndGuiTitleChangeWhatIsShown(){
		assertTrue(run("alice /dai set title Daily").contains("[alice] [Daily] Title is set to Daily."));
		run("alice /dai set guititle Check in");
		assertTrue(run("alice /dai").contains("[alice] opens Hi, alice : Check in \n"));
	}
	
	@Test
	public void addedMessageShowsInItsCellAndIsAnnouncedToEveryone(){
		String day = date(today());
		// Bob joins first so the announce can be seen reaching every online player, not only the
		// sender.
		run("join bob", "dai add message " + day + " &6hello");
		// The &6 code is stored and shown as a section-sign colour code, followed by a trailing
		// space in the lore.
		assertTrue(calendar().getItem(today()).getItemMeta().getLore().contains("\u00a76hello "));
		String printed = run("alice /dai announce");
		// Server.log strips colour codes, so the printed line keeps only the spacing and the text.
		assertTrue(printed.contains("[alice]   hello"));
		assertTrue(printed.contains("[bob]   hello"));
	}
	
	@Test
	public void reloadRereadsEditedConfig() throws IOException {
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		config.set("reward.daily.money", 7);
		config.save(file("config.yml"));
		run("dai reload");
		assertTrue(rewardPane().contains("$7.0"));
		// A reward type left out of the file pays nothing, and the claim still goes through.
		Files.write(file("config.yml").toPath(), Arrays.asList("reward:", "  weekly:", "    money: 50"), StandardCharsets.UTF_8);
		run("dai reload");
		// Empty parentheses show the daily claim succeeding with no amount once the daily section
		// is gone.
		assertTrue(run("click alice " + today()).contains("You got the daily reward. ()"));
	}
	
	@Test
	public void playerWhoIsNotOpIsRefused(){
		run("join bob");
		// The refused change must leave the pane at the default $10.0.
		assertTrue(run("bob /dai set money daily 5").contains("[bob] [FDaily] You dont have the permission."));
		assertTrue(rewardPane().contains("$10.0"));
	}
	
	@Test
	public void badMoneyTypeAndDateAreRefused(){
		assertTrue(run("dai set money daily 2.5").contains("It must be a positive integer."));
		assertTrue(run("dai set money yearly 5").contains("Type of money reward must be daily/weekly/monthly."));
		// A seven-digit date fails the format check, so the usage line is printed and message.yml
		// is never created.
		assertTrue(run("dai add message 2026121 hi").contains("/dai add message <date:yyyyMMdd> <msg>"));
		assertTrue(rewardPane().contains("$10.0"));
		assertFalse(file("message.yml").exists());
	}
	
	// Rewards
	
	private double clickToday(){
		// Assumes alice starts at balance 0, so the returned balance equals what this one claim
		// paid.
		run("click alice " + today());
		return economy.getBalance(alice);
	}
	
	@Test
	public void dailyRewardPaysWhatSetMoneySets(){
		run("alice /dai set money daily 25");
		assertTrue(rewardPane().contains("$25.0"));
		int t = today();
		assertTrue(run("click alice " + t).contains("You got the daily reward. ($25.0)"));
		assertEquals(25, economy.getBalance(alice), 0);
	}
	
	@Test
	public void dailyRewardIsPaidWhenWeeklyIsZero(){
		// A zero weekly amount must not stop the daily payment of 25.
		run("dai set money weekly 0", "dai set money daily 25");
		assertEquals(25, clickToday(), 0);
	}
	
	@Test
	public void rewardTypeIsStoredInLowerCase() throws IOException {
		run("dai set money Daily 25");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
		// A capitalised key written straight into the file must still appear as weekly after
		// reload, while the daily 25 from the mixed-case command still pays.
		config.set("reward.Weekly.money", 70);
		config.save(file("config.yml"));
		run("dai reload");
		assertTrue(rewardPane().contains("weekly: \u00a7e$70.0"));
		assertEquals(25, clickToday(), 0);
	}
	
	@Test
	public void amountAboveIntegerRangeIsSet(){
		// 3000000000 is above the int maximum of 2147483647, yet it is accepted and paid in full
		// as 3e9.
		assertTrue(run("dai set money daily 3000000000").contains("Money reward(daily) is set to $3000000000."));
		assertEquals(3e9, clickToday(), 0);
	}
	
	@Test
	public void setMoneyStaysAfterSetTitle(){
		// Setting the titles saves the config again; the money amount set before must survive
		// those saves.
		run("dai set money daily 25", "dai set title Daily", "dai set guititle Check in");
		assertEquals(25, clickToday(), 0);
	}
}
