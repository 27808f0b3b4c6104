// Stands in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Exposes only a few of Bukkit's Player methods.
 */
public interface Player extends HumanEntity {
    String getName();

    boolean isOp();

    boolean hasPermission(String name);

    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    boolean performCommand(String command);
}
