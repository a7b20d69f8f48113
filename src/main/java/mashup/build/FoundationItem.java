package mashup.build;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

/**
 * A foundation item. Using it on a block never places the block directly.
 */
public class FoundationItem extends class_1747 {
	public FoundationItem(class_2248 block, class_1792.class_1793 settings) {
		super(block, settings);
	}

	@Override
	public class_1269 method_7712(class_1750 ctx) {
		// Returns the same result for every use and never reaches the superclass, so using the
		// item sets no block.
		return class_1269.field_5814;
	}
}
