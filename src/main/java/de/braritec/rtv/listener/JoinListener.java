package de.braritec.rtv.listener;

import de.braritec.rtv.core.Core;
import de.braritec.rtv.utils.RTV;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {
    private Core core;

    public JoinListener(Core core) {
        this.core = core;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        if(RTV.anyMapHasSpawn()){
            // The teleport waits 5 ticks, a quarter second at 20 ticks per second, and is only
            // scheduled while at least one map has a spawn.
            Bukkit.getScheduler().runTaskLater(this.core, () -> {
                e.getPlayer().teleport(RTV.getMapSpawn(RTV.getCurrentMap()));
            }, 5);
        }
    }
}
