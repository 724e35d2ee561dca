/*
 * Runs timed boss events for each level. Random rolls on player ticks, lantern-battery breaks and
 * commands each add an entry to the shared ACTIVE list through start, which allows one entry per
 * type per level. Server ticks then count each entry's warmup down, spawn its boss and watch that
 * boss until it dies, vanishes or is stopped. The death handler only sets a flag, and the next
 * tick reads it to choose the closing message.
 */
package net.zenravia.palladiumcosmos;

import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Cosmic boss events: rolled at random on player ticks in matching dimensions,
 * or triggered by breaking a lantern battery. Each event warns, counts down,
 * then spawns its boss near the nearest player.
 *
 * State is kept in memory per level and cleared when the server stops.
 */
public final class CosmicEvents {

  /** Master switch; flip via /gamerule doCosmicBossEvents. */
  public static GameRules.Key<GameRules.BooleanValue> RULE;

  /**
   * Each constant binds the id used in commands and translation keys, a boss kind, a dimension
   * test and a per-roll chance. Random rolls try the constants in declaration order and start at
   * most one, so in Marvel dimensions GALACTUS is rolled first.
   */
  public enum Type {
    GALACTUS("galactus", null, MARVEL, 0.10),
    ARISHEM("arishem", CosmicBoss.Kind.ARISHEM, MARVEL, 0.06),
    DOOM("doom", CosmicBoss.Kind.DOOM, MARVEL, 0.06),
    DARKSEID("darkseid", CosmicBoss.Kind.DARKSEID, in("apokolips"), 0.10),
    SINESTRO("sinestro", CosmicBoss.Kind.SINESTRO, in("korugar", "qward"), 0.10),
    ATROCITUS("atrocitus", CosmicBoss.Kind.ATROCITUS, in("ysmault"), 0.10),
    LARFLEEZE("larfleeze", CosmicBoss.Kind.LARFLEEZE, in("okaara"), 0.10);

    public final String id;
    /** null = reuse HeroBoss.GALACTUS. */
    final CosmicBoss.Kind kind;
    /**
     * Tested for random rolls and battery triggers; commandStart never consults it, so a command
     * can start any event in any level.
     */
    final Predicate<ResourceKey<Level>> where;
    /** Chance per roll. */
    final double chance;

    Type(String id, CosmicBoss.Kind kind, Predicate<ResourceKey<Level>> where, double chance) {
      this.id = id; this.kind = kind; this.where = where; this.chance = chance;
    }

    /**
     * Also feeds the countdown name and the HeroBoss.alreadyExists checks, so the null-kind case
     * must stay in step with HeroBoss.GALACTUS.
     */
    EntityType<? extends Mob> entity() {
      return kind == null ? HeroBoss.GALACTUS.get() : CosmicBoss.type(kind);
    }

    /** Sky-scale bosses arrive farther out and 20 blocks up; player-scale ones
     * arrive closer and 6 blocks up. */
    boolean giant() {
      return kind == null || kind.giant;
    }

    /**
     * Case-insensitive linear scan that returns null when nothing matches; both commands turn that
     * null into the unknown-event error.
     */
    static Type byId(String id) {
      for (Type type : values()) if (type.id.equalsIgnoreCase(id)) return type;
      return null;
    }
  }

  /** Paths with a namespace are taken as-is; bare paths are in this mod's namespace. */
  private static Predicate<ResourceKey<Level>> in(String... paths) {
    // The set is built once, when the enum constant is created, so "apokolips" becomes
    // palladiumcosmos:apokolips and the predicate only tests membership of the level key's id.
    Set<ResourceLocation> set = new HashSet<>();
    for (String path : paths)
      set.add(path.contains(":") ? new ResourceLocation(path) : new ResourceLocation("palladiumcosmos", path));
    return key -> set.contains(key.m_135782_());
  }

  /**
   * Marvel dimensions are decided by SpaceTravel.isMarvelGalaxy, not by a fixed list.
   */
  private static final Predicate<ResourceKey<Level>> MARVEL = key -> SpaceTravel.isMarvelGalaxy(key.m_135782_());

