/*
 * Declares the concrete block classes for thirteen machines: for each one, a controller extending
 * MachineControllerBlock and a part extending MachinePartBlock. Every class has the same three
 * pieces: a static MapCodec built by method_54094 from its settings constructor, an override of
 * method_53969 that returns that codec, and an override of def() naming its MachineDef constant. A
 * controller and a part are paired only because they return the same constant from def(), so the
 * class names play no part in that link. The enclosing class itself holds no state.
 */
package mashup.machine;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_4970;

/**
 * Блоки контроллеров и частей для каждой машины.
 */
public final class Machines {

    /**
     * Private so that this holder of nested types is never instantiated.
     */
    private Machines() {}

    /**
     * Controller for MachineDef.MINER, paired with MinerPart further down; classes in this file
     * are not grouped by machine.
     */
    public static class MinerController extends MachineControllerBlock {
        /**
         * Passing the constructor reference makes the codec produce a MinerController, so the type
         * argument and the decoded block class agree.
         */
        public static final MapCodec<MinerController> CODEC = method_54094(MinerController::new);

        /**
         * Passes settings straight to the controller base; no class in this holder adds per-block
         * fields beyond its static codec.
         */
        public MinerController(class_4970.class_2251 settings) {
            super(settings);
        }

        /**
         * Returns the shared static field instead of building a codec per call, so every caller
         * sees one codec object for this type.
         */
        @Override
        protected MapCodec<MinerController> method_53969() {
            return CODEC;
        }

        /**
         * The only method that binds this block to a machine; MinerPart returns the same constant,
         * which is what makes the two a pair.
         */
        @Override
        public MachineDef def() {
            return MachineDef.MINER;
        }
    }

    /**
     * Controller for the SMELTER definition, paired with SmelterPart.
     */
    public static class SmelterController extends MachineControllerBlock {
        public static final MapCodec<SmelterController> CODEC = method_54094(SmelterController::new);

        public SmelterController(class_4970.class_2251 settings) {
            super(settings);
        }

