// Stands in for the Bukkit API.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        // Unlike Bukkit, which returns a copy, a set meta is returned itself, so edits to it reach
        // this stack.
        return meta == null ? new Meta() : meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() {
        return meta == null ? type.name() : type + " " + meta;
    }

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private boolean enchanted;

        public void setDisplayName(String name) {
            displayName = name;
        }

        public void setLore(List<String> lore) {
            this.lore = lore;
        }

        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            enchanted = true;
            return true;
        }

        @Override
        public String toString() {
            return "\"" + displayName + "\"" + (lore == null ? "" : " " + lore) + (enchanted ? " enchanted" : "");
        }
    }
}
