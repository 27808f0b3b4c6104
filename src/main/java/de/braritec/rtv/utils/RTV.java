/*
 * Keeps the map-rotation state in static fields: the current map name, the round length and the
 * players voting for a change, next to a YAML config for maps.yml. Map names are upper-cased
 * before use; registered names sit under RTV.Map and each spawn under RTV.<NAME>. resetMap ties it
 * together: it picks a random map that has a spawn, clears votes, reloads the round length from
 * Core's config, teleports everyone, resets Core.MapTimeSeconds and announces the map. Many
 * accessors reload the file first, so edits made on disk are seen.
 */
package de.braritec.rtv.utils;

import de.braritec.rtv.core.Core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class RTV {

	// Current Playing Map
	private static String currentMap;
	/**
	 * Stays null until setMapTime is first called.
	 */
	private static Integer mapTimeMinutes;

	// Votearray; chat votes come from async threads, so the vote methods below are synchronized.
	private static ArrayList<Player> votePlayer = new ArrayList<>();

	// Configuration - Member
	private static File file = new File("plugins/RockTheVote", "maps.yml");
	/**
	 * Loaded once at class start; configLoad refreshes it from disk.
	 */
	private static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

	private static boolean fileExist() {
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * Does nothing if maps.yml exists; otherwise saving writes a new file with an empty RTV.Map
	 * list.
	 */
	public static void createFile() {
		if (fileExist()) {
			return;
		}
		try {
			cfg.set("RTV.Map", new ArrayList<>());
			configSave();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void configLoad() {
		try {
			cfg.load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void configSave() {
		try {
			cfg.save(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getCurrentMap() {
		return currentMap;
	}

	public static void setCurrentMap(String Map) {
		Map = Map.toUpperCase();
		currentMap = Map;
	}

	/**
	 * Upper-casing makes the check case-insensitive, which works because registerMap stores names
	 * upper-cased.
	 */
	public static boolean mapRegistered(String Map) {
		configLoad();
		Map = Map.toUpperCase();
		if (getMapList().contains(Map)) {
			return true;
		}
		return false;
	}

	/**
	 * The map must be chosen before teleporting, and the time set before it is multiplied; for
	 * example, RTV.MapTimeMinutes of 10 gives Core.MapTimeSeconds of 600.
	 */
	public static void resetMap() {
		randomMap();
		clearVotePlayer();
		try {
			Core.cfg.load(Core.file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setMapTime(Core.cfg.getInt("RTV.MapTimeMinutes"));	
		teleportAllCurrentMap();
		Core.MapTimeSeconds = (getMapTime() * 60);
		shoutOutCurrentMap();
		
		
	}
	
	/**
	 * getMapSpawn reads the cached config without reloading it.
	 */
	public static void teleportAllCurrentMap(){
		for (Player all : Bukkit.getOnlinePlayers()) {
			all.teleport(getMapSpawn(currentMap));
		}
	}

	public static void randomMap() {
		configLoad();
		Random random = new Random();
		// Only maps with a spawn are chosen. Needs at least one; nextInt throws
		// IllegalArgumentException for a count of zero.
		List<String> mapList = getMapList();
		mapList.removeIf(map -> !mapHasSpawn(map));
		Integer mapCount = mapList.size();
		// With three registered maps of which two have spawns, mapCount is 2 and nextInt returns 0
		// or 1.
		Integer randomMap = random.nextInt(mapCount);
		String mapName = mapList.get(randomMap);

		setCurrentMap(mapName.toUpperCase());
		String world = cfg.getString("RTV." + mapName + ".World");
		double x = cfg.getDouble("RTV." + mapName + ".X");
		double y = cfg.getDouble("RTV." + mapName + ".Y");
		double z = cfg.getDouble("RTV." + mapName + ".Z");
		double yaw = cfg.getDouble("RTV." + mapName + ".Yaw");
		double pitch = cfg.getDouble("RTV." + mapName + ".Pitch");
		// Writes the chosen map's spawn values back unchanged and saves the file.
		setSpawn(mapName, new Location(Bukkit.getWorld(world), x, y, z, (float) yaw, (float) pitch));

	}

	// get the Mapspawn by mapName
	public static Location getMapSpawn(String mapName) {
		mapName = mapName.toUpperCase();
		String world = cfg.getString("RTV." + mapName + ".World");
		double x = cfg.getDouble("RTV." + mapName + ".X");
		double y = cfg.getDouble("RTV." + mapName + ".Y");
		double z = cfg.getDouble("RTV." + mapName + ".Z");
		double yaw = cfg.getDouble("RTV." + mapName + ".Yaw");
		double pitch = cfg.getDouble("RTV." + mapName + ".Pitch");

		return new Location(Bukkit.getWorld(world), x, y, z, (float) yaw, (float) pitch);

	}

	/**
	 * Only the World key is checked; a map counts as having a spawn even without coordinates.
	 */
	public static boolean mapHasSpawn(String Map) {
		configLoad();
		Map = Map.toUpperCase();
		if (cfg.getString("RTV." + Map + ".World") == null) {
			return false;
		}
		return true;
	}

	/**
	 * An empty map list gives false; each check reloads the file again.
	 */
	public static boolean anyMapHasSpawn() {
		return getMapList().stream().anyMatch(RTV::mapHasSpawn);
	}

	public static void setSpawn(String Map, Location loc) {
		Map = Map.toUpperCase();
		configLoad();
		// World Name
		cfg.set("RTV." + Map + ".World", loc.getWorld().getName());
		// Position
		cfg.set("RTV." + Map + ".X", loc.getX());
		cfg.set("RTV." + Map + ".Y", loc.getY());
		cfg.set("RTV." + Map + ".Z", loc.getZ());
		// Angle
		cfg.set("RTV." + Map + ".Yaw", loc.getYaw());
		cfg.set("RTV." + Map + ".Pitch", loc.getPitch());

		configSave();
	}

	/**
	 * There is no duplicate check, so registering a name twice stores it twice.
	 */
	public static void registerMap(String Map) {
		configLoad();
		Map = Map.toUpperCase();
		List<String> mapList = getMapList();
		mapList.add(Map);
		cfg.set("RTV.Map", mapList);
		configSave();
	}

	/**
	 * List.remove drops only the first match; setting RTV.<NAME> to null deletes the map's spawn
	 * data.
	 */
	public static void unregisterMap(String Map) {
		configLoad();
		Map = Map.toUpperCase();
		List<String> mapList = getMapList();
		mapList.remove(Map);
		cfg.set("RTV.Map", mapList);
		cfg.set("RTV." + Map, null);
		configSave();
	}

	public static void setMapTime(Integer minutes) {
		mapTimeMinutes = minutes;
	}

	public static Integer getMapTime() {
		return mapTimeMinutes;
	}

	public static boolean enoughVotePlayer() {

		// Integer division sets the threshold: 7 players online gives 7/3 = 2 votes, and with
		// fewer than 3 online it is 0, so any count passes.
		if (getVotePlayerCount() >= (Bukkit.getOnlinePlayers().size() / 3)) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the live list itself, outside the synchronized methods.
	 */
	public static ArrayList<Player> getVotePlayer() {
		return votePlayer;
	}

	public static synchronized Integer getVotePlayerCount() {
		return votePlayer.size();
	}

	public static synchronized void addVotePlayer(Player player) {
		getVotePlayer().add(player);
	}

	public static synchronized void removeVotePlayer(Player player) {
		getVotePlayer().remove(player);
	}

	public static synchronized boolean containsVotePlayer(Player player) {
		if (getVotePlayer().contains(player)) {
			return true;
		}
		return false;
	}

	public static synchronized void clearVotePlayer() {
		getVotePlayer().clear();
	}

	public static void shoutOutCurrentMap() {
		Bukkit.broadcastMessage(" ");
		Bukkit.broadcastMessage(Core.prefix + "§cThe current map is now §4" + currentMap);
		Bukkit.broadcastMessage(" ");
	}

	/**
	 * Reloads the file, then reads the names stored under RTV.Map.
	 */
	public static List<String> getMapList() {
		configLoad();
		return cfg.getStringList("RTV.Map");
	}
}
