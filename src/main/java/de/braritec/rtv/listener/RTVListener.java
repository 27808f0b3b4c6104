/*
 * Lets players vote by chat: a message that is exactly !rtv, rtv, rockthevote or !rockthevote, in
 * any case, records the same vote as /rtv with no arguments.
 */
package de.braritec.rtv.listener;

import de.braritec.rtv.core.Core;
import de.braritec.rtv.utils.RTV;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class RTVListener implements Listener {
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        Player player = e.getPlayer();
        // The chat message is not cancelled, so the vote text still appears in chat.
        if(e.getMessage().equalsIgnoreCase("!rtv") || e.getMessage().equalsIgnoreCase("rtv") || e.getMessage().equalsIgnoreCase("rockthevote") || e.getMessage().equalsIgnoreCase("!rockthevote")){
            if(RTV.containsVotePlayer(player)){
                player.sendMessage(" ");
                // The target is the online count divided by three and rounded down, the same as in
                // the command.
                player.sendMessage(Core.prefix + "§cYou already voted for rtv! §7" + RTV.getVotePlayerCount() + "§c/" + Bukkit.getOnlinePlayers().size()/3);
                player.sendMessage(" ");
                return;
                }
            RTV.addVotePlayer(player);
            Bukkit.broadcastMessage(" ");
            Bukkit.broadcastMessage(Core.prefix + "§4" + player.getName() + "§c has voted for a mapchange! §b" + RTV.getVotePlayerCount() + "§c/" + Bukkit.getOnlinePlayers().size()/3);
            Bukkit.broadcastMessage(Core.prefix + "§cYou want to vote too? -> §6!rtv§c, §6/rtv§c, §6rtv");
            Bukkit.broadcastMessage(" ");
        }
    }
}
