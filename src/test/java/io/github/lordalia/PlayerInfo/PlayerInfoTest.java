/*
 * End-to-end tests that load the built plugin into the test Server and drive it with console lines
 * such as join, perm, as and slot. They assert on everything printed and on the YAML files saved
 * to disk. Each test gets a fresh plugins folder and server, with Alice in world, Bob in
 * world_nether, and only Alice allowed to open by command.
 */
package io.github.lordalia.PlayerInfo;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerInfoTest {

    /**
     * JUnit makes a new empty folder per test, so config.yml and players.yml start from the
     * bundled copies every time.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Server server;
    private Main plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(new PrintStream(printed, true, "UTF-8"), plugins);
        // Loads the compiled classes and plugin.yml, so the main sources must be built before the
        // tests run; load also runs onLoad and onEnable.
        plugin = (Main) server.load(new File("target/classes"));
        // With no world given Alice lands in world; Bob joins world_nether, the world the
        // disabled-world and region tests target.
        run("join Alice", "join Bob world_nether", "perm Alice playerinfo.opencmd");
    }

    private String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            server.run(line);
        }
        // Each line also advances one tick, so tasks that fall due during these lines have printed
        // too.
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    private Path file(String name) {
        return plugins.toPath().resolve("PlayerInfo/" + name);
    }

    private List<String> savedList(String name, String path) {
        // Reads the file back from disk, so it checks what was saved rather than memory; a missing
        // path gives an empty list.
        return YamlConfiguration.loadConfiguration(file(name).toFile()).getStringList(path);
    }

    @Test
    void enableWritesFilesAndAnswersCommandAndAlias() {
        assertTrue(Files.exists(file("config.yml")) && Files.exists(file("players.yml")));
        // The usage lines echo the label typed, so the alias shows /pinfo.
        assertTrue(run("pinfo").contains("/pinfo open (player_name)"));
        assertTrue(run("playerinfo foo").contains("Unknown command. Use /playerinfo help"));
    }

    @Test
    void versionComparesWithUpdateUrl() throws IOException {
        Path latest = plugins.toPath().resolve("latest.txt");
        // A file URI lets the update check read a local file; the setting changes only in memory.
        plugin.getConfig().set("config.update url", latest.toUri().toString());
        Files.write(latest, "2.0\n".getBytes());
        String out = run("playerinfo version");
        assertTrue(out.contains("Update available!") && out.contains("Download here"));
        Files.write(latest, "1.0\n".getBytes());
        assertTrue(run("playerinfo version").contains("Up to date!"));
    }

    @Test
    void reloadReadsConfigFromDiskAndClosesGUIs() throws IOException {
        // An open GUI gives reload something to close.
        run("as Alice playerinfo open Bob");
        String config = new String(Files.readAllBytes(file("config.yml")), StandardCharsets.UTF_8);
        // Changes the title text on disk only, so seeing the new title proves reload reread the
        // file.
        Files.write(file("config.yml"), config.replace("Info of", "Looking at").getBytes(StandardCharsets.UTF_8));
        assertTrue(run("playerinfo reload").contains("Alice closes the inventory"));
        assertTrue(run("as Alice playerinfo open Bob").contains("Looking at Bob"));
    }

    @Test
    void toggleSelfPutsNameInAndOutOfPlayersFile() {
        plugin.getPlayers().set("players.self.disabled", asList());
        run("perm Bob playerinfo.toggle.self");
        assertTrue(run("as Bob playerinfo toggle self").contains("Others can no longer see your info."));
        // Each toggle saves players.yml at once, as the read from disk shows.
        assertEquals(asList("Bob"), savedList("players.yml", "players.selfdisabled"));
        assertTrue(run("as Bob playerinfo toggle self").contains("Others can see your info again."));
        assertEquals(asList(), savedList("players.yml", "players.selfdisabled"));
    }

    @Test
    void disabledWorldsAddAndRemoveChangeConfigFile() {
        assertTrue(run("playerinfo disabledworlds add world_nether").contains("World world_nether is now disabled."));
        assertEquals(asList("world_nether"), savedList("config.yml", "config.disabled worlds"));
        assertTrue(run("playerinfo disabledworlds remove world_nether").contains("World world_nether is now enabled."));
        assertEquals(asList(), savedList("config.yml", "config.disabled worlds"));
    }

    @Test
    void openCommandOpensTargetGUIForSender() {
        // Lower-case bob still finds Bob because player lookup ignores case; the title arrives
        // with its colour code already translated to §8.
        assertTrue(run("as Alice playerinfo open bob").contains("Alice opens \"\u00A78Info of Bob\""));
    }

    @Test
    void sneakRightClickOpensGUIOneTickLaterWithSound() {
        // sneak turns sneaking on; the sound must print before the GUI, which opens one tick
        // later.
        String out = run("sneak Alice", "rightclick Alice Bob");
        assertTrue(out.contains("Alice hears BLOCK_CHEST_OPEN"));
        assertTrue(out.indexOf("Alice hears") < out.indexOf("Alice opens"));
    }

    @Test
    void guiShowsEachInvSlotKind() {
        // Renames GUI slot 0 in memory only; the last assert shows Bob's own helmet keeps its
        // name, so the GUI holds a copy.
        plugin.getConfig().set("config.inventory.slots.0.name", "Named");
        String out = run("give Bob helmet DIAMOND_HELMET", "give Bob 0 DIAMOND_SWORD", "give Bob offhand SHIELD",
                "give Bob 8 BOW", "as Alice playerinfo open Bob");
        for (String line : asList("0: DIAMOND_HELMET", "1: RED_STAINED_GLASS_PANE \u00A7cNo chestplate",
                "4: PLAYER_HEAD \u00A7eHead [\u00A77World: world_nether, \u00A77Seen by Alice] Bob", "5: DIAMOND_SWORD",
                "6: SHIELD", "7: BOW", "8: GRAY_STAINED_GLASS_PANE", "17: BARRIER \u00A7cClose")) {
            // The two-space indent anchors the slot number, so "8: GRAY" can't match inside a line
            // for slot 18.
            assertTrue(out.contains("  " + line), line);
        }
        assertFalse(Bukkit.getPlayer("Bob").getInventory().getHelmet().toString().contains("Named"));
    }

    @Test
    void guiClicksAreCancelledAndRunSlotCommands() {
        // One command per prefix, console::, player:: and op::, with %player_name% and
        // %player_world% filled for the viewed Bob and %clicker% for Alice.
        plugin.getConfig().set("config.inventory.slots.4.commands", asList("console::say %player_name%",
                "player::me %clicker%", "op::playerinfo disabledworlds add %player_world%"));
        String out = run("as Alice playerinfo open Bob", "slot Alice 4");
        assertTrue(out.contains("CONSOLE issued server command: /say Bob"));
        assertTrue(out.contains("Alice issued server command: /me Alice"));
        assertTrue(out.contains("World world_nether is now disabled."));
        assertTrue(out.contains("Alice's click on slot 4 was cancelled"));
        // op:: must not leave Alice an operator after her command runs.
        assertFalse(Bukkit.getPlayer("Alice").isOp());
        assertTrue(run("slot Alice 17").contains("Alice closes the inventory"));
    }

    @Test
    void closedGUIClicksAreNotCancelled() {
        // Once closed, clicks are no longer the plugin's GUI clicks and go uncancelled.
        assertFalse(run("as Alice playerinfo open Bob", "close Alice", "slot Alice 0").contains("cancelled"));
    }

    @Test
    void commandRulesRefuse() {
        assertTrue(run("as Bob playerinfo reload").contains("You do not have permission."));
        assertTrue(run("as Bob playerinfo toggle").contains("Use: /playerinfo toggle (self/others)"));
        // clear is not a disabledworlds action, so the usage reply comes back.
        assertTrue(run("playerinfo disabledworlds clear world").contains("Use: /playerinfo disabledworlds"));
        assertTrue(run("playerinfo toggle self").contains("You cannot send that command from console."));
        assertTrue(run("playerinfo open Bob").contains("You cannot send that command from console."));
        assertTrue(run("as Alice playerinfo open Carol").contains("That player is not online."));
        assertTrue(run("playerinfo disabledworlds remove world").contains("That world is not disabled."));
        assertTrue(run("playerinfo disabledworlds add world", "playerinfo disabledworlds add world").contains("already disabled"));
    }

    @Test
    void openRefusedForSelfNotSneakingAndToggles() {
        // Opening oneself and right-clicking while not sneaking both open nothing.
        assertFalse(run("as Alice playerinfo open Alice", "rightclick Alice Bob").contains("opens"));
        run("perm Alice playerinfo.toggle.others", "as Alice playerinfo toggle others");
        assertTrue(run("as Alice playerinfo open Bob").contains("You have disabled seeing the info of others."));
        // Alice turns seeing others back on before Bob hides his own info.
        run("as Alice playerinfo toggle others", "perm Bob playerinfo.toggle.self", "as Bob playerinfo toggle self");
        assertTrue(run("as Alice playerinfo open Bob").contains("That player has disabled their info."));
        // The bypass permission overrides Bob's own toggle.
        assertTrue(run("perm Alice playerinfo.toggle.bypass", "as Alice playerinfo open Bob").contains("Alice opens"));
    }

    @Test
    void openRefusedInDisabledWorldsAndRegions() {
        run("playerinfo disabledworlds add world_nether");
        assertTrue(run("as Alice playerinfo open Bob").contains("Player info is disabled in that world."));
        // A deny on Bob's world blames the viewed player's region.
        run("playerinfo disabledworlds remove world_nether", "region world_nether player-info-open deny");
        assertTrue(run("as Alice playerinfo open Bob").contains("Bob is in a region that forbids it."));
        // With Alice's world denied as well, the reply names the sender's region.
        assertTrue(run("region world player-info-open deny", "as Alice playerinfo open Bob").contains("Player info is disabled in your region."));
    }
}
