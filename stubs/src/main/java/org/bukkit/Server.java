// Stand-in for a Bukkit server, run from a console: it loads plug-ins from their plugin.yml and
// turns typed lines into what players do. It is not a game server: there is no world or network.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File folder;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ConsoleCommandSender console = Server::log;
	private final Map<String,Player> players = new LinkedHashMap<String,Player>();
	private final Map<String,JavaPlugin> commands = new HashMap<String,JavaPlugin>();

	/** A server in folder; with vault, a plug-in named Vault and an in-memory Economy are there. */
	public Server(File folder, boolean vault){
		this.folder = folder;
		Bukkit.setServer(this);
		if(vault){
			enable(new JavaPlugin(){}, "Vault");
			servicesManager.register(Economy.class, new Economy());
		}
	}

	/** Prints a line as a person sees it, without colour codes. */
	public static void log(String line){
		System.out.println(ChatColor.stripColor(line));
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public ServicesManager getServicesManager(){
		return servicesManager;
	}

	public ConsoleCommandSender getConsoleSender(){
		return console;
	}

	public Collection<Player> getOnlinePlayers(){
		return players.values();
	}

	public Player getPlayer(String name){
		return players.get(name);
	}

	public Inventory createInventory(Object holder, int size, String title){
		return new Inventory(size, title);
	}

	/** Loads and enables the plug-in that loader's plugin.yml names, with plugins/<name> as its data folder. */
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(
				new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		ConfigurationSection declared = description.getConfigurationSection("commands");
		if(declared != null){
			for(String command : declared.getKeys(false)){
				commands.put(command, plugin);
			}
		}
		enable(plugin, description.getString("name"));
		return plugin;
	}

	/** Adds the plug-in under name, with plugins/<name> as its data folder, and enables it. */
	private void enable(JavaPlugin plugin, String name){
		plugin.init(this, name, new File(folder, "plugins/" + name));
		pluginManager.addPlugin(plugin);
		plugin.setEnabled(true);
	}

	/** Runs a command line, without its slash, for sender. */
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.trim().split(" +");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if(plugin == null || !plugin.isEnabled()){
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Does what one typed line says: join <player>, op <player>, click <player> <slot>,
	 * <player> /<command> [args], <command> [args] for the console, or stop (then it returns false).
	 */
	public boolean handle(String line){
		String[] words = line.trim().split(" +");
		if(words[0].equals("stop")){
			return false;
		} else if(words[0].equals("join") && words.length == 2){
			players.put(words[1], new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8))));
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
		} else if(words[0].equals("op") && words.length == 2){
			player(words[1]).setOp(true);
		} else if(words[0].equals("click") && words.length == 3){
			Player player = player(words[1]);
			if(player.getOpenInventory() == null){
				throw new IllegalStateException(words[1] + " has no inventory open");
			}
			InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
			pluginManager.callEvent(event);
			log("[" + words[1] + "] click " + words[2] + (event.isCancelled() ? " cancelled: " : ": ") + event.getCurrentItem());
		} else if(words.length > 1 && words[1].startsWith("/")){
			dispatchCommand(player(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
		} else {
			dispatchCommand(console, line);
		}
		return true;
	}

	private Player player(String name){
		if(!players.containsKey(name)){
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return players.get(name);
	}

	/** Disables every plug-in. */
	public void stop(){
		for(JavaPlugin plugin : pluginManager.getPlugins()){
			pluginManager.disablePlugin(plugin);
		}
	}

	/** Starts in the working folder with plugins/*.jar; --no-vault starts without Vault and its Economy. */
	public static void main(String[] args) throws Exception {
		File folder = new File(".");
		Server server = new Server(folder, !Arrays.asList(args).contains("--no-vault"));
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars){
			server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null; line = in.readLine()){
			try {
				if(!line.trim().isEmpty() && !server.handle(line)){
					break;
				}
			} catch (RuntimeException e) {
				log(e.toString());
			}
		}
		server.stop();
	}
}
