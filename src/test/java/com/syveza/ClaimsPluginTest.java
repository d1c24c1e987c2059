/*
 * Tests that load the claims plug-in from target/classes and drive it through commands, menu
 * clicks and world events. Before each test the static player list is cleared, Alice joins in
 * chunk 0,0 and Bob joins far outside it, and the plug-in is loaded with a fresh data folder, then
 * disabled after the test. An event left uncancelled after the plugin manager dispatches it counts
 * as allowed, and chat replies are compared with the plug-in's own message texts. Several tests
 * unload and reload within one test to prove that claims, toggles and config edits are read back
 * from the data folder.
 */
package com.syveza;

import static org.junit.jupiter.api.Assertions.*;

import com.syveza.data.ClaimData;
import com.syveza.gui.PermissionGUI;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.IntStream;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the plug-in as the stand-in server loads it, with Alice and Bob online. */
class ClaimsPluginTest {

    /**
     * JUnit makes a new empty directory for each test, so claims and config saved by one test are
     * never seen by the next.
     */
    @TempDir
    File dataFolder;

    /**
     * This manager is static and shared by every test; only disablePlugin in unload removes the
     * plug-in and its listeners, so skipping unload would leave old handlers firing in later
     * tests.
     */
    final PluginManager manager = Bukkit.getPluginManager();
    final World world = new World("world", -64, 320);
    /**
     * The point 5,5 lies in chunk 0,0, which Alice claims; 100,100 lies in chunk 6,6, which no
     * test claims.
     */
    final Location inClaim = new Location(world, 5, 64, 5), outside = new Location(world, 100, 64, 100);
    ClaimsPlugin plugin;
    Player alice, bob;

    @BeforeEach
    void start() throws Exception {
        // Clears the static player map, so Carol, who joins during some tests, is not still online
        // when the next test starts.
        Bukkit.reset();
        alice = Bukkit.join("Alice", new Location(world, 0, 64, 0));
        bob = Bukkit.join("Bob", outside);
        load();
    }

    void load() throws Exception {
        // Reads plugin.yml and the compiled classes from target/classes, so the main build must
        // have run before these tests.
        plugin = (ClaimsPlugin) manager.loadPlugin(new File("target/classes"), dataFolder);
        manager.enablePlugin(plugin);
    }

    @AfterEach
    void unload() {
        // Tests that unload and load again themselves rely on this to disable the reloaded
        // instance.
        manager.disablePlugin(plugin);
    }

    ClaimData claimOf(Player owner) {
        return plugin.getClaimDataManager().getClaimByOwner(owner.getUniqueId());
    }

    /** Alice claims chunk 0,0 and opens its menu. */
    ClaimData aliceClaims() {
        Bukkit.dispatchCommand(alice, "claim");
        Bukkit.dispatchCommand(alice, "claim perms");
        return claimOf(alice);
    }

    /**
     * Each click is fired at whatever view is open at that moment, so a click that opens another
     * menu redirects the next slot; the view returned may be null if a click closed the menu.
     */
    InventoryView click(Player player, int... slots) {
        for (int slot : slots) manager.callEvent(new InventoryClickEvent(player.getOpenInventory(), slot));
        return player.getOpenInventory();
    }

    boolean passes(Event event) {
        manager.callEvent(event);
        return !event.isCancelled();
    }

