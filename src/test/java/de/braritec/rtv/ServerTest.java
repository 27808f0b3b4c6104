package de.braritec.rtv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;
import standin.UpdateSite;

/**
 * Runs the plug-in in the stand-in server, in target/server. Each start loads the plug-in's classes anew, as a fresh
 * server would, so no static state carries over between tests.
 */
abstract class ServerTest {
    static final String VERSION = new PluginDescriptionFile(ServerTest.class.getResourceAsStream("/plugin.yml")).getVersion();
    static final Path FOLDER = Paths.get("plugins", "RockTheVote");
    private static HttpServer site;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private int seen;
    StandInServer server;

    @BeforeAll
    static void siteAnswersOwnVersion() throws IOException {
        // Answering with the plug-in's own version keeps update notices out of the other tests'
        // output.
        site("75467=" + VERSION);
    }

    static void site(String answer) throws IOException {
        if (site != null) {
            site.stop(0);
        }
        site = UpdateSite.start(new String[] {"0", answer});
        // The port is whichever one the site got, and UpdateChecker appends the resource id to
        // this address.
        System.setProperty("rtv.updateUrl", "http://localhost:" + site.getAddress().getPort() + "/legacy/update.php?resource=");
    }

    @BeforeEach
    void removeFiles() throws IOException {
        Files.deleteIfExists(FOLDER.resolve("config.yml"));
        Files.deleteIfExists(FOLDER.resolve("maps.yml"));
    }

    @AfterEach
    void stop() throws InterruptedException {
        server.stop();
    }

    static void write(String file, String text) throws IOException {
        Files.createDirectories(FOLDER);
        Files.write(FOLDER.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(FOLDER.resolve(file)), StandardCharsets.UTF_8);
    }

    static String lobby(String name) {
        // lobby("LOBBY") yields one map LOBBY with its spawn at 1.5, 70, -3, yaw 90, pitch 0 in
        // world lobby.
        return "RTV:\n  Map: [" + name + "]\n  " + name + ": {World: lobby, X: 1.5, Y: 70, Z: -3, Yaw: 90, Pitch: 0}\n";
    }

    /** Runs the actions with the server up, then enables the plug-in; returns what was printed. */
    String start(String... actions) throws Exception {
        server = new StandInServer(new PrintStream(bytes, true, "UTF-8"));
        // These actions run before the plug-in is loaded, so players joined here are already
        // online when it enables.
        act(actions);
        URL classes = Paths.get("../classes").toUri().toURL();
        server.load(new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : name.startsWith("de.braritec.rtv.") ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        });
        // The actions' output was already taken by the act call above, so only what loading and
        // enabling printed is returned.
        return act();
    }

    /** Runs the actions; returns what was printed since the last call. */
    String act(String... actions) {
        for (String action : actions) {
            server.act(action);
        }
        String all = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        // seen counts characters of the decoded text, not bytes, because § and ✔ take more than
        // one byte in UTF-8.
        String printed = all.substring(seen);
        seen = all.length();
        return printed;
    }
}
