// Stands in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, BARRIER, BEDROCK, DIAMOND_BOOTS, GRASS_BLOCK, MAP, MYCELIUM;

    /**
     * Only these seven names resolve here; Bukkit knows all its materials.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
