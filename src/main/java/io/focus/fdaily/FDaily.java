/*
 * Runs a daily check-in calendar as a chest GUI and pays Vault economy money for each daily
 * check-in and for each fully checked-in week. onEnable connects to Vault, loads the titles and
 * reward amounts into static fields through setup, and registers the join and click listeners. The
 * /dai command opens the GUI for players, or edits rewards, titles and dated messages in the
 * config and message files. openGUI draws the calendar from the player's userdata file.
 * onInventoryClick turns clicks on the white day or week items into calls to getDaily and
 * getWeekly, which record the claim under a yyyyMMdd key and pay through getReward.
 */
package io.focus.fdaily;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class FDaily extends JavaPlugin implements Listener {
	
	
	/**
	 * Set only by setupEconomy. getReward deposits through it, so rewards depend on onEnable
	 * having found a provider.
	 */
	private static Economy econ = null;
	/**
	 * Read from the title key by setup. FormatUtil builds its chat prefix from it through
	 * getTitle, and it stays null until setup runs.
	 */
	private static String pluginTitle;
	/**
	 * Appended to the name of each calendar inventory in openGUI.
	 */
	private static String guiTitle;
	/**
	 * Keys are stored in lower case, whatever the case typed in the config or command, and limited
	 * to daily, weekly or monthly.
	 */
	private static HashMap<String,Double> rewardMoney = new HashMap<String,Double>();
	
	/**
	 * Layout of the calendar cell names. openGUI and getWeekly cut the year, month and day back
	 * out of a name at the fixed character positions 2-5, 7-8 and 10-11, so this pattern and the
	 * two-character colour code before it must stay as they are.
	 */
	private DateFormat ftime = new SimpleDateFormat("yyyy-MM-dd EEE");
	/**
	 * Key format for check-ins (daily.<key> and weekly.<key>) in the userdata files, and for dated
	 * messages in the message file.
	 */
	private DateFormat dtime = new SimpleDateFormat("yyyyMMdd");
	
	
	public void onEnable(){
		// With no economy provider no reward could be paid, so the plugin disables itself before
		// it loads the config or registers listeners.
		if(!setupEconomy() ) {
			FormatUtil.sendToConsole("Disabled due to no Vault dependency found!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// Writes any default values missing from the config file before setup reads it.
		getConfig().options().copyDefaults(true);
		saveConfig();
		setup();
		
        getServer().getPluginManager().registerEvents(this, this);
        
		FormatUtil.sendToConsole("FDaily Has Been Enabled.");
	}
	
	public void onDisable(){
		FormatUtil.sendToConsole("FDaily Has Been Disabled.");
	}
	
	
	/**
	 * Fails when Vault is absent or when no plugin has registered an Economy service.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}
	
	/**
	 * Rereads the titles and reward amounts. It runs on enable, after title edits and on reload.
	 * The titles come through a Config object, while the amounts come from getConfig(), which is
	 * why the money command writes to both.
	 */
	public void setup(){
		Config config = new Config("","config");
		pluginTitle = config.getString("title");
		FormatUtil.setTitle(pluginTitle);
		guiTitle = config.getString("guititle");
		// Cleared first, so a reward key removed from the config stops paying after a reload.
		rewardMoney.clear();
		// Skips the loop when there is no reward entry, because getConfigurationSection would then
		// return null.
		if (this.getConfig().getString("reward") != null) {
			for(String type : this.getConfig().getConfigurationSection("reward").getKeys(false)){
				// Other keys under reward are ignored. The match ignores case, and the key is
				// stored in lower case.
				if(type.equalsIgnoreCase("daily") || type.equalsIgnoreCase("weekly") || type.equalsIgnoreCase("monthly")){
					rewardMoney.put(type.toLowerCase(),this.getConfig().getDouble("reward." + type + ".money"));
				}
			}
		}
	}
	
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Stores the latest account name in the file named by the player's UUID, so a player's
		// file stays the same across renames.
		Config config = new Config("/userdata", p.getUniqueId()+"");
		config.set("lastAccountName", p.getName());
		config.savedata();
	}
	
	
	
	/**
	 * Recognises the calendar by the display name of slot 0, which openGUI sets to the how-to
	 * pane. Any other inventory is left alone.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		Inventory topInv = e.getView().getTopInventory();
		Inventory eInv = e.getClickedInventory();
        ItemStack eItem = e.getCurrentItem();
        
        if(eInv == null || eItem == null){
        	return;
        }
        
		ItemStack fItem = topInv.getItem(0);
		if(fItem == null || fItem.getItemMeta() == null){
			return;
		}
		String fName = fItem.getItemMeta().getDisplayName();
		
		if(fName == null || !fName.contains("How to get daily reward:")){
			return;
		}
		
		// Once the calendar is the top inventory, every click is cancelled, including clicks in
		// the player's own inventory.
		e.setCancelled(true);
		// Only white wool and white panes act. openGUI makes only today's unclaimed cell white
		// wool, and only claimable weekly panes white.
		if(eInv.equals(topInv) && eItem != null){
			if(eItem.getType().equals(Material.WOOL) && eItem.getDurability() == 0){
				Date now = new Date();
				// The cell turns yellow in place before the claim. getWeekly reads this open
				// inventory, so later in the same session it counts today as checked.
				e.setCurrentItem(getItem("WOOL", 1, 4, "&e" + ftime.format(now.getTime()), null, false));
				getDaily(p);
			} else if(eItem.getType().equals(Material.STAINED_GLASS_PANE) && eItem.getDurability() == 0){
				// The slot identifies the week: getWeekly reads the seven day cells to its left.
				getWeekly(p,e.getSlot());
			}
		}
	}
	
	/**
	 * Every path returns true, so Bukkit never prints the command's usage. Problems are reported
	 * through send and help instead.
	 */
	public boolean onCommand(CommandSender sender,Command cmd,String label, String[] args){
		if(args.length > 0){
			if(args[0].equalsIgnoreCase("set")){
				// isInt runs only when args[1] is money. An amount that isn't all digits prints
				// its error and then falls through to help, since no other branch matches money.
				if(args.length >=4 && args[1].equalsIgnoreCase("money") && isInt(sender,args[3])){
					// The console always passes. A player without the permission node gets the
					// denial from hasPermission and no help.
					if(!(sender instanceof Player) || hasPermission(p(sender),"fdaily.set.money")){
						if(args[2].equalsIgnoreCase("daily") || args[2].equalsIgnoreCase("weekly") || args[2].equalsIgnoreCase("monthly")){
							// The value is digits only, so every amount parses as a double.
							double money = Double.parseDouble(args[3]);
							args[2] = args[2].toLowerCase();
							Config config = new Config("","config");
							config.set("reward." + args[2] + ".money", money);
							config.savedata();
							// The plugin's cached config is what setup reads the rewards from.
							this.getConfig().set("reward." + args[2] + ".money", money);
							rewardMoney.put(args[2], money);
							send(sender,true,"&fMoney reward("+ args[2] + ") is set to &e$" + args[3] + "&f.");
						} else {
							send(sender,true,"&fType of money reward must be &3daily&7/&3weekly&7/&3monthly&f.");
							help(sender);
						}
						
					}					
				} 
				else if(args.length >=3 && args[1].equalsIgnoreCase("title")){
					if(!(sender instanceof Player) || hasPermission(p(sender),"fdaily.set.title")){
						Config config = new Config("","config");
						// Only the single word in args[2] is stored; any later words are ignored.
						config.set("title", args[2]);
						config.savedata();
						// setup reloads the title and pushes it into FormatUtil's chat prefix.
						setup();
						send(sender,true,"&fTitle is set to &3"+ args[2] + "&f.");
					}					
				}
				else if(args.length >=3 && args[1].equalsIgnoreCase("guititle")){
					if(!(sender instanceof Player) || hasPermission(p(sender),"fdaily.set.guititle")){
						Config config = new Config("","config");
						String msg = "";
						// Joins every word after guititle, each followed by a space, so the stored
						// title ends in a space: "set guititle My Calendar" stores "My Calendar ".
						for(int i = 2; i < args.length; i++){
							msg += args[i] + " ";
						}
						config.set("guititle", msg);
						config.savedata();
						setup();
						send(sender,true,"&fGUI name is set to &3"+ msg + "&f.");
					}					
				}
				else{
					help(sender);
				}
				
			} else if(args[0].equalsIgnoreCase("add")){
				// The date must be exactly eight digits. isInt runs first, so a date with other
				// characters gets its error, while a seven-digit one gets only help. The digits
				// are not checked against the real calendar.
				if(args.length >=4 && args[1].equalsIgnoreCase("message") && isInt(sender,args[2]) && args[2].length() ==8){
					if(!(sender instanceof Player) || hasPermission(p(sender),"fdaily.add.message")){
						Config config = new Config("","message");
						// An existing list for that date is appended to, not replaced.
						List<String> msgList = (config.getList("daily." + args[2]) != null) ? config.getList("daily." + args[2]) : new ArrayList<String>();
						String msg = "";
						for(int i = 3; i < args.length; i++){
							msg += args[i] + " ";
						}
						msgList.add(msg);
						config.set("daily." + args[2], msgList);
						config.savedata();
						send(sender,true,"&f'"+ msg + "' is add to message(" + args[2] + ")&f.");
					}					
				}
				else{
					help(sender);
				}
				
			} else if(args[0].equalsIgnoreCase("announce")){
				if(!(sender instanceof Player) || hasPermission(p(sender),"fdaily.announce")){
					FormatUtil.sendToAll(false,"&2\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550[&7[ &3Today's announce &7]&2]\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557");
					Date now = new Date();
					Config config = new Config("","message");
					// Lines appear only when today's yyyyMMdd key exists in the message file.
					if(config.getString("daily." + dtime.format(now)) != null){
						for(String line:config.getList("daily." + dtime.format(now))){	
							// Each line is indented by two spaces and sent with no chat prefix.
							FormatUtil.sendToAll(false,c("  "+line));
						}
					}
					FormatUtil.sendToAll(false,"&2\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d");
				}
				return true;
			} else if(args[0].equalsIgnoreCase("reload")){
				if(!(sender instanceof Player) || hasPermission(p(sender),"fdaily.reload")){
					this.reloadConfig();
					setup();
					send(sender,true,"&fConfig's reloaded.");
				}
			}
			else{
				help(sender);
			}
		} else {
			// The GUI needs a player, so the console gets help instead.
			if(sender instanceof Player){
				openGUI(p(sender));
			} else {
				help(sender);
			}
			
		}
		
		return true;
	}
	
		
	
	public void help(CommandSender sender){
		sender.sendMessage(FormatUtil.c("&2\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550[&7[ &3FDaily &7]&2]\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
		send(sender,false,"  &b/dai &7: &fOpen calendar of daily");
		send(sender,false,"  &b/dai set money &7<&3daily&7|&3weekly&7> &b<money> &7: &fset money reward");
		send(sender,false,"  &b/dai set title <name> &7: &fchange title of plugin in chat");
		send(sender,false,"  &b/dai set guititle <name> &7: &fchange title of calendar GUI");
		send(sender,false,"  &b/dai add message <date:yyyyMMdd> <msg> &7: &fadd the message shown in calendar");
		send(sender,false,"  &b/dai announce &7: &fbroadcast today's message.");
		send(sender,false,"  &b/dai reload &7: &fReload config");
		sender.sendMessage(FormatUtil.c("&2\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
	}
	
	/**
	 * Unchecked cast; every caller first checks that the sender is a Player.
	 */
	public static Player p(CommandSender sender){
		return (Player) sender;
	}
	
	/**
	 * Returns false after telling the player they lack the permission, so callers simply skip the
	 * action.
	 */
	public static boolean hasPermission(Player p,String per){
		if(p.hasPermission(per)){
			return true;
		}
		send(p,true,"&fYou dont have the permission.");
		return false;
	}
	
	/**
	 * Accepts one or more ASCII digits only. "0" and "500" pass, while "-5", "1.5" and an empty
	 * string fail, and each failure sends a message to the sender.
	 */
	public static boolean isInt(CommandSender sender,String arg){
		if(! Pattern.matches("[0-9]+", arg)){
			send(sender,true,"&fIt must be a positive integer.");
			return false;
		}
		return true;
	}
	
	
	
	
	
	/**
	 * Builds a 6x9 chest. Column 0 holds info panes, and columns 1-7 hold a six-week calendar that
	 * starts on a Sunday. Column 8 of the first five rows holds one weekly reward pane per row.
	 * The state of each cell comes from the player's userdata file.
	 */
	public void openGUI(Player p){
		
		Config config = new Config("/userdata", p.getUniqueId() + "");
		
        Inventory inv = Bukkit.getServer().createInventory(null, 6*9, c("&0Hi, &2" + p.getName() + " &0: &5" + guiTitle));     
        inv.setItem(0, getItem("STAINED_GLASS_PANE",1,4,"&6How to get daily reward:",Arrays.asList("&f1. Find today in this calender","&f2. Click the white wool","&f3. Success to check in!"),false));
        // A type missing from rewardMoney shows as $null in this lore.
        inv.setItem(9, getItem("STAINED_GLASS_PANE",1,2,"&6Reward:",Arrays.asList("&fdaily: &e$" + rewardMoney.get("daily"),"&fweekly: &e$" + rewardMoney.get("weekly")),false));
        inv.setItem(18, getItem("STAINED_GLASS_PANE",1,9,"&3Meaning of different color:",Arrays.asList("&2=========last month=========","&6Brown: unchecked"
        		,"&6Orange: checked","&2=========this month=========","&cRed: unchecked","&fWhite: available fo checkIn today","&eYellow: checked","&7Light Gray: waiting for check","&2=========next month=========","&8Gray: waiting for check"
        		,"&2==========================="),false));
        
        inv.setItem(27, getItem("STAINED_GLASS_PANE",1,7,"&7",Arrays.asList("")
        		,false)); 
        inv.setItem(36, getItem("STAINED_GLASS_PANE",1,7,"&7",Arrays.asList("")
        		,false));
        inv.setItem(45, getItem("STAINED_GLASS_PANE",1,7,"&7",Arrays.asList("")
        		,false));
        // Slot 53 closes the sixth row, which gets no weekly pane.
        inv.setItem(53, getItem("STAINED_GLASS_PANE",1,7,"&7",Arrays.asList("")
        		,false));
        
        
        
        
        Calendar dfirst = Calendar.getInstance();
        
        // Zero-based day of the month, to match the zero-based cell counter i.
        int day = dfirst.get(Calendar.DAY_OF_MONTH)-1;
        dfirst.set(Calendar.DAY_OF_MONTH, 1);
        
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so first is minus the number of days from
        // the preceding Sunday to the first of the month. A month starting on Wednesday gives
        // first = -3. A month starting on Sunday gives 0 and shows no days of the previous month.
        int first = dfirst.get(Calendar.DAY_OF_WEEK)* (-1) + 1;
        int end = dfirst.getActualMaximum(Calendar.DATE);
        // start the grid on the Sunday on or before the first of the month
        dfirst.add(Calendar.DATE, first);
        // i counts cells relative to the first of the month and advances only on day cells, while
        // s walks all 54 slots. A negative i is last month, 0 to end-1 is this month, and end or
        // more is next month. Example: a 31-day month starting on Wednesday runs i = -3..38, which
        // gives 3 old days, 31 current days and 8 next-month days, 42 cells in all.
        for(int i = first, s = 0;  i < 42+first && s <54; s++){
 
        	// Skips columns 0 and 8, leaving seven day cells per row.
        	if(s%9!=0 && (s+1)%9!=0){
        		if(i<0){
            		// A day counts as claimed when the player's file has a daily.<yyyyMMdd> entry,
            		// as written by getDaily.
            		if(config.getString("daily." + dtime.format(dfirst.getTime())) == null){
            			// Previous-month days are brown when missed and orange when claimed, as
            			// the legend in slot 18 describes.
            			inv.setItem(s, getItem("WOOL",1,12,c("&c") + ftime.format(dfirst.getTime()) + " : Expired",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
            		} else{
            			inv.setItem(s, getItem("WOOL",1,1,"&e" + ftime.format(dfirst.getTime()) + " : Got",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
            		}
        		} else if(i<end){			
        			if(i<day){
        				if(config.getString("daily." + dtime.format(dfirst.getTime())) == null){
                			inv.setItem(s, getItem("WOOL",1,14,"&c" + ftime.format(dfirst.getTime()) + " : Expired",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
                		} else{
                			inv.setItem(s, getItem("WOOL",1,4,"&e" + ftime.format(dfirst.getTime()) + " : Got",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
                		}
        			} else if( i == day){              			
        				if(config.getString("daily." + dtime.format(dfirst.getTime())) == null){
        					// Only this cell is white, glowing wool, which onInventoryClick treats
        					// as the claim button.
        					inv.setItem(s, getItem("WOOL",1,0,"&a" + ftime.format(dfirst.getTime()) + " : Available",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),true));
                		} else{
                			inv.setItem(s, getItem("WOOL",1,4,"&e" + ftime.format(dfirst.getTime()) + " : Got",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
                		}
        			} else{
            			// Later days of this month are light gray. Next month's days below are
            			// gray, and their claims are never looked up.
            			inv.setItem(s, getItem("WOOL",1,8,"&7" + ftime.format(dfirst.getTime()) + " : Waiting",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
            		}          			
        		} else{
        			inv.setItem(s, getItem("WOOL",1,7,"&7" + ftime.format(dfirst.getTime()) + " : Waiting",Arrays.asList("dailymsg",dtime.format(dfirst.getTime())),false));
        		}
        		
        		// Each cell moves the date forward by one day, in step with i.
        		dfirst.add(Calendar.DATE, 1);
        		i++;
        	} 
        	
        }
        
        // Rows 0 to 4 get a weekly pane in slot i*9-1. The check reads that row's seven day cells,
        // at i*9-8 through i*9-2.
        for(int i =1; i< 6; i++){
        	boolean allChecked = true;
        	String wfirst = inv.getItem(i*9-8).getItemMeta().getDisplayName();
        	// Turns a cell name made of a colour code followed by yyyy-MM-dd EEE into yyyyMMdd,
        	// the key of the week's Sunday.
        	wfirst = wfirst.substring(2,6) + wfirst.substring(7,9) + wfirst.substring(10,12);
        	for(int s = 2; s <9; s++){
        		// Only yellow or orange (data 4 or 1), the claimed states, count. Today's
        		// unclaimed white cell, missed days and future days leave the week incomplete, so
        		// a week that reaches into next month never qualifies.
        		if(!(inv.getItem((i*9-s)).getDurability()==4 ||inv.getItem((i*9-s)).getDurability()==1)){
    				allChecked = false;
    			}
    		}
        	if(!allChecked){
        		inv.setItem(i*9-1, getItem("STAINED_GLASS_PANE",1,7,"&6<< Weekly Reward : Waiting",null,false));				
    		} else{
    			// A complete week shows as Got when weekly.<Sunday key> exists. Otherwise it shows
    			// a glowing white pane, which the click handler passes to getWeekly.
    			if(config.getString("weekly." + wfirst) != null){
    				inv.setItem(i*9-1, getItem("STAINED_GLASS_PANE",1,4,"&6<< Weekly Reward : Got",null,false));
        		}else{
        			inv.setItem(i*9-1, getItem("STAINED_GLASS_PANE",1,0,"&6<< Weekly Reward : Available",null,true));
        		}
        	}
        }

        
        
        p.openInventory(inv);
	}
	
	
	
	/**
	 * Pays at most once per calendar day. It checks the daily.<yyyyMMdd> entry in the player's
	 * file, and if that is absent writes it as "true" and saves before paying out.
	 */
	public void getDaily(Player p){
		Config config = new Config("/userdata", p.getUniqueId() + "");
		Date now = new Date();
		if(config.getString("daily." + dtime.format(now)) != null){
			send(p,true,"&fYou got the daily reward already.");
			p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1.0f, 1.0f);
			return;
		}
		// The claim is recorded before payment, so a repeat click reaches the early return above.
		config.set("daily." + dtime.format(now), "true");
		config.savedata();
		
		send(p,true,"&fYou got the daily reward. (" + getReward(p,"daily") + "&f)");
		p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
	}
	
	/**
	 * Claims the weekly reward for the pane at slot. It works on the items of the player's open
	 * calendar, so it must be called while that GUI is open.
	 */
	public void getWeekly(Player p,int slot){
		
		// A pane that is not white is either already claimed or not yet available.
		if(p.getOpenInventory().getTopInventory().getItem(slot).getDurability() != 0){
			send(p,true,"&fYou got this weekly reward already.");
			p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1.0f, 1.0f);
			return;
		}

    	
    	// slot-7 is the row's Sunday cell, and its name gives the yyyyMMdd key that the claim is
    	// stored under.
    	String wfirst = p.getOpenInventory().getTopInventory().getItem(slot-7).getItemMeta().getDisplayName();
    	wfirst = wfirst.substring(2,6) + wfirst.substring(7,9) + wfirst.substring(10,12);

		Config config = new Config("/userdata", p.getUniqueId() + "");
		if(config.getString("weekly." + wfirst) != null){
			send(p,true,"&fYou got this weekly reward already.");
			p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1.0f, 1.0f);
			// The pane is set to Got so the GUI agrees with the stored claim.
			p.getOpenInventory().getTopInventory().setItem(slot, getItem("STAINED_GLASS_PANE",1,4,"&6<< Weekly Reward : Got",null,false));
			return;
		}
		// All seven cells, slot-1 to slot-7, must be claimed (data 4 or 1). The live items are
		// read, so today's wool, recoloured by a click in the same session, counts.
		for(int i =1;i <= 7; i++){
			int itemDur = p.getOpenInventory().getTopInventory().getItem(slot-i).getDurability();
			if(!(itemDur==4 ||itemDur==1)){
				send(p,true,"&fHaven't check in all in this week.");
				p.playSound(p.getLocation(), Sound.ITEM_SHIELD_BREAK, 1.0f, 1.0f);
				return;
			}
		}       		
        	
		p.getOpenInventory().getTopInventory().setItem(slot, getItem("STAINED_GLASS_PANE",1,4,"&6<< Weekly Reward : Got",null,false));
		config.set("weekly." + wfirst, "true");
		config.savedata();
		FormatUtil.sendToPlayer(p, true, "&fYou just get the weekly reward! (" +getReward(p,"weekly") + "&f)");
		
	}
	
	
	public void getMonthly(){
		
	}
	
	
	/**
	 * Returns the paid-amount text, or an empty string when nothing was paid. A type with no
	 * amount in the config pays nothing.
	 */
	public String getReward(Player p,String type){
		// Example: with daily set to 100, this deposits 100.0 and returns "&e$100.0". With no
		// daily amount, or an amount of 0, it pays nothing and returns an empty string.
		String rewardText = "";
		if(rewardMoney.getOrDefault(type, 0.0) != 0){
			econ.depositPlayer(p,rewardMoney.get(type));
			rewardText = "&e$" + rewardMoney.get(type);
		}		
		if(rewardText.equalsIgnoreCase("")){
			return "";
		}
		return rewardText;
	}
	
	
	
	
	/**
	 * Builds a GUI item from a Material name, a data value (the colour, for wool and panes), a
	 * display name and lore, translating & colour codes. Glow adds a level-1 enchantment whose
	 * listing the item flags hide, so only the shine shows.
	 */
	public ItemStack getItem(String item, int amount, int damage, String name, List<String> lore, boolean glow){
		Material itemType = Material.getMaterial(item);
		ItemStack itemStack = new ItemStack(itemType,amount,(short) damage);
		if(glow)itemStack.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 1);
		ItemMeta itemMeta = itemStack.getItemMeta();
		itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES,ItemFlag.HIDE_ENCHANTS);
		if(name != null)itemMeta.setDisplayName(c(name));
		if(lore != null){
			// A lore of [dailymsg, yyyyMMdd] is a marker. It is replaced by that date's lines from
			// the message file, or by an empty lore when the date has none.
			if(lore.contains("dailymsg")){
				List<String> itemLore = new ArrayList<String>();
				Config config = new Config("","message");
				if(config.getString("daily." + lore.get(1)) != null){
					for(String line:config.getList("daily." + lore.get(1))){
						itemLore.add(c(line));
					}
					
				} 
				lore = itemLore;
			} else {
				// Other lore lines are copied into a new list with their colour codes translated.
				List<String> itemLore = new ArrayList<String>();
				for(String line:lore){
					itemLore.add(c(line));
					
				} 
				lore = itemLore;
			}
			itemMeta.setLore(lore);
		}		
        itemStack.setItemMeta(itemMeta);
		return itemStack;
	}
	
	
	/**
	 * Routes by sender type. Console messages get the fixed console tag and ignore haveTitle, and
	 * senders that are neither console nor player receive nothing.
	 */
	public static void send(Object sender, boolean haveTitle, String msg){
		if(sender instanceof ConsoleCommandSender){
			FormatUtil.sendToConsole(msg);
		} else if(sender instanceof Player){
			FormatUtil.sendToPlayer(((Player) sender), haveTitle, msg);
		}
	}
	
	/**
	 * Turns &-prefixed colour codes into section-sign codes; "&e" becomes yellow, for example.
	 */
	public static String c(String msg){
		return ChatColor.translateAlternateColorCodes('&',msg);
	}
	
	/**
	 * Null until setup has run.
	 */
	public static String getTitle(){
		return pluginTitle;
	}
	
}
