/*
 * While any map has a spawn, sends each respawning player to the current map's spawn five ticks
 * after the respawn.
 */
package de.braritec.rtv.listener;

import de.braritec.rtv.core.Core;
import de.braritec.rtv.utils.RTV;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class RespawnListener implements Listener {
    private Core core;

    public RespawnListener(Core core) {
        this.core = core;
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e){
        if(RTV.anyMapHasSpawn()){
            // The delayed task moves the player after the respawn has already placed them.
            Bukkit.getScheduler().runTaskLater(this.core, () -> {
                e.getPlayer().teleport(RTV.getMapSpawn(RTV.getCurrentMap()));
            }, 5);
        }
    }
}
