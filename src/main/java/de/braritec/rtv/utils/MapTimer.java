package de.braritec.rtv.utils;

import de.braritec.rtv.core.Core;

import org.bukkit.Bukkit;

public class MapTimer implements Runnable{

	@Override
	public void run() {
		// Without a map that has a spawn there is nothing to change to, so the timer waits.
		if(!RTV.anyMapHasSpawn()){
			return;
		}
		// Each run takes one off the remaining seconds; at zero, or once enough players voted, the
		// map is reset.
		if(!(Core.MapTimeSeconds == 0)){
			Core.MapTimeSeconds--;
			
			if(!RTV.getVotePlayer().isEmpty()){
				if(RTV.enoughVotePlayer()){
				Bukkit.broadcastMessage(" ");
				Bukkit.broadcastMessage(Core.prefix + "§cEnough player voted for the mapchange!");
				Bukkit.broadcastMessage(" ");
				
				RTV.resetMap();
				}
			}	
		} else {
			RTV.resetMap();
		}
		
		
		
	}

}