        /**
         * Overridden with a return type narrowed to SmelterController, matching the type argument
         * of CODEC.
         */
        @Override
        protected MapCodec<SmelterController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.SMELTER;
        }
    }

    /**
     * Controller for the CONSTRUCTOR definition; ConstructorPart returns the same constant.
     */
    public static class ConstructorController extends MachineControllerBlock {
        public static final MapCodec<ConstructorController> CODEC = method_54094(ConstructorController::new);

        public ConstructorController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<ConstructorController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.CONSTRUCTOR;
        }
    }

    /**
     * Part counterpart of SmelterController; apart from the names, its only structural difference
     * is that it extends the part base instead of the controller base.
     */
    public static class SmelterPart extends MachinePartBlock {
        public static final MapCodec<SmelterPart> CODEC = method_54094(SmelterPart::new);

        public SmelterPart(class_4970.class_2251 settings) {
            super(settings);
        }

        /**
         * Returns the part's own codec, which builds SmelterPart instances, not the controller's.
         */
        @Override
        protected MapCodec<SmelterPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            // Same constant as SmelterController.def(), which is the link between the two blocks.
            return MachineDef.SMELTER;
        }
    }


    /**
     * Part for the CONSTRUCTOR definition.
     */
    public static class ConstructorPart extends MachinePartBlock {
        public static final MapCodec<ConstructorPart> CODEC = method_54094(ConstructorPart::new);

        public ConstructorPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<ConstructorPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            // Returns CONSTRUCTOR, the same as ConstructorController.
            return MachineDef.CONSTRUCTOR;
        }
    }

    /**
     * Part for MachineDef.MINER, declared after the smelter and constructor parts; the order has
     * no effect because each class is self-contained.
     */
    public static class MinerPart extends MachinePartBlock {
        public static final MapCodec<MinerPart> CODEC = method_54094(MinerPart::new);

        public MinerPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<MinerPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.MINER;
        }
    }

    /**
     * Controller for PORTABLE_MINER, a separate definition from MINER, so MinerPart blocks do not
     * pair with it.
     */
    public static class PortableMinerController extends MachineControllerBlock {
        public static final MapCodec<PortableMinerController> CODEC = method_54094(PortableMinerController::new);

        public PortableMinerController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<PortableMinerController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            // Returns PORTABLE_MINER, not MINER; copying this class for a new machine means
            // changing this constant together with the codec type.
            return MachineDef.PORTABLE_MINER;
        }
    }

    /**
     * Part paired with PortableMinerController through the PORTABLE_MINER constant.
     */
    public static class PortableMinerPart extends MachinePartBlock {
        public static final MapCodec<PortableMinerPart> CODEC = method_54094(PortableMinerPart::new);

        public PortableMinerPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<PortableMinerPart> method_53969() {
            return CODEC;
        }

        /**
         * Same PORTABLE_MINER constant as the controller, which closes the pair.
         */
        @Override
        public MachineDef def() {
            return MachineDef.PORTABLE_MINER;
        }
    }

    /**
     * Controller for the BENCH definition, paired with BenchPart.
     */
    public static class BenchController extends MachineControllerBlock {
        public static final MapCodec<BenchController> CODEC = method_54094(BenchController::new);

        public BenchController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<BenchController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.BENCH;
        }
    }

    public static class BenchPart extends MachinePartBlock {
        public static final MapCodec<BenchPart> CODEC = method_54094(BenchPart::new);

        public BenchPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<BenchPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.BENCH;
        }
    }

    /**
     * Controller for WORKSHOP; WorkshopPart below reports the same definition.
     */
    public static class WorkshopController extends MachineControllerBlock {
        public static final MapCodec<WorkshopController> CODEC = method_54094(WorkshopController::new);

        public WorkshopController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<WorkshopController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.WORKSHOP;
        }
    }

    /**
     * Part for WORKSHOP.
     */
    public static class WorkshopPart extends MachinePartBlock {
        public static final MapCodec<WorkshopPart> CODEC = method_54094(WorkshopPart::new);

        public WorkshopPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<WorkshopPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.WORKSHOP;
        }
    }

    /**
     * Controller for BURNER; its part, BurnerPart, is the last class in this holder rather than
     * the next one.
     */
    public static class BurnerController extends MachineControllerBlock {
        public static final MapCodec<BurnerController> CODEC = method_54094(BurnerController::new);

        public BurnerController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<BurnerController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.BURNER;
        }
    }

    /**
     * Controller for ASSEMBLER, paired with AssemblerPart.
     */
    public static class AssemblerController extends MachineControllerBlock {
        public static final MapCodec<AssemblerController> CODEC = method_54094(AssemblerController::new);

        public AssemblerController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<AssemblerController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.ASSEMBLER;
        }
    }

    /**
     * Part for ASSEMBLER, linked by the same constant that AssemblerController returns.
     */
    public static class AssemblerPart extends MachinePartBlock {
        public static final MapCodec<AssemblerPart> CODEC = method_54094(AssemblerPart::new);

        public AssemblerPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<AssemblerPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.ASSEMBLER;
        }
    }

    /**
     * Controller for STORAGE, paired with StoragePart.
     */
    public static class StorageController extends MachineControllerBlock {
        public static final MapCodec<StorageController> CODEC = method_54094(StorageController::new);

        public StorageController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<StorageController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.STORAGE;
        }
    }

    /**
     * Part for STORAGE.
     */
    public static class StoragePart extends MachinePartBlock {
        public static final MapCodec<StoragePart> CODEC = method_54094(StoragePart::new);

        public StoragePart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<StoragePart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.STORAGE;
        }
    }

    /**
     * Controller for SINK, paired with SinkPart.
     */
    public static class SinkController extends MachineControllerBlock {
        public static final MapCodec<SinkController> CODEC = method_54094(SinkController::new);

        public SinkController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<SinkController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.SINK;
        }
    }

    /**
     * Part for SINK.
     */
    public static class SinkPart extends MachinePartBlock {
        public static final MapCodec<SinkPart> CODEC = method_54094(SinkPart::new);

        public SinkPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<SinkPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.SINK;
        }
    }

    /**
     * Controller for HUB_FRAME, paired with HubFramePart.
     */
    public static class HubFrameController extends MachineControllerBlock {
        public static final MapCodec<HubFrameController> CODEC = method_54094(HubFrameController::new);

        public HubFrameController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<HubFrameController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.HUB_FRAME;
        }
    }

    /**
     * Part for HUB_FRAME.
     */
    public static class HubFramePart extends MachinePartBlock {
        public static final MapCodec<HubFramePart> CODEC = method_54094(HubFramePart::new);

        public HubFramePart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<HubFramePart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.HUB_FRAME;
        }
    }

    /**
     * Controller for MAM, paired with MamPart.
     */
    public static class MamController extends MachineControllerBlock {
        public static final MapCodec<MamController> CODEC = method_54094(MamController::new);

        public MamController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<MamController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.MAM;
        }
    }

    /**
     * Part for MAM.
     */
    public static class MamPart extends MachinePartBlock {
        public static final MapCodec<MamPart> CODEC = method_54094(MamPart::new);

        public MamPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<MamPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.MAM;
        }
    }

    /**
     * Controller for SHOP, paired with ShopPart.
     */
    public static class ShopController extends MachineControllerBlock {
        public static final MapCodec<ShopController> CODEC = method_54094(ShopController::new);

        public ShopController(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<ShopController> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.SHOP;
        }
    }

    /**
     * Part for SHOP.
     */
    public static class ShopPart extends MachinePartBlock {
        public static final MapCodec<ShopPart> CODEC = method_54094(ShopPart::new);

        public ShopPart(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected MapCodec<ShopPart> method_53969() {
            return CODEC;
        }

        @Override
        public MachineDef def() {
            return MachineDef.SHOP;
        }
    }

    /**
     * Part for BURNER, written in compact one-line form but with the same codec, codec getter and
     * def() members as every other class here.
     */
    public static class BurnerPart extends MachinePartBlock {
        /**
         * As elsewhere, the codec is static and final, so it is created once, when BurnerPart is
         * first loaded.
         */
        public static final MapCodec<BurnerPart> CODEC = method_54094(BurnerPart::new);
        public BurnerPart(class_4970.class_2251 settings) { super(settings); }

        @Override protected MapCodec<BurnerPart> method_53969() { return CODEC; }

        /**
         * Returns BURNER, matching BurnerController declared earlier.
         */
        @Override public MachineDef def() { return MachineDef.BURNER; }
    }
}