    static String last(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    /**
     * Reads the first lore line of the toggles in slots 10, 12 and 14 with colour codes removed;
     * mainMenu shows these are entry, build and pickup, in that order.
     */
    static List<String> states(InventoryView menu) {
        return IntStream.of(10, 12, 14).mapToObj(slot ->
                ChatColor.stripColor(menu.getTopInventory().getItem(slot).getItemMeta().getLore().get(0))).toList();
    }

    @Test
    void claimCommand() {
        aliceClaims();
        // Chunk 0,0 spans x and z 0 to 15 and the whole height, from -64 up to 319, one below the
        // world maximum of 320.
        assertEquals(plugin.msg("claim-created").replace("%bounds%", "0,-64,0 to 15,319,15 in world"), alice.getMessages().get(0));
        assertEquals(PermissionGUI.MAIN_TITLE, alice.getOpenInventory().getTitle());
        Bukkit.dispatchCommand(alice, "claim");
        assertEquals(plugin.msg("already-own-claim"), last(alice));
        // An unknown argument makes the command return false, so the usage text from plugin.yml is
        // sent.
        Bukkit.dispatchCommand(alice, "claim foo");
        assertEquals("/claim [perms]", last(alice));

        bob.teleport(inClaim);
        Bukkit.dispatchCommand(bob, "claim");
        assertEquals(plugin.msg("chunk-already-claimed"), last(bob));
        Bukkit.dispatchCommand(bob, "claim perms");
        assertEquals(plugin.msg("no-claim-owned"), last(bob));

        // x -1 falls in chunk -1 and z -20 in chunk -2 (floor of -20/16), so the claim's minimum
        // corner is -16,-32.
        bob.teleport(new Location(world, -1, 64, -20));
        Bukkit.dispatchCommand(bob, "claim");
        assertEquals(List.of(-16, -32), List.of(claimOf(bob).getMinX(), claimOf(bob).getMinZ()));
    }

    @Test
    void mainMenu() throws Exception {
        aliceClaims();
        assertEquals(List.of("● ENABLED", "● DISABLED", "● DISABLED"), states(alice.getOpenInventory()));
        // Each click flips one toggle; the last message is the one for pickup, slot 14.
        assertEquals(List.of("● DISABLED", "● ENABLED", "● ENABLED"), states(click(alice, 10, 12, 14)));
        assertEquals(ClaimsPlugin.color("&8[&6Claims&8] &rPickup is now &a&lENABLED&r for all players."), last(alice));
        // The reload proves the flipped toggles were saved and read back, not just held in memory.
        unload();
        load();
        ClaimData claim = claimOf(alice);
        assertEquals(List.of(false, true, true), List.of(claim.isAllowEntry(), claim.isAllowBuild(), claim.isAllowPickup()));

        // Bob owns no claim, so a click in a menu with the main title must not change anything;
        // the null view shows his menu was closed.
        bob.openInventory(Bukkit.createInventory(null, 27, PermissionGUI.MAIN_TITLE));
        assertNull(click(bob, 10));
        assertEquals(plugin.msg("no-claim-owned"), last(bob));
    }

    @Test
    void playerMenus() throws Exception {
        aliceClaims();
        // Slot 16 opens the player list, and slot 9 of that list opens Bob's own menu.
        InventoryView list = click(alice, 16);
        assertEquals(PermissionGUI.PLAYER_LIST_TITLE, list.getTitle());
        assertEquals(PermissionGUI.PLAYER_TITLE_PREFIX + "Bob", click(alice, 9).getTitle());
        // Slots 10, 12 and 14 grant Bob entry, build and pickup, and the second click on 12 takes
        // build away again.
        assertEquals(List.of("● ENABLED", "● DISABLED", "● ENABLED"), states(click(alice, 10, 12, 14, 12)));
        unload();
        load();
        assertEquals(List.of(Set.of(bob.getUniqueId()), Set.of(), Set.of(bob.getUniqueId())), List.of(
                claimOf(alice).getEntryWhitelist(), claimOf(alice).getBuildWhitelist(), claimOf(alice).getPickupWhitelist()));
        // Slot 22 steps back one level: from Bob's menu to the list, then from the list to the
        // main menu.
        assertEquals(PermissionGUI.PLAYER_LIST_TITLE, click(alice, 22).getTitle());
        assertEquals(PermissionGUI.MAIN_TITLE, click(alice, 22).getTitle());
    }

    boolean picksUp(Player player) {
        return passes(new EntityPickupItemEvent(player, new Entity(EntityType.ITEM, inClaim)));
    }

    @Test
    void pickup() {
        ClaimData claim = aliceClaims();
        bob.teleport(inClaim);
        // The exp event cannot be cancelled, so the check is that Bob's 7 points are cut to 0
        // inside Alice's claim while pickup is off.
        PlayerExpChangeEvent xp = new PlayerExpChangeEvent(bob, 7);
        manager.callEvent(xp);
        assertEquals(0, xp.getAmount());
        assertFalse(picksUp(bob));
        assertTrue(picksUp(alice));
        // An item outside any claim may be picked up by anyone.
        assertTrue(passes(new EntityPickupItemEvent(bob, new Entity(EntityType.ITEM, outside))));
        bob.setOp(true);
        assertTrue(picksUp(bob));
        bob.setOp(false);
        // Toggling Bob twice returns him to off, so the next pass comes only from the claim-wide
        // flag.
        claim.togglePlayerPickup(bob.getUniqueId());
        assertTrue(picksUp(bob));
        claim.togglePlayerPickup(bob.getUniqueId());
        claim.setAllowPickup(true);
        assertTrue(picksUp(bob));
    }

    /** Bob is stopped until his per-player toggle, Carol until the claim-wide one; Alice and ops always pass. */
    void assertEnforced(int slot, Function<Player, Event> act, String denied) {
        // Carol is neither owner nor whitelisted, so she tests the claim-wide flag apart from
        // Bob's own toggle.
        Player carol = Bukkit.join("Carol", outside);
        assertFalse(passes(act.apply(bob)));
        assertEquals(plugin.msg(denied), last(bob));
        assertTrue(passes(act.apply(alice)));
        carol.setOp(true);
        assertTrue(passes(act.apply(carol)));
        carol.setOp(false);
        // Opens the player list, then Bob's menu, and flips his toggle in the given slot.
        click(alice, 16, 9, slot);
        assertTrue(passes(act.apply(bob)));
        assertFalse(passes(act.apply(carol)));
        // Goes back twice to the main menu, where the same slot flips the claim-wide flag.
        click(alice, 22, 22, slot);
        assertTrue(passes(act.apply(carol)));
    }

    @Test
    void entry() {
        aliceClaims();
        // Entry starts enabled, so it is switched off first; Bob moving within the claim is still
        // not stopped.
        click(alice, 10);
        assertTrue(passes(new PlayerMoveEvent(bob, inClaim, new Location(world, 6, 64, 6))));
        assertEnforced(10, player -> new PlayerMoveEvent(player, outside, inClaim), "entry-denied");
    }

    @Test
    void build() {
        aliceClaims();
        // Placing is checked here too, since assertEnforced covers only breaking.
        assertFalse(passes(new BlockPlaceEvent(new Block(Material.STONE, inClaim), bob)));
        assertTrue(passes(new BlockPlaceEvent(new Block(Material.STONE, outside), bob)));
        assertEnforced(12, player -> new BlockBreakEvent(new Block(Material.STONE, inClaim), player), "build-denied");
    }

    /** For each thing TNTListener handles: whether it still happens. */
    List<Boolean> explosions() {
        Recipe tnt = () -> new ItemStack(Material.TNT);
        CraftingInventory grid = new CraftingInventory(new ItemStack(Material.TNT));
        manager.callEvent(new PrepareItemCraftEvent(tnt, grid));
        // Result order: crafting preview, craft, TNT placement, block-explosion damage,
        // entity-explosion damage, then explode, prime and spawn for TNT and minecart and explode
        // and prime for the crystal, which makes 13 entries, then anchor, bed and stone blasts at
        // indexes 13 to 15.
        List<Boolean> happened = new ArrayList<>(List.of(grid.getResult().getType() == Material.TNT,
                passes(new CraftItemEvent(tnt, alice.openInventory(grid), 0)),
                passes(new BlockPlaceEvent(new Block(Material.TNT, outside), alice)),
                passes(new EntityDamageEvent(bob, DamageCause.BLOCK_EXPLOSION)),
                passes(new EntityDamageEvent(bob, DamageCause.ENTITY_EXPLOSION))));
        for (EntityType type : List.of(EntityType.TNT, EntityType.TNT_MINECART, EntityType.END_CRYSTAL)) {
            Entity entity = new Entity(type, outside);
            happened.add(passes(new EntityExplodeEvent(entity, new ArrayList<>())));
            happened.add(passes(new ExplosionPrimeEvent(entity)));
            if (type != EntityType.END_CRYSTAL) happened.add(passes(new EntitySpawnEvent(entity)));
        }
        for (Material type : List.of(Material.RESPAWN_ANCHOR, Material.RED_BED, Material.STONE)) {
            happened.add(passes(new BlockExplodeEvent(new Block(Material.AIR, outside), new BlockState(type), new ArrayList<>())));
        }
        return happened;
    }

    @Test
    void tntAndExplosions() throws Exception {
        // With the shipped config every handled case is blocked, and Alice's last blocked TNT
        // action sends her the tnt-disabled message.
        assertFalse(explosions().contains(true));
        assertEquals(plugin.msg("tnt-disabled"), last(alice));
        // Creeper blasts and fall damage are outside what is blocked.
        assertTrue(passes(new EntityExplodeEvent(new Entity(EntityType.CREEPER, outside), new ArrayList<>())));
        assertTrue(passes(new EntityDamageEvent(bob, DamageCause.FALL)));

        unload();
        // Reads the shipped config from the source tree, so the replace below needs the exact text
        // "block-damage: true" there.
        String config = Files.readString(Path.of("src/main/resources/config.yml"));
        Path saved = new File(dataFolder, "config.yml").toPath();
        Files.writeString(saved, config.replace("block-damage: true", "block-damage: false"));
        load();
        // With only block-damage off the stone blast passes while anchor and bed blasts are still
        // cancelled.
        assertEquals(List.of(false, false, true), explosions().subList(13, 16));

        unload();
        // Replaces every true in the file, so with all options off nothing handled is blocked any
        // more.
        Files.writeString(saved, config.replace("true", "false"));
        load();
        assertFalse(explosions().contains(false));
    }
}
