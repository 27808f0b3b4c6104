/*
 * Handles the /rtv command. With no arguments, a player casts a rock-the-vote ballot. An operator
 * who also holds rockthevote.config can open a nine-slot config menu with /rtv config. Votes go
 * into the voter set kept by RTV, which the chat listener also fills, so a vote by chat and one by
 * command count the same. The menu is only built here; the click listener finds it by its title
 * and acts on the slot numbers set below.
 */
package de.braritec.rtv.command;

import de.braritec.rtv.core.Core;
import de.braritec.rtv.utils.RTV;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RTVCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are turned away, because voting and the menu both need a
        // player and that player's world.
        if(!(sender instanceof Player)){
            sender.sendMessage("You are not a player!");
            return true;
        }
        Player player = (Player) sender;
        // Only "rtv" is handled, and true is returned only on the vote, duplicate-vote, config-menu
        // and no-rights paths. Any other path ends at return false, so Bukkit shows the plugin.yml
        // usage.
        if(command.getName().equalsIgnoreCase("rtv")) {
            if(args.length == 0) {
                // Each player is counted once; a second attempt only shows the tally. The shown
                // target is online players divided by three with integer division, so 7 online
                // gives 2 and 2 online gives 0.
                if (RTV.containsVotePlayer(player)) {
                    player.sendMessage(" ");
                    player.sendMessage(Core.prefix + "§cYou already voted for rtv! §7" + RTV.getVotePlayerCount() + "§c/" + Bukkit.getOnlinePlayers().size() / 3);
                    player.sendMessage(" ");
                    return true;
                }
                RTV.addVotePlayer(player);
                Bukkit.broadcastMessage(" ");
                Bukkit.broadcastMessage(Core.prefix + "§4" + player.getName() + "§c has voted for a mapchange! §b" + RTV.getVotePlayerCount() + "§c/" + Bukkit.getOnlinePlayers().size() / 3);
                Bukkit.broadcastMessage(Core.prefix + "§cYou want to vote too? -> §6!rtv§c, §6/rtv§c, §6rtv");
                Bukkit.broadcastMessage(" ");
                return true;
            }else if(player.hasPermission("rockthevote.config") && player.isOp()) {
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("config")) {
                        // The click listener recognises this menu by this exact title, so the two
                        // strings must stay identical.
                        Inventory inv = Bukkit.createInventory(null, 9, "§9§lConfig");
                        // XMaterial resolves the material for the running server version, and
                        // requireNonNull fails at once if it resolves to nothing.
                        ItemStack registerMap = new ItemStack(Objects.requireNonNull(XMaterial.GRASS_BLOCK.parseMaterial()));
                        ItemMeta rm = registerMap.getItemMeta();
                        rm.setDisplayName("§bRegister map");
                        ArrayList<String> rmLore = new ArrayList<>();
                        rmLore.add("§dRegister the world you are in");
                        // Maps are keyed by the upper-cased world name, the same form the click
                        // listener uses when it registers, so both sides must keep that casing.
                        if (RTV.mapRegistered(player.getWorld().getName().toUpperCase()))
                            rmLore.add("§eCurrent world registered : §a✔");
                        else
                            rmLore.add("§eCurrent world registered : §c✖");
                        rm.setLore(rmLore);
                        registerMap.setItemMeta(rm);
                        inv.setItem(0, registerMap);

                        ItemStack unregisterMap = new ItemStack(Objects.requireNonNull(XMaterial.MYCELIUM.parseMaterial()));
                        ItemMeta um = unregisterMap.getItemMeta();
                        um.setDisplayName("§bUnregister map");
                        ArrayList<String> umLore = new ArrayList<>();
                        umLore.add("§dUnregister the world you are in");
                        // The unregister item shows the same registration state as the register
                        // item, so either button tells the admin where the world stands.
                        if (RTV.mapRegistered(player.getWorld().getName().toUpperCase()))
                            umLore.add("§eCurrent world registered : §a✔");
                        else
                            umLore.add("§eCurrent world registered : §c✖");
                        um.setLore(umLore);
                        unregisterMap.setItemMeta(um);
                        inv.setItem(1, unregisterMap);

                        ItemStack setSpawn = new ItemStack(Objects.requireNonNull(XMaterial.DIAMOND_BOOTS.parseMaterial()));
                        ItemMeta ss = setSpawn.getItemMeta();
                        ss.setDisplayName("§bSet map-spawn");
                        ArrayList<String> ssLore = new ArrayList<>();
                        ssLore.add("§dSet the spawn for the world you are in");
                        if (RTV.mapHasSpawn(player.getWorld().getName().toUpperCase()))
                            ssLore.add("§eCurrent world spawn registered : §a✔");
                        else
                            ssLore.add("§eCurrent world spawn registered : §c✖");
                        ss.setLore(ssLore);
                        setSpawn.setItemMeta(ss);
                        inv.setItem(2, setSpawn);

                        ItemStack maps = new ItemStack(Objects.requireNonNull(XMaterial.MAP.parseMaterial()));
                        ItemMeta m = maps.getItemMeta();
                        m.setDisplayName("§bRegistered Maps");
                        maps.setItemMeta(m);
                        inv.setItem(4, maps);

                        ItemStack quit = new ItemStack(Objects.requireNonNull(XMaterial.BARRIER.parseMaterial()));
                        ItemMeta quitMeta = quit.getItemMeta();
                        quitMeta.setDisplayName("§cClose GUI");
                        quit.setItemMeta(quitMeta);
                        inv.setItem(8, quit);

                        player.openInventory(inv);
                        return true;
                    }
                }
            }else{
                player.sendMessage(" ");
                player.sendMessage(Core.prefix + "§6/rtv§c, §6!rtv§c, §6rtv");
                player.sendMessage(" ");
                return true;
            }
        }
        return false;
    }
}