  /** One live event; boss is set once it has arrived. */
  private static final class Active {
    final Type type;
    final ResourceKey<Level> level;
    final Vec3 origin;
    /**
     * Ticks left before arrival, lowered by one on each server tick; listOurs shows it in whole
     * seconds.
     */
    int warmup;
    /**
     * Stays null while warming up; arrive sets it, which switches the entry into the watching
     * branch of tick.
     */
    UUID boss;
    /**
     * Set only by onDeath; tick reads it on its next pass and then ends the event as defeated.
     */
    boolean defeated;

    Active(Type type, ResourceKey<Level> level, Vec3 origin, int warmup) {
      this.type = type; this.level = level; this.origin = origin; this.warmup = warmup;
    }

    boolean begun() {
      return boss != null;
    }
  }

  /**
   * Shared by ticks, event handlers and commands; entries are only removed through iterators
   * inside loops so nothing is skipped mid-scan.
   */
  private static final List<Active> ACTIVE = new ArrayList<>();
  /** Tick cadence of the per-player roll. */
  private static final int ROLL_PERIOD = 6000;
  /**
   * Multiplied by 20 to get ticks, so the default is 200 ticks.
   */
  private static final int DEFAULT_WARMUP = 10; // seconds, command default
  private static final int NATURAL_WARMUP = 30; // seconds, random rolls

  private CosmicEvents() {
  }

  /**
   * Must run before random rolls can happen: while RULE is null, onPlayerTick skips rolling
   * entirely.
   */
  static void init() {
    RULE = GameRules.m_46189_("doCosmicBossEvents", GameRules.Category.MOBS, GameRules.BooleanValue.m_46250_(true));
  }

  // ===== Lifecycle =====

