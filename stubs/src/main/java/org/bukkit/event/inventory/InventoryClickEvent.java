// Stands in for the Bukkit API.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final InventoryView view;
    private final HumanEntity whoClicked;
    private final int rawSlot;
    private final int slot;
    private final ItemStack currentItem;
    private final List<HumanEntity> viewers;

    public InventoryClickEvent(InventoryView view, HumanEntity whoClicked, int rawSlot, int slot, ItemStack currentItem, List<HumanEntity> viewers) {
        this.view = view;
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.currentItem = currentItem;
        this.viewers = viewers;
    }

    public InventoryView getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }

    /**
     * Empty here, so cancelling has no effect; in Bukkit a cancelled click leaves the items where
     * they were.
     */
    public void setCancelled(boolean cancelled) {
    }
}
