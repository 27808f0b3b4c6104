/*
 * Asks an update site for the latest version text of one resource and passes it to a callback.
 * getVersion runs the request as an asynchronous task of the given plugin, so the callback runs
 * off the caller's thread. Only the first line of the reply is passed on; an empty reply, or an
 * I/O error such as the FileNotFoundException openStream throws for an HTTP 404, never reaches the
 * callback and the error is only logged.
 */
package de.braritec.rtv.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {
    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(this.plugin, () -> {
            // The system property rtv.updateUrl replaces the site's address, e.g. with a stand-in on this machine.
            String url = System.getProperty("rtv.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + this.resourceId;
            try (InputStream inputStream = new URL(url).openStream(); Scanner scanner = new Scanner(inputStream, "UTF-8")) {
                if (scanner.hasNextLine()) {
                    consumer.accept(scanner.nextLine());
                }
            } catch (IOException e) {
                this.plugin.getLogger().info("Cannot look for updates: " + e);
            }
        });
    }
}