  /** @return false if that event is already running in the level */
  static boolean start(ServerLevel level, Type type, Vec3 origin, int warmupTicks) {
    // A duplicate returns false before anything is added or announced; warmupTicks is stored
    // unchanged, so callers supply a positive count.
    if (running(level, type)) return false;
    ACTIVE.add(new Active(type, level.m_46472_(), origin, warmupTicks));
    // The warning and sound reach only the players in this level.
    broadcast(level, Component.m_237115_("event.palladiumcosmos." + type.id + ".warning")
        .m_130944_(color(type), ChatFormatting.BOLD));
    level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_12554_,
        SoundSource.HOSTILE, 6F, 0.4F);
    return true;
  }

  /** Ends the named event in the level, if live there. */
  static boolean stop(ServerLevel level, Type type) {
    // Removes just the first match, which is the only one because start refuses duplicates.
    for (Iterator<Active> it = ACTIVE.iterator(); it.hasNext(); ) {
      Active event = it.next();
      if (event.type == type && event.level.equals(level.m_46472_())) {
        // Passing false discards a live boss and sends the ".ended" message before the entry
        // leaves the list.
        end(level, event, false);
        it.remove();
        return true;
      }
    }
    return false;
  }

  /** Ends every event in the level; returns how many were live. */
  static int stopAll(ServerLevel level) {
    int count = 0;
    for (Iterator<Active> it = ACTIVE.iterator(); it.hasNext(); ) {
      Active event = it.next();
      if (event.level.equals(level.m_46472_())) {
        end(level, event, false);
        it.remove();
        count++;
      }
    }
    return count;
  }

  /**
   * Matches on type and level key only; bosses already in the world are caught separately by
   * HeroBoss.alreadyExists.
   */
  private static boolean running(ServerLevel level, Type type) {
    for (Active event : ACTIVE) if (event.type == type && event.level.equals(level.m_46472_())) return true;
    return false;
  }

  // ===== Tick =====

  private static void tick(MinecraftServer server) {
    for (Iterator<Active> it = ACTIVE.iterator(); it.hasNext(); ) {
      Active event = it.next();
      ServerLevel level = server.m_129880_(event.level);
      // The stored key no longer resolves to a level, so the entry is dropped without any message.
      if (level == null) {
        it.remove();
        continue;
      }
      if (!event.begun()) {
        // Announces only on whole seconds: a 600-tick warmup shows 30, 20 and 10, then 5 down to 1
        // with a sound; a 160-tick battery warmup shows nothing until 5.
        if (event.warmup % 20 == 0) {
          int seconds = event.warmup / 20;
          if (seconds > 0 && (seconds <= 5 || seconds % 10 == 0)) {
            actionbar(level, Component.m_237110_("event.palladiumcosmos.countdown",
                new Object[]{name(event.type), seconds}).m_130940_(color(event.type)));
            if (seconds <= 5)
              level.m_6263_(null, event.origin.f_82479_, event.origin.f_82480_, event.origin.f_82481_,
                  SoundEvents.f_12208_.m_203334_(), SoundSource.HOSTILE, 4F, 0.5F);
          }
        }
        // Pre-decrement, so a warmup of 1 arrives on the first tick; an entry whose spawn fails
        // leaves without any ended message.
        if (--event.warmup <= 0) {
          if (!arrive(level, event)) it.remove(); // no boss could be created: drop quietly
        }
      } else {
        Entity boss = level.m_8791_(event.boss);
        if (event.defeated || boss == null || !boss.m_6084_()) {
          // A dead or discarded boss ends the event; an unloaded one (null) is
          // only dropped once the level has no players, checked every 200 ticks.
          if (!event.defeated && boss == null) {
            // Keeping the entry lets a later pass find the boss again by UUID.
            if (level.m_46467_() % 200 != 0 || !level.m_6907_().isEmpty()) continue;
          }
          // The defeated flag picks the ".defeated" or ".ended" message in end.
          end(level, event, event.defeated);
          it.remove();
        }
      }
    }
  }

  /** Drops the boss a compass step from the nearest player in range (origin is
   * only the fallback). */
  private static boolean arrive(ServerLevel level, Active event) {
    // Searches 256 blocks around the origin, which is the command source, the rolling player or
    // the broken battery's position.
    Player near = level.m_45924_(event.origin.f_82479_, event.origin.f_82480_, event.origin.f_82481_, 256, false);
    Vec3 center = near != null ? near.m_20182_() : event.origin;
    double angle = level.m_213780_().m_188500_() * Math.PI * 2;
    // Example: a giant boss, angle 0 and a player at (100, 64, 100) gives x 140, z 100; with
    // terrain at 70 there, y is max(70, 64) + 20 = 90.
    double dist = event.type.giant() ? 40 : 18;
    double x = center.f_82479_ + Math.cos(angle) * dist;
    double z = center.f_82481_ + Math.sin(angle) * dist;
    // Spawn above whichever is higher: the terrain or the player.
    double y = Math.max(level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z)), center.f_82480_)
        + (event.type.giant() ? 20 : 6);
    // If the entity type yields no mob, false makes tick drop the entry quietly.
    Mob boss = event.type.entity().m_20615_(level);
    if (boss == null) return false;
    boss.m_7678_(x, y, z, level.m_213780_().m_188501_() * 360F, 0);
    level.m_7967_(boss);
    // Storing the UUID is what marks the event as begun, both for tick and for listOurs.
    event.boss = boss.m_20148_();
    broadcast(level, Component.m_237110_("event.palladiumcosmos." + event.type.id + ".arrived",
        new Object[]{Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)})
        .m_130944_(color(event.type), ChatFormatting.BOLD));
    // CosmicBoss instances choose their own arrival sound; the Galactus entity, not being one,
    // uses a generic sound.
    level.m_6263_(null, x, y, z,
        boss instanceof CosmicBoss cosmic ? cosmic.arrivalSound() : SoundEvents.f_11894_,
        SoundSource.HOSTILE, 8F, 0.5F);
    level.m_6263_(null, x, y, z, SoundEvents.f_12090_, SoundSource.HOSTILE, 6F, 0.6F);
    return true;
  }

  /**
   * Only a begun, undefeated event has its boss discarded; a warmup that is stopped just
   * broadcasts the ended message.
   */
  private static void end(ServerLevel level, Active event, boolean defeated) {
    // "Defeated" requires the entity to have actually died (LivingDeathEvent
    // handler sets the flag); discard-despawns count as "ended".
    if (event.begun() && !defeated) {
      Entity boss = level.m_8791_(event.boss);
      if (boss != null && boss.m_6084_()) boss.m_146870_();
    }
    String key = "event.palladiumcosmos." + event.type.id + (defeated ? ".defeated" : ".ended");
    broadcast(level, Component.m_237115_(key).m_130940_(color(event.type)));
  }

  // ===== Helpers =====

  private static Component name(Type type) {
    // The countdown names the boss through a translation key taken from its entity type.
    return Component.m_237115_(type.entity().m_20675_());
  }

  /**
   * The switch expression has no default, so each new Type constant needs a case here or the class
   * will not compile.
   */
  static ChatFormatting color(Type type) {
    return switch (type) {
      case GALACTUS -> ChatFormatting.LIGHT_PURPLE;
      case ARISHEM, ATROCITUS -> ChatFormatting.RED;
      case DOOM -> ChatFormatting.DARK_GREEN;
      case DARKSEID -> ChatFormatting.DARK_RED;
      case SINESTRO -> ChatFormatting.YELLOW;
      case LARFLEEZE -> ChatFormatting.GOLD;
    };
  }

  /**
   * Reaches only this level's players, so events in other dimensions stay silent here.
   */
  private static void broadcast(ServerLevel level, Component message) {
    for (ServerPlayer player : level.m_6907_()) player.m_213846_(message);
  }

  private static void actionbar(ServerLevel level, Component message) {
    for (ServerPlayer player : level.m_6907_()) player.m_5661_(message, true);
  }

  // ===== Command =====

  static final SuggestionProvider<CommandSourceStack> IDS =
      (context, builder) -> SharedSuggestionProvider.m_82981_(
          Arrays.stream(Type.values()).map(type -> type.id), builder);

  /**
   * A negative seconds value means DEFAULT_WARMUP; 0 gives 0 ticks, clamped to 1, so the boss
   * arrives on the next server tick and the reply says 0.
   */
  static int commandStart(CommandSourceStack source, String id, int seconds) {
    Type type = Type.byId(id);
    if (type == null) {
      source.m_81352_(Component.m_237110_("command.palladiumcosmos.event.unknown", new Object[]{id}));
      return 0;
    }
    ServerLevel level = source.m_81372_();
    int ticks = (seconds >= 0 ? seconds : DEFAULT_WARMUP) * 20;
    // A false return only means that type already runs in this level; the command skips the
    // dimension and alreadyExists checks.
    if (!start(level, type, source.m_81371_(), Math.max(ticks, 1))) {
      source.m_81352_(Component.m_237110_("command.palladiumcosmos.event.running", new Object[]{id}));
      return 0;
    }
    source.m_288197_(() -> Component.m_237110_("command.palladiumcosmos.event.started",
        new Object[]{id, ticks / 20}), true);
    return 1;
  }

  /**
   * Fails with not_running when no entry of that type lives in the source's level.
   */
  static int commandStop(CommandSourceStack source, String id) {
    Type type = Type.byId(id);
    if (type == null) {
      source.m_81352_(Component.m_237110_("command.palladiumcosmos.event.unknown", new Object[]{id}));
      return 0;
    }
    if (!stop(source.m_81372_(), type)) {
      source.m_81352_(Component.m_237110_("command.palladiumcosmos.event.not_running", new Object[]{id}));
      return 0;
    }
    source.m_288197_(() -> Component.m_237110_("command.palladiumcosmos.event.stopped", new Object[]{id}), true);
    return 1;
  }

  /**
   * Returns the number of events listed, so the command result is 0 when the level has none.
   */
  static int commandList(CommandSourceStack source) {
    int count = listOurs(source);
    if (count == 0)
      source.m_288197_(() -> Component.m_237115_("command.palladiumcosmos.event.none")
          .m_130940_(ChatFormatting.GRAY), false);
    return count;
  }

  /**
   * Seconds use integer division, so a warmup of 159 ticks is shown as 7.
   */
  private static int listOurs(CommandSourceStack source) {
    int count = 0;
    for (Active event : ACTIVE) {
      if (!event.level.equals(source.m_81372_().m_46472_())) continue;
      count++;
      Component state = event.begun()
          ? Component.m_237115_("command.palladiumcosmos.event.state_active").m_130940_(ChatFormatting.GREEN)
          : Component.m_237110_("command.palladiumcosmos.event.state_warmup", new Object[]{event.warmup / 20})
              .m_130940_(ChatFormatting.YELLOW);
      source.m_288197_(() -> Component.m_237113_("- " + event.type.id + " ").m_7220_(state), false);
    }
    return count;
  }

  // ===== Battery triggers =====

  private record Battery(String block, Type type) {
  }

  /** Lantern batteries whose removal summons the matching boss. */
  private static final List<Battery> BATTERIES = List.of(
      new Battery("foi1ys_lanterns:yellow_lantern_battery", Type.SINESTRO),
      new Battery("foi1ys_lanterns:red_lantern_battery", Type.ATROCITUS),
      new Battery("foi1ys_lanterns:orange_lantern_battery", Type.LARFLEEZE));
  /** Eight seconds of warmup. */
  private static final int BATTERY_WARMUP = 160;

  /**
   * Needs an exact block id match and the type's dimension; the first matching battery decides,
   * and a running event or existing boss ends the call with no taunt.
   */
  static void batteryTaken(ServerLevel level, BlockPos pos, String block, Player thief) {
    for (Battery battery : BATTERIES) {
      if (!battery.block.equals(block) || !battery.type.where.test(level.m_46472_())) continue;
      if (running(level, battery.type) || HeroBoss.alreadyExists(level, battery.type.entity())) return;
      Component taunt = Component.m_237110_("event.palladiumcosmos." + battery.type.id + ".battery",
              new Object[]{thief.m_5446_()})
          .m_130944_(color(battery.type), ChatFormatting.ITALIC);
      broadcast(level, taunt);
      // The result is ignored because running was checked just above.
      start(level, battery.type, Vec3.m_82512_(pos), BATTERY_WARMUP);
      return;
    }
  }

  // ===== Event wiring =====

  public static final class Events {

    private Events() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
      // The empty check skips tick entirely when no event is live.
      if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;
      tick(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
      // Each player rolls on their own tick count, so more players mean more rolls.
      if (player.f_19797_ % ROLL_PERIOD != 0 || player.m_5833_()) return;
      ServerLevel level = player.m_284548_();
      if (RULE == null || !level.m_46469_().m_46207_(RULE)) return;
      for (Type type : Type.values()) {
        if (!type.where.test(level.m_46472_())) continue;
        // Each type draws separately; in a Marvel dimension with no blocks the chance that nothing
        // starts is 0.9 × 0.94 × 0.94 ≈ 0.795, so about 20.5% per roll.
        if (player.m_217043_().m_188500_() >= type.chance) continue;
        if (running(level, type) || HeroBoss.alreadyExists(level, type.entity())) continue;
        // NATURAL_WARMUP gives 600 ticks, and the event centres on the rolling player's position.
        start(level, type, player.m_20182_(), NATURAL_WARMUP * 20);
        return;
      }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
      LivingEntity dead = event.getEntity();
      // Only HeroBoss entities can mark an event defeated; all others return here.
      if (dead.m_9236_().f_46443_ || !(dead instanceof HeroBoss)) return;
      // Warming-up entries hold a null boss, so the UUID comparison never matches them.
      for (Active active : ACTIVE) if (dead.m_20148_().equals(active.boss)) active.defeated = true;
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
      // Battery triggers need a server level and a breaking player.
      if (!(event.getLevel() instanceof ServerLevel level) || event.getPlayer() == null) return;
      ResourceLocation key = ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_());
      // The namespace filter is cheap; batteryTaken then compares the full block id.
      if (key == null || !key.m_135827_().equals("foi1ys_lanterns")) return;
      batteryTaken(level, event.getPos(), key.toString(), event.getPlayer());
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
      ACTIVE.clear(); // don't carry events into the next world
    }
  }
}
