// Stand-in for Vault's Economy: balances kept in memory; each deposit is printed.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Economy {
	private final Map<UUID,Double> balances = new HashMap<UUID,Double>();

	public double getBalance(Player player){
		Double balance = balances.get(player.getUniqueId());
		return balance == null ? 0 : balance;
	}

	/**
	 * Vault's depositPlayer returns an EconomyResponse; this stub returns nothing.
	 */
	public void depositPlayer(Player player, double amount){
		balances.put(player.getUniqueId(), getBalance(player) + amount);
		Server.log("Economy: " + player.getName() + " +" + amount + ", balance " + getBalance(player));
	}
}
