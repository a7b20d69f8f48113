/*
 * Holds the box's 27 item stacks and serves them to a generic container menu built over this
 * inventory. The stack list is written to and read from NBT through the shared inventory helper.
 * Loading replaces the whole list rather than merging into the old one.
 */
package mashup.storage;

import mashup.MashupMod;
import mashup.Tr;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class PersonalBoxBlockEntity extends class_2621 {
    public static final int SIZE = 27;
    /**
     * Starts with 27 empty stacks; this is the list that the menu and the spill both read.
     */
    private class_2371<class_1799> items = class_2371.method_10213(SIZE, class_1799.field_8037);

    public PersonalBoxBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.PERSONAL_BOX_BE, pos, state);
    }

    @Override
    public int method_5439() {
        return SIZE;
    }

    protected class_2371<class_1799> method_11282() {
        return items;
    }

    protected void method_11281(class_2371<class_1799> stacks) {
        // Replaces the whole list instead of copying into it.
        items = stacks;
    }

    protected class_2561 method_17823() {
        return Tr.t("Личный ящик");
    }

    protected class_1703 method_5465(int syncId, class_1661 inv) {
        // A stock chest-style menu over this inventory, with 27 slots to match SIZE.
        return class_1707.method_19245(syncId, inv, this);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        class_1262.method_5426(nbt, items, lookup);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        // A fresh empty list is made before reading, so slots missing from the NBT end up empty
        // instead of keeping earlier stacks.
        items = class_2371.method_10213(SIZE, class_1799.field_8037);
        class_1262.method_5429(nbt, items, lookup);
    }
}
