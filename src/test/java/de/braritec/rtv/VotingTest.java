package de.braritec.rtv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VotingTest extends ServerTest {
    private static final String LOBBY_SPAWN = " -> lobby 1.5 70.0 -3.0 90.0 0.0";
    private static final String NEW_MAP = "[all] §5§lRTV §8» §cThe current map is now §4LOBBY";

    @Test
    void enablingWithoutMapsAsksForMapsAndStartsNoTimer() throws Exception {
        assertTrue(start().contains("[all] §5§lRTV §8» §cPlease add some maps and their spawns!\n[all] §5§lRTV §8» §6/rtv config"));
        assertTrue(read("config.yml").contains("MapTimeMinutes"));
        assertTrue(read("maps.yml").contains("Map: []"));
        // With no usable map no timer runs, so even a join followed by 100 ticks prints nothing.
        assertEquals("", act("join Alice lobby", "wait 100"));
    }

    @Test
    void enablingWithOnlyMapsWithoutSpawnAsksForSpawnsAndTeleportsNoOne() throws Exception {
        // A map listed without a spawn counts as no map.
        write("maps.yml", "RTV:\n  Map: [A]\n");
        assertTrue(start().contains("§cPlease add some maps and their spawns!"));
        assertEquals("", act("join Alice lobby", "respawn Alice", "wait 40"));
    }

    @Test
    void enablingWithMapsTeleportsEveryoneToTheCurrentMap() throws Exception {
        write("maps.yml", lobby("LOBBY"));
        String printed = start("join Alice nether", "join Bob end");
        assertTrue(printed.contains("Alice" + LOBBY_SPAWN + "\nBob" + LOBBY_SPAWN));
        assertTrue(printed.contains(NEW_MAP));
    }

    @Test
    void votingByCommandCountsEachPlayerOnce() throws Exception {
        write("maps.yml", lobby("LOBBY"));
        start("join Alice lobby", "join Bob lobby", "join Carol lobby");
        String vote = act("cmd Alice rtv");
        // Three players need one vote and six need two, a third of those online.
        assertTrue(vote.contains("[all] §5§lRTV §8» §4Alice§c has voted for a mapchange! §b1§c/1"));
        assertFalse(vote.contains("/rtv [config]"));
        assertTrue(act("cmd Alice rtv").contains("[Alice] §5§lRTV §8» §cYou already voted for rtv! §71§c/1"));
        assertTrue(act("cmd Bob rtv").contains("§4Bob§c has voted for a mapchange! §b2§c/1"));
        assertEquals("[console] You are not a player!\n", act("console rtv"));
    }

    @Test
    void votingByChatTakesTheFourWordsInAnyCase() throws Exception {
        write("maps.yml", lobby("LOBBY"));
        start("join A lobby", "join B lobby", "join C lobby", "join D lobby", "join E lobby", "join F lobby");
        // Only a whole message equal to one of the vote words counts, so extra words or extra
        // letters give nothing.
        assertEquals("", act("chat A rtv please", "chat A !rtvx"));
        assertTrue(act("chat A !RTV").contains("§4A§c has voted for a mapchange! §b1§c/2"));
        assertTrue(act("chat B Rtv").contains("§b2§c/2"));
        assertTrue(act("chat C ROCKTHEVOTE").contains("§b3§c/2"));
        assertTrue(act("chat D !rockTheVote").contains("§b4§c/2"));
        // D already voted by chat, so a vote with another of the words is refused and the count
        // stays the same.
        assertTrue(act("chat D rtv").contains("You already voted for rtv! §74§c/2"));
    }

    @Test
    void theTimerChangesTheMapEveryTwentyTicksWhenNoTimeIsLeft() throws Exception {
        // With no time per map, every run of the timer changes the map.
        write("config.yml", "RTV:\n  MapTimeMinutes: 0\n");
        write("maps.yml", lobby("LOBBY").replace("[LOBBY]", "[LOBBY, A, B, C]"));
        start("join Alice lobby");
        // The first run comes one tick after enabling and is not set off by votes.
        String first = act("wait 1");
        assertTrue(first.contains(NEW_MAP) && first.contains("Alice" + LOBBY_SPAWN));
        assertFalse(first.contains("Enough player voted"));
        assertEquals("", act("wait 19"));
        // 19 quiet ticks and then a change on the 20th show that runs are 20 ticks apart.
        assertTrue(act("wait 1").contains(NEW_MAP));
        // Maps without a spawn are never chosen, and with no map left the timer waits.
        assertFalse(act("wait 200").contains("error"));
        write("maps.yml", "RTV:\n  Map: []\n");
        assertEquals("", act("wait 40"));
    }

    @Test
    void theTimerChangesTheMapOnceAThirdOfThePlayersVoted() throws Exception {
        write("maps.yml", lobby("LOBBY"));
        start("join A lobby", "join B lobby", "join C lobby", "join D lobby", "join E lobby", "join F lobby");
        act("cmd A rtv");
        // This is one vote of the two needed, so 21 ticks cover a timer run and nothing changes.
        assertEquals("", act("wait 21"));
        act("cmd B rtv");
        // With 2 of 2 votes, the next run, which comes within 20 ticks, changes the map and sends
        // every player to its spawn; this is checked here for F.
        String change = act("wait 20");
        assertTrue(change.contains("[all] §5§lRTV §8» §cEnough player voted for the mapchange!"));
        assertTrue(change.contains(NEW_MAP) && change.contains("F" + LOBBY_SPAWN));
        // The votes were cleared with the change.
        assertTrue(act("cmd A rtv").contains("§4A§c has voted for a mapchange! §b1§c/2"));
    }

    @Test
    void joiningOrRespawningPlayersAreSentToTheCurrentMapAfterFiveTicks() throws Exception {
        write("maps.yml", lobby("LOBBY"));
        start();
        // Four ticks after joining Alice has not moved; on the fifth she is sent to the LOBBY
        // spawn, and a respawn below starts the same delay.
        assertEquals("", act("join Alice nether", "wait 4"));
        assertEquals("Alice" + LOBBY_SPAWN + "\n", act("wait 1"));
        assertEquals("", act("move Alice nether 5 5 5", "respawn Alice", "wait 4"));
        assertEquals("Alice" + LOBBY_SPAWN + "\n", act("wait 1"));
    }
}
