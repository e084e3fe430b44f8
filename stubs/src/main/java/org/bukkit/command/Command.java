// Stand-in for the Bukkit API's Command: the command that a typed line names.
package org.bukkit.command;

public class Command {
}
