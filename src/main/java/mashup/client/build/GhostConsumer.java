/*
 * Each vertex call is passed straight to the wrapped consumer, and the wrapper itself is returned
 * so chained calls keep going through it and the colour call can scale alpha.
 */
package mashup.client.build;

import net.minecraft.class_4588;

/** Forwards everything to another vertex consumer, multiplying the given translucency into every vertex's
    alpha. */
public final class GhostConsumer implements class_4588 {
	private final class_4588 inner;
	private final float alpha;

	public GhostConsumer(class_4588 inner, float alpha) {
		this.inner = inner;
		this.alpha = alpha;
	}

	@Override
	public class_4588 method_22912(float x, float y, float z) {
		inner.method_22912(x, y, z);
		return this;
	}

	@Override
	public class_4588 method_1336(int red, int green, int blue, int a) {
		// Scaling rounds to the nearest whole value: with alpha 0.5, an input alpha of 200 becomes
		// 100 and 255 becomes 128.
		inner.method_1336(red, green, blue, Math.round(a * alpha));
		return this;
	}

	@Override
	public class_4588 method_22913(float u, float v) {
		inner.method_22913(u, v);
		return this;
	}

	@Override
	public class_4588 method_60796(int u, int v) {
		inner.method_60796(u, v);
		return this;
	}

	@Override
	public class_4588 method_22921(int u, int v) {
		inner.method_22921(u, v);
		return this;
	}

	@Override
	public class_4588 method_22914(float x, float y, float z) {
		inner.method_22914(x, y, z);
		return this;
	}
}
