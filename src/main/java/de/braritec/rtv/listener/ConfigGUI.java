/*
 * Handles clicks in two chest menus, told apart by their titles: the config menu opened by /rtv
 * config and the map list opened from it. Both cancel every click, so items cannot be taken out.
 * Config buttons register or unregister the player's current world, store its spawn at the
 * player's location, or open the map list. After each change the player reruns /rtv config, so the
 * menu reopens with fresh status lore. Clicking a map in the list teleports the player to that
 * map's spawn if it has one.
 */
package de.braritec.rtv.listener;

import de.braritec.rtv.core.Core;
import de.braritec.rtv.utils.RTV;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigGUI implements Listener{
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e){
        Player player = (Player) e.getWhoClicked();
        // The map list has 54 slots: maps fill from slot 0 in list order, slot 52 holds an info
        // item and slot 53 the close button.
        if(e.getView().getTitle().equalsIgnoreCase("§9§lMaps")){
            e.setCancelled(true);
            // Slot 52 only shows how many maps did not fit, so clicking it does nothing.
            if(e.getSlot() == 52){
                return;
            }
            if(e.getSlot() == 53){
                player.closeInventory();
            }else {
                // Clicks in the player's own inventory (raw slots from 54) and empty slots are
                // ignored. For filled slots, the slot number equals the index into the map list,
                // because maps were placed at their list index.
                if (e.getRawSlot() > 53 || e.getCurrentItem() == null || e.getCurrentItem().getType() == XMaterial.AIR.parseMaterial()) {
                    return;
                }
                // A map without a spawn is ignored silently, with no message to the player.
                if (RTV.mapHasSpawn(RTV.getMapList().get(e.getSlot()))) {
                        player.teleport(RTV.getMapSpawn(RTV.getMapList().get(e.getSlot())));
                        player.sendMessage(" ");
                        player.sendMessage(Core.prefix + "§cYou got teleported to §4" + RTV.getMapList().get(e.getSlot()));
                        player.sendMessage(" ");
                }
            }
        }
        if(e.getView().getTitle().equalsIgnoreCase("§9§lConfig")){
            e.setCancelled(true);
            // If the clicker is not among the menu's viewers, the menu is closed instead of acting
            // on the click.
            if(!e.getViewers().contains(player)){
                player.closeInventory();
            }else {
                // Raw slots 0 to 8 are the menu's; the player's own inventory starts at 9.
                if(e.getRawSlot() == 0){
                    // Registering a world twice is refused. The world name is upper-cased to match
                    // the keys RTVCommand checks for its lore.
                    if(RTV.mapRegistered(player.getWorld().getName().toUpperCase())){
                        player.sendMessage(" ");
                        player.sendMessage(Core.prefix + "§cThis map is already registered!");
                        player.sendMessage(" ");
                        return;
                    }
                    RTV.registerMap(player.getWorld().getName().toUpperCase());
                    player.sendMessage(" ");
                    player.sendMessage(Core.prefix + "§cYou registered the map!");
                    player.sendMessage(" ");
                    // Rerunning the command rebuilds the config menu, so its tick or cross lore
                    // shows the change at once.
                    player.performCommand("rtv config");
                }else if(e.getRawSlot() == 1){
                    if(!RTV.mapRegistered(player.getWorld().getName().toUpperCase())){
                        player.sendMessage(" ");
                        player.sendMessage(Core.prefix + "§cThis map is not registered!");
                        player.sendMessage(" ");
                        return;
                    }
                    RTV.unregisterMap(player.getWorld().getName().toUpperCase());
                    player.sendMessage(" ");
                    player.sendMessage(Core.prefix + "§cYou unregistered the map!");
                    player.sendMessage(" ");
                    player.performCommand("rtv config");
                }else if(e.getRawSlot() == 2){
                    // A spawn can only be set for a registered world, and it is taken from the
                    // player's current location.
                    if(!RTV.mapRegistered(player.getWorld().getName().toUpperCase())){
                        player.sendMessage(" ");
                        player.sendMessage(Core.prefix + "§cYou have to register the map at first!");
                        player.sendMessage(" ");
                        return;
                    }
                    RTV.setSpawn(player.getWorld().getName().toUpperCase(), player.getLocation());
                    player.sendMessage(" ");
                    player.sendMessage(Core.prefix + "§cYou set the map spawn!");
                    player.sendMessage(" ");
                    player.performCommand("rtv config");
                }else if(e.getRawSlot() == 4){
                    Inventory inv = Bukkit.createInventory(null, 54, "§9§lMaps");
                    // With 53 or more maps, only indices 0 to 51 are shown, which leaves slots 52
                    // and 53 for the info and close items. The info item counts the rest, so 60
                    // maps show 52 and read "+ 8 more maps".
                    if(RTV.getMapList().size() >= 53){
                        Integer i = 0;
                        while (i != 52) {
                            ItemStack map = new ItemStack(Objects.requireNonNull(XMaterial.MAP.parseMaterial()));
                            ItemMeta m = map.getItemMeta();
                            m.setDisplayName("§5§l" + RTV.getMapList().get(i));
                            ArrayList<String> lore = new ArrayList<>();
                            lore.add("§dClick to teleport");
                            if(RTV.mapHasSpawn(RTV.getMapList().get(i)))
                                lore.add("§eMap spawn set : §a✔");
                            else
                                lore.add("§eMap spawn set : §c✖");
                            // The current map is matched ignoring case and is marked with extra
                            // lore and an enchantment glow.
                            if(RTV.getMapList().get(i).equalsIgnoreCase(RTV.getCurrentMap())){
                                lore.add(" ");
                                lore.add("§e§l§kIII§6§l§nCurrent Map§e§l§kIII");
                                m.addEnchant(Enchantment.DURABILITY, 10, false);
                            }
                            m.setLore(lore);
                            map.setItemMeta(m);
                            inv.setItem(i, map);
                            i++;
                        }
                        ItemStack bedrock = new ItemStack(Objects.requireNonNull(XMaterial.BEDROCK.parseMaterial()));
                        ItemMeta bed = bedrock.getItemMeta();
                        bed.setDisplayName("§6More maps");
                        ArrayList<String> bedlore = new ArrayList<>();
                        bedlore.add("§c+ " + (RTV.getMapList().size() - 52) + "§c more maps");
                        bed.setLore(bedlore);
                        bedrock.setItemMeta(bed);

                        inv.setItem(52, bedrock);
                    }else{
                        Integer i = 0;
                        // Here the list has at most 52 entries, so slot i always stays below the
                        // info item at slot 52.
                        while (i != RTV.getMapList().size()) {
                            ItemStack map = new ItemStack(Objects.requireNonNull(XMaterial.MAP.parseMaterial()));
                            ItemMeta m = map.getItemMeta();
                            m.setDisplayName("§5§l" + RTV.getMapList().get(i));
                            ArrayList<String> lore = new ArrayList<>();
                            lore.add("§dClick to teleport");
                            if(RTV.mapHasSpawn(RTV.getMapList().get(i)))
                                lore.add("§eMap spawn set : §a✔");
                            else
                                lore.add("§eMap spawn set : §c✖");
                            if(RTV.getMapList().get(i).equalsIgnoreCase(RTV.getCurrentMap())){
                                lore.add(" ");
                                lore.add("§e§l§kIII§6§l§nCurrent Map§e§l§kIII");
                                m.addEnchant(Enchantment.DURABILITY, 10, false);
                            }
                            m.setLore(lore);
                            map.setItemMeta(m);
                            inv.setItem(i, map);
                            i++;
                        }
                        ItemStack bedrock = new ItemStack(Material.BEDROCK);
                        ItemMeta bed = bedrock.getItemMeta();
                        bed.setDisplayName("§6No more maps");
                        bedrock.setItemMeta(bed);

                        inv.setItem(52, bedrock);
                    }
                    ItemStack quit = new ItemStack(Objects.requireNonNull(XMaterial.BARRIER.parseMaterial()));
                    ItemMeta quitMeta = quit.getItemMeta();
                    quitMeta.setDisplayName("§cClose GUI");
                    quit.setItemMeta(quitMeta);
                    inv.setItem(53, quit);

                    // Opening the new inventory replaces the config menu, and clicks in it then
                    // reach the Maps branch above.
                    player.openInventory(inv);
                }else if(e.getRawSlot() == 8){
                    player.closeInventory();
                }
            }
        }
    }
}
