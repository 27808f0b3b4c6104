package de.braritec.rtv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {
    /**
     * The first placeholder is used twice through %1$s, so slots 0 and 1 both show whether the
     * world is registered and slot 2 shows whether its spawn is set.
     */
    private static final String CONFIG = "Alice opens \"§9§lConfig\"\n"
            + "  0 GRASS_BLOCK \"§bRegister map\" [§dRegister the world you are in, §eCurrent world registered : §%s]\n"
            + "  1 MYCELIUM \"§bUnregister map\" [§dUnregister the world you are in, §eCurrent world registered : §%1$s]\n"
            + "  2 DIAMOND_BOOTS \"§bSet map-spawn\" [§dSet the spawn for the world you are in, §eCurrent world spawn registered : §%s]\n"
            + "  4 MAP \"§bRegistered Maps\"\n"
            + "  8 BARRIER \"§cClose GUI\"\n";

    /**
     * Each flag gives a colour code and symbol that follow the leading §: config(true, false) puts
     * §a✔ in slots 0 and 1 and §c✖ in slot 2.
     */
    private static String config(boolean registered, boolean spawn) {
        return String.format(CONFIG, registered ? "a✔" : "c✖", spawn ? "a✔" : "c✖");
    }

    @Test
    void onlyOpsOpenTheConfigMenu() throws Exception {
        start("join Alice lobby", "join Bob lobby", "op Alice");
        assertTrue(act("cmd Alice rtv config").startsWith(config(false, false)));
        // Bob is no op, so he gets three chat lines instead of a menu.
        assertEquals("[Bob]  \n[Bob] §5§lRTV §8» §6/rtv§c, §6!rtv§c, §6rtv\n[Bob]  \n", act("cmd Bob rtv config"));
    }

    @Test
    void configMenuClicksRegisterSetAndUnregisterTheWorld() throws Exception {
        start("join Alice lobby", "op Alice");
        act("cmd Alice rtv config");
        // Raw slot 36 is the player's own hotbar slot 0.
        assertEquals("", act("click Alice 36"));
        assertTrue(act("click Alice 1").contains("§cThis map is not registered!"));
        assertTrue(act("click Alice 2").contains("§cYou have to register the map at first!"));
        String registered = act("click Alice 0");
        assertTrue(registered.contains("§cYou registered the map!") && registered.contains(config(true, false)));
        // The world named lobby is stored in upper case.
        assertTrue(read("maps.yml").contains("- LOBBY"));
        assertTrue(act("click Alice 0").contains("§cThis map is already registered!"));
        // The spawn is taken from where Alice stands when she clicks, yaw and pitch included, and
        // is saved as doubles.
        String spawn = act("move Alice lobby 7 80 9 45 10", "click Alice 2");
        assertTrue(spawn.contains("§cYou set the map spawn!") && spawn.contains(config(true, true)));
        assertTrue(read("maps.yml").contains("LOBBY:\n    World: lobby\n    X: 7.0\n    Y: 80.0\n    Z: 9.0\n    Yaw: 45.0\n    Pitch: 10.0"));
        String unregistered = act("click Alice 1");
        assertTrue(unregistered.contains("§cYou unregistered the map!") && unregistered.contains(config(false, false)));
        // Unregistering drops both the list entry and the LOBBY spawn section.
        assertEquals("RTV:\n  Map: []\n", read("maps.yml"));
        assertEquals("Alice closes \"§9§lConfig\"\n", act("click Alice 8"));
    }

    @Test
    void mapsMenuListsMapsAndTeleportsBeforeAnyMapIsCurrent() throws Exception {
        start("join Alice lobby", "op Alice");
        // The spawn is set where Alice joined, before she moves away, which is the 0 64 0 the
        // teleport below goes to.
        act("cmd Alice rtv config", "click Alice 0", "click Alice 2", "move Alice nether 0 0 0");
        assertEquals("Alice opens \"§9§lMaps\"\n"
                + "  0 MAP \"§5§lLOBBY\" [§dClick to teleport, §eMap spawn set : §a✔]\n"
                + "  52 BEDROCK \"§6No more maps\"\n"
                + "  53 BARRIER \"§cClose GUI\"\n", act("click Alice 4"));
        // A click on the bedrock item, on an empty slot, or on raw slot 81 (her hotbar slot 0
        // under a 54-slot menu, once a map is put there) prints nothing.
        assertEquals("", act("click Alice 52", "click Alice 30", "give Alice 0 MAP", "click Alice 81"));
        assertTrue(act("click Alice 0").startsWith("Alice -> lobby 0.0 64.0 0.0 0.0 0.0\n[Alice]  \n[Alice] §5§lRTV §8» §cYou got teleported to §4LOBBY"));
        assertEquals("Alice closes \"§9§lMaps\"\n", act("click Alice 53"));
    }

    @Test
    void mapsMenuMarksTheCurrentMapAndCountsMapsPastFiftyTwo() throws Exception {
        // Written before start, so LOBBY, which has a spawn, becomes the current map when the
        // plug-in enables.
        write("maps.yml", lobby("LOBBY"));
        start("join Alice lobby", "op Alice");
        StringBuilder maps = new StringBuilder("RTV:\n  Map: [LOBBY");
        for (int i = 1; i < 60; i++) {
            maps.append(", M").append(i);
        }
        // LOBBY plus M1 to M59 makes 60 maps, none with a spawn; the menu shows the new file, so
        // LOBBY has no spawn yet stays marked current.
        write("maps.yml", maps.append("]\n").toString());
        String menu = act("cmd Alice rtv config", "click Alice 4");
        assertTrue(menu.contains("  0 MAP \"§5§lLOBBY\" [§dClick to teleport, §eMap spawn set : §c✖,  , §e§l§kIII§6§l§nCurrent Map§e§l§kIII] enchanted\n"
                + "  1 MAP \"§5§lM1\" [§dClick to teleport, §eMap spawn set : §c✖]\n"));
        // Slots 0 to 51 hold 52 maps, so 60 - 52 = 8 are counted on the bedrock item.
        assertTrue(menu.contains("  51 MAP \"§5§lM51\" [§dClick to teleport, §eMap spawn set : §c✖]\n"
                + "  52 BEDROCK \"§6More maps\" [§c+ 8§c more maps]\n"
                + "  53 BARRIER \"§cClose GUI\"\n"));
    }
}
