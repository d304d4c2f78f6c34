package com.example.mannequins;

import com.google.common.collect.LinkedHashMultimap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2598;
import net.minecraft.class_2604;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2703;
import net.minecraft.class_2716;
import net.minecraft.class_2726;
import net.minecraft.class_2739;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7828;
import net.minecraft.class_8150;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core runtime for the Mannequins mod.
 *
 * Each {@link Mannequin} owns a live "fake player" ({@link class_3222}). When the
 * fake player is created it is added to the scoreboard team "mq_hidden", so its
 * own name tag never appears over it (the mannequin's text is shown by armor stands).
 *
 * The fake player is sent to each viewer in range as packets: the player info,
 * the spawn, the synced data and the head rotation.
 */
public final class MannequinManager {

    public static final Logger LOGGER = LoggerFactory.getLogger("mannequins");

    /** Tag on every mannequin entity. */
    public static final String TAG = "mannequin";
    public static final String ID_TAG_PREFIX = "mannequin_id_";

    /** Squared distance (64 blocks) within which players see the fake player. */
    private static final double VIEW_RANGE_SQ = 64.0 * 64.0;
    private static final double TEXT_RAISE = 0.0;
    private static final double LINE_SPACING = 0.27;

    /** All player skin-layer parts visible. */
    private static final byte ALL_SKIN_LAYERS = 0x7F;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type SAVE_TYPE = new TypeToken<List<Mannequin>>() {}.getType();

    private final MinecraftServer server;
    private final Map<String, Mannequin> mannequins = new HashMap<>();
    private final Path savePath;

    private MannequinConfig config = new MannequinConfig();

    /** key = playerUuid + "|" + mannequinId -> last execute epoch-ms. */
    private final Map<String, Long> cooldowns = new HashMap<>();
    /** Last interacted entity "<level>:<entityId>@<tick>" per player (dedupe). */
    private final Map<UUID, String> lastInteract = new HashMap<>();
    /** Current visibility of each mannequin's name text (mannequin id -> shown). */
    private final Map<String, Boolean> textShownState = new HashMap<>();

    public MannequinManager(MinecraftServer server) {
        this.server = server;
        this.savePath = server.method_27050(net.minecraft.class_5218.field_24188)
                .resolve("mannequins.json");
        this.config = MannequinConfig.load();
    }

    /** Server started: load mannequins, build fake players + spawn loaded entities. */
    public void onStart() {
        load();
        for (Mannequin m : mannequins.values()) {
            prepareFakePlayer(m);
            trySpawnIfLoaded(m);
        }
        LOGGER.info("Loaded {} mannequin(s).", mannequins.size());
    }

    public void onStop() {
        for (Mannequin m : mannequins.values()) {
            // Iterates over a copy of the online list.
            for (class_3222 viewer : new ArrayList<>(server.method_3760().method_14571())) {
                if (m.viewers().contains(viewer.method_5667())) hideFrom(m, viewer);
            }
            // Cleared after hiding, so on a later start no player is assumed to still see the old
            // entity.
            m.viewers().clear();
        }
        save();
    }

    // ----------------------------------------------------------------------
    // Persistence
    // ----------------------------------------------------------------------

    private void load() {
        // Cleared first so a reload drops mannequins no longer in the file.
        mannequins.clear();
        if (!Files.exists(savePath)) return;
        try (Reader r = Files.newBufferedReader(savePath, StandardCharsets.UTF_8)) {
            List<Mannequin> list = GSON.fromJson(r, SAVE_TYPE);
            if (list != null) {
                for (Mannequin m : list) {
                    // Entries with no id are skipped. For a repeated id, the later entry replaces
                    // the earlier one.
                    if (m != null && m.id != null) mannequins.put(m.id, m);
                }
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to read {}", savePath, e);
            // Moved aside, so the next save does not overwrite the mannequins it holds.
            try {
                Files.move(savePath, savePath.resolveSibling("mannequins.json.bad"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException moveError) {
                LOGGER.error("Failed to move {} aside", savePath, moveError);
            }
        }
    }

    public void save() {
        try {
            Files.createDirectories(savePath.getParent());
            try (Writer w = Files.newBufferedWriter(savePath, StandardCharsets.UTF_8)) {
                // Written in HashMap order, so the file order is not creation order.
                GSON.toJson(new ArrayList<>(mannequins.values()), SAVE_TYPE, w);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to write {}", savePath, e);
        }
    }

    // ----------------------------------------------------------------------
    // Skins + fake player
    // ----------------------------------------------------------------------

    /** Resolve the player's skin (async) and build the fake player on the server thread. */
    public void prepareFakePlayer(Mannequin m) {
        // Clearing fakePlayer makes tick skip this mannequin until the async skin lookup finishes
        // and buildFakePlayer sets a new one. Clearing viewers makes the new entity get shown
        // fresh to everyone in range.
        m.viewers().clear();
        m.fakePlayer = null;
        SkinResolver.resolveTextures(m.skinName).whenComplete((skin, error) -> {
            // A failed or empty lookup still builds the fake player, just with no textures
            // property.
            Optional<Property> texture = (error == null && skin != null) ? skin : Optional.empty();
            if (error != null) LOGGER.warn("Skin lookup failed for '{}': {}", m.skinName, error.toString());
            // whenComplete may run off the server thread, so building and sending packets is
            // handed back to the server thread.
            server.execute(() -> buildFakePlayer(m, texture));
        });
    }

    private void buildFakePlayer(Mannequin m, Optional<Property> texture) {
        // A mannequin removed or reloaded while its skin was resolving is no longer shown.
        if (mannequins.get(m.id) != m) return;
        class_3218 level = resolveLevel(m);
        // An unknown dimension leaves fakePlayer null, so tick never shows this mannequin.
        if (level == null) return;

        // Build the GameProfile with the textures property, if any.
        LinkedHashMultimap<String, Property> propMap = LinkedHashMultimap.create();
        texture.ifPresent(prop -> propMap.put("textures", prop));
        // A fresh random UUID is made on every build, so each rebuild is a new identity to
        // clients. Viewers must be hidden while the old fake player is still in m.fakePlayer,
        // because hideFrom sends the current entity id and UUID.
        GameProfile profile = new GameProfile(UUID.randomUUID(), fakeProfileName(m),
                new com.mojang.authlib.properties.PropertyMap(propMap));
        // Kept so remove() can drop this profile name from the hidden team.
        m.profile = profile;

        class_3222 fake = new class_3222(server, level, profile, class_8791.method_53821());

        fake.method_5814(m.x, m.y, m.z);
        fake.method_36456(m.yaw);
        fake.method_36457(0.0F);
        fake.method_5847(m.yaw);

        // Attach a stub connection so the fake player has a packet listener.
        try {
            // If this fails, field_13987 stays null and showTo returns early, so this mannequin is
            // never shown to anyone.
            fake.field_13987 = new class_3244(server,
                    new class_2535(class_2598.field_11942), fake, class_8792.method_53824(profile, false));
        } catch (Throwable t) {
            LOGGER.warn("Could not attach stub connection to fake player '{}': {}", m.id, t.toString());
        }

        // Show every skin layer.
        fake.method_5841().method_12778(class_1657.field_62514, ALL_SKIN_LAYERS);

        m.fakePlayer = fake;

        // Hidden team so the fake player's own name tag is never rendered.
        try {
            class_268 team = hiddenTeam();
            // Avoids adding a name the team already holds, e.g. after a reload or skin change.
            if (!team.method_1204().contains(profile.name())) {
                server.method_3845().method_1172(profile.name(), team);
            }
        } catch (Throwable t) {
            LOGGER.warn("Could not add mannequin '{}' to hidden name-tag team: {}", m.id, t.toString());
        }

        // Add any players already in range.
        for (class_3222 viewer : server.method_3760().method_14571()) {
            // The same level and range test tick uses, so players already nearby see the new fake
            // player without waiting a tick.
            if (viewer.method_51469() == level && inRange(viewer, m)) showTo(m, viewer);
        }
    }

    /** Profile name "." + mannequin id (".mq" without an id), cut to 16 characters. */
    private static String fakeProfileName(Mannequin m) {
        String n = "." + (m.id == null ? "mq" : m.id);
        return n.length() > 16 ? n.substring(0, 16) : n;
    }

    // ----------------------------------------------------------------------
    // Tick loop
    // ----------------------------------------------------------------------

    public void tick() {
        if (mannequins.isEmpty()) return;
        List<class_3222> online = server.method_3760().method_14571();

        for (Mannequin m : mannequins.values()) {
            // Skipped while the skin is resolving or when the build failed.
            if (m.fakePlayer == null) continue;
            class_3218 level = resolveLevel(m);

            for (class_3222 viewer : online) {
                // With an unresolvable dimension, every current viewer is hidden and no one is
                // shown.
                boolean shouldSee = level != null && viewer.method_51469() == level && inRange(viewer, m);
                boolean sees = m.viewers().contains(viewer.method_5667());
                if (shouldSee && !sees) showTo(m, viewer);
                else if (!shouldSee && sees) hideFrom(m, viewer);
            }

            // Show the name text only when at least one player is near.
            if (level != null) {
                boolean shouldShowText = anyPlayerInTextRange(online, m, level);
                // A mannequin with no recorded state counts as shown, so the first tick with
                // nobody near hides its text.
                boolean shownNow = textShownState.getOrDefault(m.id, true);
                if (shouldShowText != shownNow) {
                    setTextVisible(m, level, shouldShowText);
                    textShownState.put(m.id, shouldShowText);
                }
            }
        }
    }

    /** True when at least one player is within config.textViewRange of the mannequin. */
    private boolean anyPlayerInTextRange(List<class_3222> online, Mannequin m, class_3218 level) {
        // Squaring means only an exact 0 reaches the always-show branch. A negative range, e.g.
        // -8, acts as a range of 8.
        double rangeSq = config.textViewRange * config.textViewRange;
        if (rangeSq <= 0.0) return true; // 0 = always show
        for (class_3222 p : online) {
            if (p.method_51469() != level) continue;
            double dx = p.method_23317() - m.x, dy = p.method_23318() - m.y, dz = p.method_23321() - m.z;
            if (dx * dx + dy * dy + dz * dz <= rangeSq) return true;
        }
        return false;
    }

    /** Show/hide this mannequin's name-text stands via the standard entity method. */
    private void setTextVisible(Mannequin m, class_3218 level, boolean visible) {
        String idTag = ID_TAG_PREFIX + m.id;
        // The box reaches 6 blocks above m.y. The top stand sits at (count-1)*0.27, e.g. 5.94 with
        // 23 lines.
        net.minecraft.class_238 box = new net.minecraft.class_238(m.x - 2, m.y - 1, m.z - 2,
                m.x + 2, m.y + 6, m.z + 2);
        for (net.minecraft.class_1531 stand : level.method_8390(
                net.minecraft.class_1531.class, box, e -> e.method_5752().contains(idTag))) {
            stand.method_5880(visible);
        }
    }

    private boolean inRange(class_3222 viewer, Mannequin m) {
        double dx = viewer.method_23317() - m.x;
        double dy = viewer.method_23318() - m.y;
        double dz = viewer.method_23321() - m.z;
        // Inclusive: a viewer exactly 64 blocks away counts as in range.
        return dx * dx + dy * dy + dz * dz <= VIEW_RANGE_SQ;
    }

    /** Send the fake player's packets to one viewer. */
    private void showTo(Mannequin m, class_3222 viewer) {
        class_3222 fake = m.fakePlayer;
        if (fake == null || fake.field_13987 == null) return;

        // 1) tab-list / profile info
        viewer.field_13987.method_14364(new class_2703(
                EnumSet.of(class_2703.class_5893.field_29136),
                List.of(fake)));
        // 2) spawn
        viewer.field_13987.method_14364(new class_2604(
                fake.method_5628(), fake.method_5667(), m.x, m.y, m.z,
                fake.method_36455(), fake.method_36454(), class_1299.field_6097,
                0, fake.method_18798(), fake.method_5791()));
        // 3) synced player data (skin parts)
        List<class_2945.class_7834<?>> data = fake.method_5841().method_46357();
        if (data != null && !data.isEmpty()) {
            viewer.field_13987.method_14364(new class_2739(
                    fake.method_5628(), data));
        }
        // 4) initial head rotation
        viewer.field_13987.method_14364(new class_2726(fake, (byte) (m.yaw * 256f / 360f)));

        // Recorded only after the packets are sent, so tick knows this viewer already has the
        // entity.
        m.viewers().add(viewer.method_5667());
    }

    /** Remove one viewer's view of this mannequin. */
    private void hideFrom(Mannequin m, class_3222 viewer) {
        class_3222 fake = m.fakePlayer;
        if (fake != null) {
            // The entity is removed by its entity id, then its profile entry by UUID.
            viewer.field_13987.method_14364(new class_2716(new int[]{fake.method_5628()}));
            viewer.field_13987.method_14364(new class_7828(
                    List.of(fake.method_5667())));
        }
        // Tracking is dropped even with no fake player, so tick can show it again later.
        m.viewers().remove(viewer.method_5667());
    }

    /** Get-or-create the shared hidden-name-tag team. */
    private class_268 hiddenTeam() {
        class_269 sb = server.method_3845();
        class_268 team = sb.method_1153("mq_hidden");
        if (team == null) team = sb.method_1171("mq_hidden");
        // Team options are re-applied on every call, so a team edited in game is reset on the next
        // build.
        team.method_1149(net.minecraft.class_270.class_272.field_1443);
        team.method_1145(net.minecraft.class_270.class_271.field_1435);
        return team;
    }

    // ----------------------------------------------------------------------
    // Player events
    // ----------------------------------------------------------------------

    public void onDisconnect(class_3222 player) {
        UUID id = player.method_5667();
        // Only tracking is dropped; the player is gone, so no packets are sent. On rejoin, tick
        // shows the mannequin again.
        for (Mannequin m : mannequins.values()) m.viewers().remove(id);
    }

    // ----------------------------------------------------------------------
    // Chunk-driven entity spawning (Interaction + per-line text Armor Stands)
    // ----------------------------------------------------------------------

    /** Spawn this mannequin's Interaction hitbox + one Armor Stand per text line. */
    private void spawnEntities(Mannequin m, class_3218 level) {
        // Clearing first keeps a repeat spawn (chunk reload, text edit) from leaving duplicate
        // hitboxes or stands.
        despawnEntities(m, level); // clear any leftovers first

        // Interaction entity (the clickable hitbox)
        class_1297 spawned = class_1299.field_42623.method_5883(level,
                net.minecraft.class_3730.field_16462);
        if (spawned instanceof class_8150 interaction) {
            interaction.method_5814(m.x, m.y, m.z);
            interaction.method_36456(m.yaw);
            interaction.method_36457(0f);
            interaction.method_5841().method_12778(class_8150.field_42625, 1.0F);
            interaction.method_5841().method_12778(class_8150.field_42626, 2.1F);
            interaction.method_5841().method_12778(class_8150.field_42627, true);
            interaction.method_18382();
            interaction.method_5780(TAG);
            interaction.method_5780(ID_TAG_PREFIX + m.id);
            interaction.method_5780("refresh_entity_misc");
            level.method_8649(interaction);
        }

        // One Armor Stand per line of m.text (stacked upward). The name is visible only
        // if at least one player is nearby; otherwise it stays hidden until a player approaches.
        boolean showText = anyPlayerInTextRange(server.method_3760().method_14571(), m, level);
        String[] lines = splitLines(m.text);
        int count = lines.length;
        for (int li = 0; li < count; li++) {
            class_1297 standEntity = class_1299.field_6131.method_5883(level,
                    net.minecraft.class_3730.field_16462);
            if (standEntity instanceof net.minecraft.class_1531 stand) {
                // line 0 is the top; the last line sits closest to the mannequin.
                double y = m.y + TEXT_RAISE + (count - 1 - li) * LINE_SPACING;
                stand.method_5814(m.x, y, m.z);
                stand.method_36456(m.yaw);
                stand.method_5648(true);   // invisible
                stand.method_5875(true);
                stand.method_5803(true);
                stand.method_5684(true);
                stand.method_5665(TextFormat.parseLine(lines[li]));
                stand.method_5880(showText);
                stand.method_5780(TAG);
                stand.method_5780(ID_TAG_PREFIX + m.id);
                stand.method_5780("refresh_entity_misc");
                level.method_8649(stand);
            }
        }
        // Recording the state chosen at spawn keeps tick from toggling the new stands again on its
        // next pass.
        textShownState.put(m.id, showText);
        m.spawnedEntities = true;
    }

    /** Split stored text ("\n" literal or real newline) into lines. */
    private static String[] splitLines(String text) {
        if (text == null || text.isEmpty()) return new String[0];
        // A limit of -1 keeps trailing empty lines, so "a\nb\n" gives ["a", "b", ""]. Null or
        // empty text gives zero lines, and so no stands.
        return text.replace("\\n", "\n").split("\n", -1);
    }

    private void despawnEntities(Mannequin m, class_3218 level) {
        String idTag = ID_TAG_PREFIX + m.id;
        // This box is smaller than the one in setTextVisible: it reaches 5 blocks up and 1.5
        // sideways. The top stand of 19 lines sits at 4.86.
        net.minecraft.class_238 box = new net.minecraft.class_238(m.x - 1.5, m.y - 3, m.z - 1.5,
                m.x + 1.5, m.y + 5, m.z + 1.5);
        for (class_1297 e : level.method_8333(null, box,
                entity -> entity.method_5752().contains(TAG) && entity.method_5752().contains(idTag))) {
            e.method_31472();
        }
        m.spawnedEntities = false;
    }

    // ----------------------------------------------------------------------
    // Interaction -> command
    // ----------------------------------------------------------------------

    /** Returns true if the event was consumed (so vanilla does not continue). */
    public boolean handleInteract(class_1657 player, class_1268 hand,
                                  class_1297 entity) {
        if (hand != class_1268.field_5808) return false;   // main hand only
        if (!entity.method_5752().contains(TAG)) return false;
        // Only the hitbox is clickable; the text stands carry the same tag but are ignored here.
        if (entity.method_5864() != class_1299.field_42623) return false;
        if (!(player instanceof class_3222 serverPlayer)) return false;

        String id = extractId(entity);
        if (id == null) return false;
        Mannequin m = mannequins.get(id);
        if (m == null) return false;

        // The duplicate check runs before the cooldown, so a repeat neither shows the wait message
        // nor touches the timestamp. A repeat counts only within the same server tick: the game
        // fires the callback twice for one click.
        if (isDuplicateInteract(serverPlayer, entity)) return true;
        if (onCooldown(serverPlayer, m)) return true;

        runCommand(m, serverPlayer);
        return true;
    }

    /** True when the player's previous interaction was with this same entity in this same tick. */
    private boolean isDuplicateInteract(class_3222 player, class_1297 entity) {
        String key = entity.method_73183().method_75260() + ":" + entity.method_5628() + "@" + server.method_3780();
        String prev = lastInteract.put(player.method_5667(), key);
        return key.equals(prev);
    }

    private boolean onCooldown(class_3222 player, Mannequin m) {
        // Seconds to milliseconds, e.g. 1.5 gives 1500. Values under 1 ms truncate to 0 and
        // disable the cooldown.
        long cdMs = (long) (config.commandCooldownSeconds * 1000.0);
        if (cdMs <= 0) return false;
        long now = System.currentTimeMillis();
        String key = player.method_5667() + "|" + m.id;
        Long last = cooldowns.get(key);
        if (last != null && now - last < cdMs) {
            if (config.showCooldownMessage) {
                // Rounds remaining milliseconds up to whole seconds: 1500 ms gives 2, 1000 ms
                // gives 1, 1 ms gives 1.
                long remain = (cdMs - (now - last) + 999) / 1000;
                player.method_64398(class_2561.method_43470("Please wait " + remain + "s.")
                        .method_27694(s -> s.method_10977(net.minecraft.class_124.field_1054)));
            }
            return true;
        }
        // The timestamp is written only when the command is allowed, so blocked clicks do not
        // extend the wait.
        cooldowns.put(key, now);
        return false;
    }

    private String extractId(class_1297 entity) {
        for (String t : entity.method_5752()) {
            // The first tag with the prefix gives the id.
            if (t.startsWith(ID_TAG_PREFIX)) return t.substring(ID_TAG_PREFIX.length());
        }
        return null;
    }

    /** Execute the mannequin's command as the clicking player. */
    public void runCommand(Mannequin m, class_3222 clicker) {
        if (m.command == null || m.command.isBlank()) return;
        // Only one leading slash is stripped.
        String cmd = m.command.startsWith("/") ? m.command.substring(1) : m.command;
        try {
            net.minecraft.class_2168 source = server.method_3739()
                    .method_9232(clicker)
                    .method_9227(clicker.method_51469())
                    .method_9208(clicker.method_73189())
                    .method_9217();
            server.method_3734().method_44252(source, cmd);
        } catch (RuntimeException e) {
            LOGGER.warn("Mannequin '{}' command failed: {}", m.id, e.toString());
        }
    }

    // ----------------------------------------------------------------------
    // Chunk events
    // ----------------------------------------------------------------------

    public void onChunkLoad(class_3218 level, class_1923 pos) {
        for (Mannequin m : mannequins.values()) {
            if (matchesLevel(m, level) && chunkOf(m).equals(pos)) {
                // Spawning is queued as a server task instead of running inside the chunk-load
                // callback.
                server.execute(() -> spawnEntities(m, level));
            }
        }
    }

    public void onChunkUnload(class_3218 level, class_1923 pos) {
        for (Mannequin m : mannequins.values()) {
            // Only the flag is cleared; spawnEntities removes leftovers when the chunk loads
            // again.
            if (matchesLevel(m, level) && chunkOf(m).equals(pos)) m.spawnedEntities = false;
        }
    }

    private void trySpawnIfLoaded(Mannequin m) {
        class_3218 level = resolveLevel(m);
        if (level == null) return;
        // An unloaded position is left to onChunkLoad.
        if (level.method_8477(net.minecraft.class_2338.method_49637(m.x, m.y, m.z))) spawnEntities(m, level);
    }

    private class_1923 chunkOf(Mannequin m) {
        return new class_1923(net.minecraft.class_2338.method_49637(m.x, m.y, m.z));
    }

    // ----------------------------------------------------------------------
    // Level resolution / lookup helpers
    // ----------------------------------------------------------------------

    private class_3218 resolveLevel(Mannequin m) {
        net.minecraft.class_2960 loc = net.minecraft.class_2960.method_60654(
                m.dimension == null ? "minecraft:overworld" : m.dimension);
        net.minecraft.class_5321<net.minecraft.class_1937> key =
                net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41223, loc);
        return server.method_3847(key);
    }

    private boolean matchesLevel(Mannequin m, class_3218 level) {
        return level.method_27983().method_29177().toString()
                .equals(m.dimension == null ? "minecraft:overworld" : m.dimension);
    }

    public boolean exists(String id) { return mannequins.containsKey(id); }

    /**
     * A live view of the map, not a copy.
     */
    public java.util.Collection<Mannequin> all() { return mannequins.values(); }

    // ----------------------------------------------------------------------
    // Mutations used by Commands
    // ----------------------------------------------------------------------

    public boolean create(class_3222 creator, String id, String skinName, String text) {
        // An existing id is rejected without changes.
        if (mannequins.containsKey(id)) return false;
        class_3218 level = creator.method_51469();
        Mannequin m = new Mannequin(id, skinName,
                level.method_27983().method_29177().toString(),
                creator.method_23317(), creator.method_23318(), creator.method_23321(),
                creator.method_36454(), "",
                text == null ? "" : text);
        mannequins.put(id, m);
        prepareFakePlayer(m);
        trySpawnIfLoaded(m);
        save();
        return true;
    }

    public boolean remove(String id) {
        Mannequin m = mannequins.remove(id);
        if (m == null) return false;
        class_3218 level = resolveLevel(m);
        if (level != null) despawnEntities(m, level);
        for (class_3222 viewer : new ArrayList<>(server.method_3760().method_14571())) {
            if (m.viewers().contains(viewer.method_5667())) hideFrom(m, viewer);
        }
        try {
            if (m.profile != null) {
                // The team entry is removed by the same name it was added under. The recomputed
                // name covers a fake player that was never built.
                server.method_3845().method_1195(m.profile.name());
            } else {
                server.method_3845().method_1195(fakeProfileName(m));
            }
        } catch (Throwable ignored) { }
        save();
        return true;
    }

    public boolean setText(String id, String text) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        // The literal backslash-n is turned into a real newline before storing.
        m.text = text == null ? "" : text.replace("\\n", "\n");
        respawnText(m);
        save();
        return true;
    }

    /** Re-spawn the mannequin's entities so the new text is shown. */
    private void respawnText(Mannequin m) {
        class_3218 level = resolveLevel(m);
        if (level == null) return;
        if (!level.method_8477(net.minecraft.class_2338.method_49637(m.x, m.y, m.z))) return; // not loaded -> spawnEntities runs on chunk load
        spawnEntities(m, level);
    }

    public Mannequin get(String id) { return mannequins.get(id); }

    /** Current text of a mannequin as lines ("\n"-split); empty list if unknown. */
    public List<String> getLines(String id) {
        Mannequin m = mannequins.get(id);
        if (m == null) return new ArrayList<>();
        return new ArrayList<>(java.util.Arrays.asList(splitLines(m.text)));
    }

    /** Store the new text, re-spawn the per-line stands, then persist. */
    private void applyLines(Mannequin m, List<String> lines) {
        // Joined with real newlines. A line holding a literal backslash-n is split into two lines
        // on the next read.
        m.text = String.join("\n", lines);
        respawnText(m);
        save();
    }

    public boolean addLine(String id, String line) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        List<String> lines = new ArrayList<>(java.util.Arrays.asList(splitLines(m.text)));
        // A null line is added as an empty line.
        lines.add(line == null ? "" : line);
        applyLines(m, lines);
        return true;
    }

    public boolean setLine(String id, int index, String line) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        List<String> lines = new ArrayList<>(java.util.Arrays.asList(splitLines(m.text)));
        // The index is zero-based. Out of range returns false and leaves the text unchanged.
        if (index < 0 || index >= lines.size()) return false;
        lines.set(index, line == null ? "" : line);
        applyLines(m, lines);
        return true;
    }

    public boolean removeLine(String id, int index) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        List<String> lines = new ArrayList<>(java.util.Arrays.asList(splitLines(m.text)));
        if (index < 0 || index >= lines.size()) return false;
        lines.remove(index);
        applyLines(m, lines);
        return true;
    }

    /** Move this mannequin to the given player's location and facing. */
    public boolean moveHere(class_3222 player, String id) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        class_3218 oldLevel = resolveLevel(m);
        // Despawn before the coordinates change, because despawnEntities searches a box around the
        // stored m.x, m.y, m.z.
        if (oldLevel != null) despawnEntities(m, oldLevel);
        for (class_3222 viewer : new ArrayList<>(server.method_3760().method_14571())) {
            // Hide before prepareFakePlayer, which clears fakePlayer; after that, hideFrom could
            // no longer send removal packets for the old entity.
            if (m.viewers().contains(viewer.method_5667())) hideFrom(m, viewer);
        }
        m.x = player.method_23317();
        m.y = player.method_23318();
        m.z = player.method_23321();
        m.yaw = player.method_36454();
        m.dimension = player.method_51469().method_27983().method_29177().toString();
        prepareFakePlayer(m);
        trySpawnIfLoaded(m);
        save();
        return true;
    }

    /** Teleport the issuing player to this mannequin's stored location. */
    public boolean teleportTo(class_3222 player, String id) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        String cmd = "execute in " + (m.dimension == null ? "minecraft:overworld" : m.dimension) + " run tp "
                + player.method_5820() + " " + m.x + " " + m.y + " " + m.z;
        try {
            server.method_3734().method_44252(server.method_3739().method_9217(), cmd);
            return true;
        } catch (Throwable t) {
            LOGGER.warn("Teleport to mannequin '{}' failed: {}", id, t.toString());
            return false;
        }
    }

    public boolean setCommand(String id, String command) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        // The command is only parsed when a player clicks.
        m.command = command == null ? "" : command;
        save();
        return true;
    }

    /** Change the skin player, re-resolve it, and rebuild the fake player. */
    public boolean setSkin(String id, String skinName) {
        Mannequin m = mannequins.get(id);
        if (m == null) return false;
        m.skinName = skinName;
        for (class_3222 viewer : new ArrayList<>(server.method_3760().method_14571())) {
            if (m.viewers().contains(viewer.method_5667())) hideFrom(m, viewer);
        }
        prepareFakePlayer(m); // rebuilds the fake player and shows it to players in range
        save();
        return true;
    }

    public void reload() {
        this.config = MannequinConfig.load();
        // Cleared, so every player can click again right away under the new cooldown.
        cooldowns.clear();
        for (Mannequin m : mannequins.values()) {
            for (class_3222 viewer : new ArrayList<>(server.method_3760().method_14571())) {
                if (m.viewers().contains(viewer.method_5667())) hideFrom(m, viewer);
            }
            class_3218 level = resolveLevel(m);
            if (level != null) despawnEntities(m, level);
        }
        // Rebuilds everything from the file. onStart calls load, which replaces every Mannequin
        // object, so viewers are hidden and entities despawned first, while the old objects are
        // still reachable; a mannequin no longer in the file leaves nothing behind.
        onStart();
    }
}
