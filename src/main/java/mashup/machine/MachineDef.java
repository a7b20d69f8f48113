/*
 * Describes each machine as a fixed set of identifiers, flags and block factories, plus three
 * mutable slots (controller, part, item) that start as null and are filled in later. All thirteen
 * instances are the constants below, gathered in ALL in declaration order, so other code can
 * compare them with ==. footprint() loads the part layout from a resource whose path is built from
 * shortName the first time it is called. spec() looks up the machine's stats in Sheets.MACHINES by
 * id.
 */
package mashup.machine;

import java.util.List;
import java.util.function.Function;

import mashup.Sheets;

import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_4970;

/**
 * Описание одного станка: id, имена, флаги и фабрики блоков контроллера и частей.
 * Характеристики берутся из Sheets.MACHINES по id.
 */
public final class MachineDef {
    public final String id;             // ключ Sheets.MACHINES
    public final String shortName;      // префикс файла раскладки: miner -> miner_parts.json
    public final String displayName;    // название предмета/блока
    public final boolean needsNodeBase; // нужна подставка под нодом (рудодобыча)
    public final String station;        // id станции; null, если отдельной нет
    /** лицевая сторона станка обращена к игроку */
    public final boolean frontFacesPlayer;
    /**
     * Takes block settings and builds the controller block for this machine; partFactory below
     * does the same for part blocks.
     */
    public final Function<class_4970.class_2251, MachineControllerBlock> controllerFactory;
    public final Function<class_4970.class_2251, MachinePartBlock> partFactory;

    // заполняются при регистрации блоков; пока не зарегистрированы — null
    public class_2248 controller;
    public class_2248 part;
    public class_1792 item;

    /**
     * The constructor is private, so the constants below are the only instances, and the identity
     * checks in isEquipment and MachineEffects depend on this.
     */
    private MachineDef(String id, String shortName, String displayName, boolean needsNodeBase,
                       boolean frontFacesPlayer, String station,
                       Function<class_4970.class_2251, MachineControllerBlock> controllerFactory,
                       Function<class_4970.class_2251, MachinePartBlock> partFactory) {
        this.id = id;
        this.shortName = shortName;
        this.displayName = displayName;
        this.needsNodeBase = needsNodeBase;
        this.frontFacesPlayer = frontFacesPlayer;
        this.station = station;
        this.controllerFactory = controllerFactory;
        this.partFactory = partFactory;
    }

    /** раскладка частей станка, загружается лениво из ресурса */
    private Footprint footprint;

    /**
     * The method is synchronized so that callers racing on the first load cannot build two
     * Footprints. After the first call the same instance is returned. For example, shortName
     * "miner" reads "/data/satisfactory_tiers/miner_parts.json".
     */
    public synchronized Footprint footprint() {
        if (footprint == null)
            footprint = new Footprint("/data/satisfactory_tiers/" + shortName + "_parts.json");
        return footprint;
    }

    /**
     * Arguments follow the constructor order: needsNodeBase, then frontFacesPlayer, then station.
     * The miner therefore needs a node base and does not face the player. Its id "miner_mk1" is
     * used for Sheets and differs from its layout prefix "miner".
     */
    public static final MachineDef MINER = new MachineDef("miner_mk1", "miner", "Бур Mk.1", true, false, null, Machines.MinerController::new, Machines.MinerPart::new);
    public static final MachineDef SMELTER = new MachineDef("smelter", "smelter", "Плавильня", false, true, null, Machines.SmelterController::new, Machines.SmelterPart::new);
    public static final MachineDef CONSTRUCTOR = new MachineDef("constructor", "constructor", "Конструктор", false, true, null, Machines.ConstructorController::new, Machines.ConstructorPart::new);
    public static final MachineDef PORTABLE_MINER = new MachineDef("portable_miner", "portable_miner", "Переносной бур", true, false, null, Machines.PortableMinerController::new, Machines.PortableMinerPart::new);
    public static final MachineDef BENCH = new MachineDef("crafting_bench", "bench", "Верстак", false, true, "bench", Machines.BenchController::new, Machines.BenchPart::new);
    public static final MachineDef WORKSHOP = new MachineDef("equipment_workshop", "workshop", "Мастерская снаряжения", false, true, "workshop", Machines.WorkshopController::new, Machines.WorkshopPart::new);
    public static final MachineDef BURNER = new MachineDef("biomass_burner", "burner", "Сжигатель биомассы", false, true, null, Machines.BurnerController::new, Machines.BurnerPart::new);
    public static final MachineDef ASSEMBLER = new MachineDef("assembler", "assembler", "Ассемблер", false, true, null, Machines.AssemblerController::new, Machines.AssemblerPart::new);
    public static final MachineDef STORAGE = new MachineDef("storage_container", "storage", "Склад", false, true, null, Machines.StorageController::new, Machines.StoragePart::new);
    public static final MachineDef SINK = new MachineDef("awesome_sink", "sink", "AWESOME-утилизатор", false, true, null, Machines.SinkController::new, Machines.SinkPart::new);
    public static final MachineDef SHOP = new MachineDef("awesome_shop", "shop", "AWESOME-магазин", false, true, null, Machines.ShopController::new, Machines.ShopPart::new);
    public static final MachineDef MAM = new MachineDef("mam", "mam", "ММА", false, true, null, Machines.MamController::new, Machines.MamPart::new);
    public static final MachineDef HUB_FRAME = new MachineDef("hub_frame", "hubframe", "ХАБ", false, true, null, Machines.HubFrameController::new, Machines.HubFramePart::new);

    /**
     * List.of gives an unmodifiable list; code that scans every machine, such as
     * MachinePorts.isOutput, walks it in this order.
     */
    public static final List<MachineDef> ALL = List.of(
            MINER, SMELTER, CONSTRUCTOR, PORTABLE_MINER, BENCH, WORKSHOP, BURNER, ASSEMBLER,
            STORAGE, SINK, SHOP, MAM, HUB_FRAME);

    /**
     * This is an identity check, so only the PORTABLE_MINER constant counts as equipment.
     */
    public boolean isEquipment() {
        return this == PORTABLE_MINER;
    }

    /**
     * The lookup runs on every call and is not cached.
     */
    public Sheets.MachineSpec spec() {
        return Sheets.MACHINES.get(id);
    }
}
