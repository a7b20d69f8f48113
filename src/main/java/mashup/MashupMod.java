/*
 * Registers the mod's blocks, items, block entity types, menu types, network payloads and world
 * feature at startup, and hooks its server-side events. onInitialize loads the Sheets tables
 * first, because later steps read their unlock map and deposit list. It then registers content
 * group by group. Items that must be researched are wrapped in GatedBlockItem with an unlock key
 * from that map, and a missing key throws and aborts startup. Registered objects are kept in
 * public static fields for other classes, and tick and join callbacks drive the power grid,
 * research, deposit hints and the one-time starter items.
 */
package mashup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import mashup.belt.BeltBlock;
import mashup.belt.BeltBlockEntity;
import mashup.belt.JunctionBlock;
import mashup.belt.JunctionBlockEntity;
import mashup.belt.LiftBlock;
import mashup.belt.LiftBlockEntity;
import mashup.build.BuildServer;
import mashup.build.FoundationBlock;
import mashup.build.FoundationItem;
import mashup.build.Foundations;
import mashup.gui.MachineMenu;
import mashup.gui.MamMenu;
import mashup.gui.ShopMenu;
import mashup.gui.SinkMenu;
import mashup.gui.StorageMenu;
import mashup.hub.HubBlock;
import mashup.hub.HubBlockEntity;
import mashup.hub.HubBoxItem;
import mashup.hub.HubServer;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineDef;
import mashup.machine.MachinePorts;
import mashup.power.BurnerMenu;
import mashup.power.PowerGrid;
import mashup.power.PowerPayloads;
import mashup.power.PowerPoleBlock;
import mashup.power.PowerPoleBlockEntity;
import mashup.research.Research;
import mashup.station.StationMenu;
import mashup.storage.PersonalBoxBlock;
import mashup.storage.PersonalBoxBlockEntity;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_1972;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_239;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_6908;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class MashupMod implements ModInitializer {
  /**
   * Namespace for every identifier built here from a namespace and a path; deposit ids are the
   * exception, since they are parsed whole from the sheet.
   */
  public static final String ID = "satisfactory_tiers";
  /**
   * These static fields are filled only inside onInitialize and stay null until it has run, so
   * readers must not touch them during earlier class loading.
   */
  public static class_2248 TERMINAL, HUB, POWER_POLE;
  public static class_2591<PowerPoleBlockEntity> POWER_POLE_BE;
  public static class_2591<HubBlockEntity> HUB_BE;
  public static class_1792 BOOK, CHAINSAW, SCANNER;
  public static class_2248 PERSONAL_BOX;
  public static class_2591<PersonalBoxBlockEntity> PERSONAL_BOX_BE;
  public static class_2248 BELT, BELT2;
  public static class_2591<BeltBlockEntity> BELT_BE;
  public static class_2591<MachineBlockEntity> MACHINE_BE;
  public static class_1792 BELT_ITEM, BELT2_ITEM;
  public static class_2248 LIFT1, LIFT2;
  public static class_2591<LiftBlockEntity> LIFT_BE;
  public static class_2248 SPLITTER, MERGER;
  public static class_2591<JunctionBlockEntity> JUNCTION_BE;

  private static class_4970.class_2251 props() {
    return class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9629(3, 6).method_29292();
  }

  @Override
  public void onInitialize() {
    // Must come first: every UNLOCK_BY_RESULT lookup and the DEPOSITS loop below read tables that
    // this call fills.
    Sheets.load();
    BuildServer.register();
    HubServer.register();

    // Hardness -1 makes the terminal unbreakable in survival, and resistance 3,600,000 keeps
    // explosions from destroying it; the hub, foundations, lifts and non-equipment machines reuse
    // this pair.
    TERMINAL = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "milestone_terminal"),
        new TerminalBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
            .method_9629(-1F, 3_600_000F)));
    class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "milestone_terminal"),
        new class_1747(TERMINAL, new class_1792.class_1793()));

    HUB = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "hub"),
        new HubBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15987)
            .method_9629(-1F, 3_600_000F).method_9626(class_2498.field_11533).method_22488()));
    // Stack size 1; the local is kept because the join handler at the end gives each new player
    // one of these.
    class_1792 hubBox = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "hub"),
        new HubBoxItem(new class_1792.class_1793().method_7889(1)));
    HUB_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "hub"),
        FabricBlockEntityTypeBuilder.create(HubBlockEntity::new, HUB).build());
    ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(e -> e.method_45421(hubBox));

    // Фундамент — отдельный блок на каждую высоту.
    for (int h : Foundations.HEIGHTS) {
      // Each height in Foundations.HEIGHTS gets its own id, "foundation_" followed by the number.
      // The same h goes to the block and to the BLOCKS map, so BLOCKS.get(h) returns the block for
      // that height.
      String fid = "foundation_" + h;
      FoundationBlock fb = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, fid),
          new FoundationBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
              .method_9629(-1F, 3_600_000F).method_9626(class_2498.field_11533).method_42327(), h));
      class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, fid),
          new FoundationItem(fb, new class_1792.class_1793()));
      Foundations.BLOCKS.put(h, fb);
    }

    // Конвейерная лента
    BELT = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "conveyor_belt"),
        new BeltBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
            .method_9629(1.5F, 6.0F).method_9626(class_2498.field_11533).method_22488()));
    BELT2 = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "conveyor_belt_mk2"),
        new BeltBlock.Mk2(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
            .method_9629(1.5F, 6.0F).method_9626(class_2498.field_11533).method_22488()));
    // One block entity type is shared by both belt tiers, so a BeltBlockEntity can exist on either
    // block.
    BELT_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "conveyor_belt"),
        FabricBlockEntityTypeBuilder.create(BeltBlockEntity::new, BELT, BELT2).build());
    // Vanilla skips a block's onUseWithItem for a sneaking player holding an item, so a sneaking
    // player's use on a belt goes to the belt's own rule through this callback.
    UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
      // Only a sneaking player who is not a spectator and targets a belt is handled; every other
      // use returns PASS so normal processing continues untouched.
      class_2680 state = world.method_8320(hit.method_17777());
      if (!player.method_5715() || player.method_7325()
          || !(state.method_26204() instanceof BeltBlock)) return class_1269.field_5811;
      // The belt state's item-use result is converted to the callback's result type, so the belt
      // decides what the sneaking use does.
      return state.method_55780(player.method_5998(hand), world, player, hand, hit).method_55645();
    });
    // Предметы-сегменты — с разблокировкой
    String beltUnlock = Sheets.UNLOCK_BY_RESULT.get(ID + ":conveyor_belt");
    if (beltUnlock == null) {
      throw new IllegalStateException("Нет разблокировки для conveyor_belt");
    }
    BELT_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "conveyor_belt"),
        new GatedBlockItem(BELT, new class_1792.class_1793(), beltUnlock));
    String belt2Unlock = Sheets.UNLOCK_BY_RESULT.get(ID + ":conveyor_belt_mk2");
    if (belt2Unlock == null) {
      throw new IllegalStateException("Нет разблокировки для conveyor_belt_mk2");
    }
    BELT2_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "conveyor_belt_mk2"),
        new GatedBlockItem(BELT2, new class_1792.class_1793(), belt2Unlock));

    // Лифты конвейера
    class_4970.class_2251 liftSettings = class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
        .method_9629(-1F, 3_600_000F).method_9626(class_2498.field_11533).method_22488().method_42327();
    LIFT1 = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "conveyor_lift_mk1"),
        new LiftBlock.Mk1(liftSettings));
    LIFT2 = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "conveyor_lift_mk2"),
        new LiftBlock.Mk2(liftSettings));
    LIFT_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "conveyor_lift"),
        FabricBlockEntityTypeBuilder.create(LiftBlockEntity::new, LIFT1, LIFT2).build());
    // Item transfer into a lift from a given side is answered by that lift's intake storage for
    // the side, which is how neighbouring blocks feed it.
    ItemStorage.SIDED.registerForBlockEntity((be, side) -> be.intake(side), LIFT_BE);
    // Lift items are plain FoundationItems, not gated; each finds its block by looking up the id
    // registered just above, so this loop must stay after the lift blocks.
    for (String lid : new String[] { "conveyor_lift_mk1", "conveyor_lift_mk2" })
      class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, lid), new FoundationItem(
          class_7923.field_41175.method_10223(class_2960.method_60655(ID, lid)), new class_1792.class_1793()));

    // Сплиттер и мерджер
    class_4970.class_2251 junction = class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
        .method_9629(3, 6).method_9626(class_2498.field_11533).method_22488();
    SPLITTER = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "splitter"),
        new JunctionBlock.Splitter(junction));
    MERGER = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "merger"),
        new JunctionBlock.Merger(junction));
    JUNCTION_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "junction"),
        FabricBlockEntityTypeBuilder.create(JunctionBlockEntity::new, SPLITTER, MERGER).build());
    // The splitter and merger items look up their blocks by id, so the loop depends on those
    // blocks being registered first; each needs its own unlock key or startup throws.
    for (String name : new String[] { "splitter", "merger" }) {
      String junctionUnlock = Sheets.UNLOCK_BY_RESULT.get(ID + ":" + name);
      if (junctionUnlock == null) {
        throw new IllegalStateException("Нет разблокировки для " + name);
      }
      class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, name),
          new GatedBlockItem(class_7923.field_41175.method_10223(class_2960.method_60655(ID, name)),
              new class_1792.class_1793(), junctionUnlock));
    }

    // Блоки машин: контроллер и part на каждую машину + блок-предмет.
    // item/part прописаны в MachineDef.
    List<class_2248> controllers = new ArrayList<>();
    for (MachineDef d : MachineDef.ALL) {
      d.footprint();
      // Equipment machines break normally (hardness 3, resistance 6); any other machine gets -1
      // and 3,600,000, the unbreakable pair used above.
      float hard = d.isEquipment() ? 3 : -1f, resist = d.isEquipment() ? 6 : 3_600_000f;
      // The controller takes the machine's id, and the part block built by partFactory takes
      // shortName plus "_part"; both blocks are stored back into the definition.
      d.controller = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, d.id),
          d.controllerFactory.apply(
              class_4970.class_2251.method_9637().method_31710(class_3620.field_15987).method_9629(hard, resist)
                  .method_9626(class_2498.field_11533).method_22488()));
      d.part = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, d.shortName + "_part"),
          d.partFactory.apply(
              class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9629(hard, resist)
                  .method_9626(class_2498.field_11533).method_22488().method_42327()));
      // рама Хаба разблокируется по ключу hub
      String unlock = Sheets.UNLOCK_BY_RESULT.get(ID + ":" + (d == MachineDef.HUB_FRAME ? "hub" : d.id));
      if (unlock == null) {
        throw new IllegalStateException("Нет разблокировки для " + d.id);
      }
      // The placeable item places the controller block, not the part, and is gated by the unlock
      // found above.
      d.item = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, d.id),
          new GatedBlockItem(d.controller, new class_1792.class_1793(), unlock));
      controllers.add(d.controller);
      // Each pass registers a lookup for both its part and its controller block and captures its
      // own d, so MachinePorts.find knows which machine a queried block belongs to.
      ItemStorage.SIDED.registerForBlocks(
          (world, pos, state, be, side) -> MachinePorts.find(world, pos, d, side), d.part, d.controller);
    }

    // Материалы фабрики (простые крафтовые предметы)
    class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "limestone"),
        new class_1792(new class_1792.class_1793()));
    // Every name here, plus limestone above, must also appear in the creative tab list below,
    // which looks each item up by id.
    for (String part : new String[] { "iron_plate", "iron_rod", "wire", "concrete", "cable", "screw",
        "reinforced_iron_plate", "biomass", "solid_biofuel", "rotor", "modular_frame", "smart_plating",
        "copper_sheet" }) {
      class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, part),
          new class_1792(new class_1792.class_1793()));
    }
    // The tab listener runs when tab entries are built, after registration, so the id lookups find
    // the items registered above.
    ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(e -> {
      for (String n : new String[] { "limestone", "iron_plate", "iron_rod", "wire", "concrete", "cable",
          "screw", "reinforced_iron_plate", "biomass", "solid_biofuel", "rotor", "modular_frame",
          "smart_plating", "copper_sheet" }) {
        e.method_45421(class_7923.field_41178.method_10223(class_2960.method_60655(ID, n)));
      }
    });

    CHAINSAW = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "chainsaw"),
        new ChainsawItem(new class_1792.class_1793()));
    ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(e -> e.method_45421(CHAINSAW));

    SCANNER = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "object_scanner"),
        new ObjectScannerItem(new class_1792.class_1793()));
    ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(e -> e.method_45421(SCANNER));

    PERSONAL_BOX = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "personal_box"),
        new PersonalBoxBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15987)
            .method_9629(2, 6).method_9626(class_2498.field_11533).method_22488()));
    PERSONAL_BOX_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "personal_box"),
        FabricBlockEntityTypeBuilder.create(PersonalBoxBlockEntity::new, PERSONAL_BOX).build());
    // The personal box item is gated like the belts; a missing unlock key stops startup.
    String boxUnlock = Sheets.UNLOCK_BY_RESULT.get(ID + ":personal_box");
    if (boxUnlock == null) {
      throw new IllegalStateException("Нет разблокировки для personal_box");
    }
    class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "personal_box"),
        new GatedBlockItem(PERSONAL_BOX, new class_1792.class_1793(), boxUnlock));
    // Must follow the machine loop: the type accepts only the blocks collected in controllers, so
    // machine block entities exist only on controller blocks.
    MACHINE_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "machine"),
        FabricBlockEntityTypeBuilder.create(MachineBlockEntity::new, controllers.toArray(new class_2248[0])).build());

    ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(e -> {
      e.method_45421(BELT_ITEM);
      e.method_45421(BELT2_ITEM);
      e.method_45421(class_7923.field_41178.method_10223(class_2960.method_60655(ID, "conveyor_lift_mk1")));
      e.method_45421(class_7923.field_41178.method_10223(class_2960.method_60655(ID, "conveyor_lift_mk2")));
      e.method_45421(SPLITTER.method_8389());
      e.method_45421(MERGER.method_8389());
      // PORTABLE_MINER.item is set by the machine loop; the lambda reads it later, when the tab is
      // built.
      e.method_45421(MachineDef.PORTABLE_MINER.item);
    });

    // Месторождения сырья
    for (Sheets.Deposit d : Sheets.DEPOSITS) {
      // Each deposit row from the sheet gets a plain block and a block item under the row's own
      // id.
      class_4970.class_2251 st = class_4970.class_2251.method_9637().method_31710(class_3620.field_16023);
      // A negative sheet hardness makes the block unbreakable (-1, 3,600,000). Otherwise, for
      // example, hardness 3 gives strength 3 with resistance 6, and the block needs the right tool
      // to drop.
      st = d.hardness() < 0 ? st.method_9629(-1f, 3_600_000f)
          : st.method_9629(d.hardness(), 6).method_29292();
      // The id is parsed as a complete identifier, so the sheet supplies the namespace; the hover
      // lookup below uses the same string form.
      class_2248 b = class_2378.method_10230(class_7923.field_41175, class_2960.method_60654(d.id()),
          new class_2248(st));
      class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(d.id()),
          new class_1747(b, new class_1792.class_1793()));
    }

    // Menu types are registered under the mod namespace so that menus can be opened by type on
    // both sides.
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "machine"), MachineMenu.TYPE);
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "storage"), StorageMenu.TYPE);
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "sink"), SinkMenu.TYPE);
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "shop"), ShopMenu.TYPE);
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "mam"), MamMenu.TYPE);
    class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "ficsit_coupon"),
        new class_1792(new class_1792.class_1793()));
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "station"), StationMenu.TYPE);

    // Электролиния: столбы и провод
    String poleUnlock = Sheets.UNLOCK_BY_RESULT.get(ID + ":power_pole");
    if (poleUnlock == null) {
      throw new IllegalStateException("Нет разблокировки для power_pole");
    }
    POWER_POLE = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(ID, "power_pole"),
        new PowerPoleBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005)
            .method_9629(2, 6).method_9626(class_2498.field_11533).method_22488()));
    class_1792 poleItem = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "power_pole"),
        new GatedBlockItem(POWER_POLE, new class_1792.class_1793(), poleUnlock));
    POWER_POLE_BE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(ID, "power_pole"),
        FabricBlockEntityTypeBuilder.create(PowerPoleBlockEntity::new, POWER_POLE).build());
    class_1792 lineItem = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "power_line"),
        new class_1792(new class_1792.class_1793()));
    ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(e -> {
      e.method_45421(poleItem);
      e.method_45421(lineItem);
    });
    class_2378.method_10230(class_7923.field_41187, class_2960.method_60655(ID, "burner"), BurnerMenu.TYPE);

    // Each payload type is registered with its codec before its receiver, since a receiver needs a
    // known type. Info goes from server to client. Line, LinePole, Cut and Reset come from the
    // client, and each receiver passes the sending player and the payload's fields to server code.
    PayloadTypeRegistry.playS2C().register(PowerPayloads.Info.ID, PowerPayloads.Info.CODEC);
    PayloadTypeRegistry.playC2S().register(PowerPayloads.Line.ID, PowerPayloads.Line.CODEC);
    ServerPlayNetworking.registerGlobalReceiver(PowerPayloads.Line.ID,
        (p, ctx) -> BuildServer.powerLine(ctx.player(), p.a(), p.b()));
    PayloadTypeRegistry.playC2S().register(PowerPayloads.LinePole.ID, PowerPayloads.LinePole.CODEC);
    ServerPlayNetworking.registerGlobalReceiver(PowerPayloads.LinePole.ID,
        (p, ctx) -> BuildServer.powerLinePole(ctx.player(), p.a(), p.pole()));
    PayloadTypeRegistry.playC2S().register(PowerPayloads.Cut.ID, PowerPayloads.Cut.CODEC);
    ServerPlayNetworking.registerGlobalReceiver(PowerPayloads.Cut.ID,
        (p, ctx) -> BuildServer.powerCut(ctx.player(), p.a(), p.b()));
    PayloadTypeRegistry.playC2S().register(PowerPayloads.Reset.ID, PowerPayloads.Reset.CODEC);
    ServerPlayNetworking.registerGlobalReceiver(PowerPayloads.Reset.ID,
        (p, ctx) -> PowerPayloads.reset(ctx.player(), p.pos()));
    // The power grid ticks at the end of each world's tick, once per loaded world.
    ServerTickEvents.END_WORLD_TICK.register(PowerGrid::tickWorld);
    // END_WORLD_TICK fires for every loaded world, so the overworld check makes research advance
    // once per server tick, not once per dimension.
    ServerTickEvents.END_WORLD_TICK.register(w -> {
      if (w.method_27983() == class_1937.field_25179) Research.tick(w);
    });

    // Node tables are loaded before the node feature is registered and before the placed feature
    // is added to biomes.
    Node.load();
    Node.loadWorldgen();
    class_2378.method_10230(class_7923.field_41144, class_2960.method_60655(ID, "node"), new NodeFeature());
    // узлы — только наземные биомы (не в реке/океане)
    Predicate<BiomeSelectionContext> land =
        BiomeSelectors.foundInOverworld()
            .and(BiomeSelectors.tag(class_6908.field_36509).negate())
            .and(BiomeSelectors.tag(class_6908.field_36511).negate())
            .and(BiomeSelectors.excludeByKey(
                class_1972.field_9453,
                class_1972.field_35115,
                class_1972.field_34474,
                class_1972.field_34472,
                class_1972.field_34471));
    // The placed feature is named only by its registry key here; it goes into the overworld biomes
    // that the land predicate accepts, those that are neither ocean nor river and not in the
    // excluded list.
    BiomeModifications.addFeature(land, class_2893.class_2895.field_13173,
        class_5321.method_29179(class_7924.field_41245, class_2960.method_60655(ID, "ore_node")));

    // The research book stacks to 1 and is handed out by the join handler below.
    BOOK = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(ID, "research_book"),
        new ResearchBookItem(new class_1792.class_1793().method_7889(1)));

    // наведение: раз в 10 тиков — для игроков, смотрящих на блок месторождения, подсказка из таблицы Sheets
    ServerTickEvents.END_SERVER_TICK.register(server -> {
      // Runs on every tenth server tick, which at 20 ticks per second is twice a second.
      if (server.method_3780() % 10 != 0) return;
      for (class_3222 p : server.method_3760().method_14571()) {
        // Casts a ray 6 blocks from the player's eyes with tick delta 0, ignoring fluids; a miss
        // or a non-block hit skips that player.
        class_239 hit = p.method_5745(6, 0, false);
        if (hit.method_17783() != class_239.class_240.field_1332) continue;
        class_2248 b = p.method_51469()
            .method_8320(((class_3965) hit).method_17777()).method_26204();
        // The block's registry id as a full string, for example namespace:path, is the key into
        // DEPOSIT_BY_ID, matching how deposit blocks were registered.
        Sheets.Deposit d = Sheets.DEPOSIT_BY_ID
            .get(class_7923.field_41175.method_10221(b).toString());
        // The hint goes to the action bar (overlay true), so repeating it twice a second only
        // refreshes the text.
        if (d != null) p.method_7353(d.hover(), true);
      }
    });

    ServerPlayConnectionEvents.JOIN
        .register((handler, sender, server) -> {
          // Runs on every join; ensure is expected to do nothing when the start node already
          // exists.
          StartNode.ensure(server.method_30002());
          Progress pr = Progress.get(server.method_30002());
          // Set.add returns false for a UUID already present, so the box is given only on a
          // player's first join, and the dirty mark lets that set be saved.
          if (pr.boxGiven.add(handler.field_14140.method_5667())) {
            handler.field_14140.method_7270(new class_1799(hubBox)); // стартовый ящик Хаба (один раз на игрока)
            pr.method_80(); // состояние прогресса изменено
          }
          // The book uses its own set, so a player already recorded for the box still gets the
          // book if they have never had it.
          if (pr.bookGiven.add(handler.field_14140.method_5667())) {
            handler.field_14140.method_7270(new class_1799(BOOK)); // книга исследований (один раз на игрока)
            pr.method_80();
          }
        });
  }
}
