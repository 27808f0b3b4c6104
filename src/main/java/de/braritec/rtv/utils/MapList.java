/*
 * Creates maps.yml under plugins/RockTheVote holding an empty RTV.Map list, but only when the file
 * is missing; the config is read once when the object is built.
 */
package de.braritec.rtv.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MapList {
	
	File file = new File("plugins/RockTheVote", "maps.yml");
	FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	
	
	
	public void createMapList() throws IOException {
    	if(!file.exists()){
    		file.createNewFile();
    		cfg.set("RTV.Map", new ArrayList<>());
    		cfg.save(file);
    	}
    	
	}
}
