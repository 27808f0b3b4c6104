// Stands in for a Bukkit server: loads the plug-in jars in plugins/ and lets players act from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final PrintStream out;
    private final Map<String, Person> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Thread> asyncTasks = new ArrayList<>();
    private final CommandSender console = message -> print("[console] " + message);
    private long tick;

    public StandInServer(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            server.act(line);
        }
        server.stop();
    }

    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        for (String name : description.getCommands().keySet()) {
            commands.put(name, plugin.getCommand(name));
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() throws InterruptedException {
        for (Thread thread : asyncTasks) {
            thread.join();
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public void act(String line) {
        String[] word = line.trim().split(" +");
        try {
            switch (word[0]) {
                case "join":
                    Person joined = new Person(word[1], new Location(getWorld(word[2]), 0, 64, 0, 0, 0));
                    players.put(word[1], joined);
                    fire(new PlayerJoinEvent(joined));
                    break;
                case "op":
                    player(word[1]).op = true;
                    break;
                case "move":
                    player(word[1]).location = new Location(getWorld(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]), Double.parseDouble(word[5]),
                            word.length > 6 ? Float.parseFloat(word[6]) : 0, word.length > 7 ? Float.parseFloat(word[7]) : 0);
                    break;
                case "chat":
                    // The chat event is fired on the thread reading input, unlike Bukkit, which
                    // fires player chat off the main thread.
                    fire(new AsyncPlayerChatEvent(player(word[1]), text(line, 2)));
                    break;
                case "cmd":
                    dispatch(player(word[1]), text(line, 2));
                    break;
                case "console":
                    dispatch(console, text(line, 1));
                    break;
                case "click":
                    Person clicker = player(word[1]);
                    Menu menu = Objects.requireNonNull(clicker.menu, word[1] + " has no inventory open");
                    int raw = Integer.parseInt(word[2]);
                    // Raw slots past the menu's are the clicker's own inventory: the main rows, then the hotbar.
                    int own = raw - menu.items.length;
                    int slot = own < 0 ? raw : own < 27 ? own + 9 : own - 27;
                    fire(new InventoryClickEvent(menu, clicker, raw, slot, own < 0 ? menu.items[raw] : clicker.inventory[slot], menu.viewers));
                    break;
                case "give":
                    player(word[1]).inventory[Integer.parseInt(word[2])] = new ItemStack(Material.valueOf(word[3]));
                    break;
                case "respawn":
                    fire(new PlayerRespawnEvent(player(word[1])));
                    break;
                case "wait":
                    for (int i = Integer.parseInt(word[1]); i > 0; i--) {
                        tick();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + line);
            }
        } catch (Exception e) {
            print("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    private static String text(String line, int words) {
        return line.trim().split(" +", words + 1)[words];
    }

    private Person player(String name) {
        return Objects.requireNonNull(players.get(name), "no player " + name);
    }

    private void print(String line) {
        out.println(line);
    }

    private void fire(Object event) throws Exception {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(handler[0], event);
            }
        }
    }

    private boolean dispatch(CommandSender sender, String line) {
        String[] word = line.split(" +");
        PluginCommand command = commands.get(word[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, word[0], Arrays.copyOfRange(word, 1, word.length));
    }

    private void tick() {
        tick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due <= tick) {
                if (task.period > 0) {
                    task.due = tick + task.period;
                } else {
                    tasks.remove(task);
                }
                task.runnable.run();
            }
        }
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.16.5)";
    }

    @Override
    public int broadcastMessage(String message) {
        print("[all] " + message);
        return players.size() + 1;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public World getWorld(String name) {
        // Any name gets a world, made on first use, unlike Bukkit, which returns null for a world
        // that is not loaded.
        return worlds.computeIfAbsent(Objects.requireNonNull(name), key -> () -> key);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored, unlike Bukkit, whose inventory keeps it as its holder.
        return new Menu(size, title);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Handlers later run in registration order, with priority and ignoreCancelled ignored,
        // unlike Bukkit, which orders them by EventPriority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + delay, period));
        // Returns the list's size as the id, unlike Bukkit, which returns the task's own id or -1.
        return tasks.size();
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task later = new Task(task, tick + delay, 0);
        tasks.add(later);
        return later;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        asyncTasks.add(thread);
        thread.start();
        // Returns null, unlike Bukkit, which returns the scheduled BukkitTask.
        return null;
    }

    private static class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private static class Menu extends InventoryView implements Inventory {
        private final String title;
        private final ItemStack[] items;
        private final List<HumanEntity> viewers = new ArrayList<>();

        Menu(int size, String title) {
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }
    }

    private class Person implements Player {
        private final String name;
        private final ItemStack[] inventory = new ItemStack[36];
        private Location location;
        private boolean op;
        private Menu menu;

        Person(String name, Location location) {
            this.name = name;
            this.location = location;
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Any permission gives the op flag, unlike Bukkit, which checks the player's
            // permission attachments and defaults.
            return op;
        }

        @Override
        public World getWorld() {
            return location.getWorld();
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public boolean teleport(Location to) {
            // No PlayerTeleportEvent is fired and this always succeeds, unlike Bukkit, where a
            // cancelled event fails the teleport.
            location = to;
            print(name + " -> " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getYaw() + " " + to.getPitch());
            return true;
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            // No InventoryOpenEvent or InventoryCloseEvent is fired, unlike Bukkit, which fires
            // them when a view opens or replaces another.
            if (menu != null) {
                menu.viewers.remove(this);
            }
            menu = (Menu) inventory;
            menu.viewers.add(this);
            print(name + " opens \"" + menu.title + "\"");
            for (int slot = 0; slot < menu.items.length; slot++) {
                if (menu.items[slot] != null) {
                    print("  " + slot + " " + menu.items[slot]);
                }
            }
            return menu;
        }

        @Override
        public void closeInventory() {
            // No InventoryCloseEvent is fired here, unlike Bukkit.
            if (menu != null) {
                print(name + " closes \"" + menu.title + "\"");
                menu.viewers.remove(this);
                menu = null;
            }
        }

        @Override
        public boolean performCommand(String command) {
            return dispatch(this, command);
        }
    }
}
