/*
 * Loads a multiblock layout from a JSON classpath resource, all in the constructor, into lists of
 * parts, ports and model pieces, plus the size, the controller cell and optional power values. The
 * static angle() and rotate() turn layout offsets into offsets for a facing. pos() and world()
 * then add those offsets to a controller position, giving block positions or exact points. The
 * controller sits at offset 0,0,0 and is kept out of the parts list.
 */
package mashup.machine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;

/** Форма сборки из JSON-ресурса: размер, контроллер, детали, порты, модели. */
public class Footprint {
	public record Part(int dx, int dy, int dz, PartShape shape) {
	}

	public record Piece(String model, int ax, int ay, int az, String group) {
		/**
		 * Matches any model id whose path contains "/l_" or "/al_" anywhere in it.
		 */
		public boolean isLamp() {
			return model.contains("/l_") || model.contains("/al_");
		}
	}

	/** Порт сборки: front — на лицевой стороне, иначе на задней; output — выход. */
	public record Port(int dx, int dy, int dz, boolean front, boolean output) {
		/**
		 * A back port faces the opposite of the machine's facing.
		 */
		public class_2350 side(class_2350 f) {
			return front ? f : f.method_10153();
		}
	}

	/**
	 * Offsets relative to the controller; the 0,0,0 cell is never stored here.
	 */
	public final List<Part> parts = new ArrayList<>();
	public final List<Port> ports = new ArrayList<>();
	public final List<Piece> pieces = new ArrayList<>();
	/** Сектор блока контроллера в сборке. */
	public final int controllerX;
	/**
	 * Only the X and Z elements of the "controller" array are read; its middle element is ignored.
	 */
	public final int controllerZ;
	public final PartShape controllerShape;
	/** Три значения мощности из ресурса, или null, если их там нет. */
	public final double[] power;
	/**
	 * Block counts from "footprint", in the order they appear there; the failure message prints
	 * them as its volume.
	 */
	public final int[] size = new int[3];

	/**
	 * "footprint", "controller", "parts" and "pieces" must all be present or the constructor
	 * throws, whereas "power", "ports" and a piece's "group" are optional.
	 */
	public Footprint(String resource) {
		InputStream in = Footprint.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("Нет " + resource);
		}
		JsonObject o;
		try (InputStreamReader reader = new InputStreamReader(in)) {
			o = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		JsonArray sz = o.getAsJsonArray("footprint");
		for (int i = 0; i < 3; i++) {
			size[i] = sz.get(i).getAsInt();
		}
		JsonArray c = o.getAsJsonArray("controller");
		controllerX = c.get(0).getAsInt();
		controllerZ = c.get(2).getAsInt();
		PartShape cs = PartShape.NONE;
		for (JsonElement e : o.getAsJsonArray("parts")) {
			JsonObject p = e.getAsJsonObject();
			JsonArray d = p.getAsJsonArray("d");
			Part part = new Part(d.get(0).getAsInt(), d.get(1).getAsInt(), d.get(2).getAsInt(),
					PartShape.byName(p.get("shape").getAsString()));
			// A part at 0,0,0 only supplies the controller's own shape. If several are listed the
			// last one wins, and with none the shape stays NONE.
			if (part.dx() == 0 && part.dy() == 0 && part.dz() == 0) {
				cs = part.shape();
			} else {
				parts.add(part);
			}
		}
		controllerShape = cs;
		if (o.has("power")) {
			JsonArray pw = o.getAsJsonArray("power");
			power = new double[]{pw.get(0).getAsDouble(), pw.get(1).getAsDouble(),
					pw.get(2).getAsDouble()};
		} else {
			power = null;
		}
		if (o.has("ports")) {
			for (JsonElement e : o.getAsJsonArray("ports")) {
				JsonObject p = e.getAsJsonObject();
				JsonArray d = p.getAsJsonArray("d");
				// Any side other than "front" means back, and any type other than "out" means
				// input.
				ports.add(new Port(d.get(0).getAsInt(), d.get(1).getAsInt(), d.get(2).getAsInt(),
						p.get("side").getAsString().equals("front"),
						p.get("type").getAsString().equals("out")));
			}
		}
		for (JsonElement e : o.getAsJsonArray("pieces")) {
			JsonObject p = e.getAsJsonObject();
			JsonArray a = p.getAsJsonArray("anchor");
			pieces.add(new Piece(p.get("id").getAsString(), a.get(0).getAsInt(), a.get(1).getAsInt(),
					a.get(2).getAsInt(), p.has("group") ? p.get("group").getAsString() : null));
		}
	}

	/** Угол поворота сборки вокруг Y в градусах для направления. */
	public static int angle(class_2350 f) {
		// Turns the facing's horizontal angle into a counter-rotation in 0..359: an angle of 90
		// gives 270, and 0 stays 0.
		return (360 - (int) f.method_10144()) % 360;
	}

	public static class_2338 rotate(int dx, int dy, int dz, class_2350 f) {
		// Quarter-turn around Y that keeps dy: offset (1, 0, 2) at angle 90 becomes (2, 0, -1).
		// Any angle other than 0, 90 or 180 is treated as 270.
		return switch (angle(f)) {
			case 0 -> new class_2338(dx, dy, dz);
			case 90 -> new class_2338(dz, dy, -dx);
			case 180 -> new class_2338(-dx, dy, -dz);
			default -> new class_2338(-dz, dy, dx);
		};
	}

	/** Локальные метры моделей относительно контроллера -> мировые координаты. */
	public class_243 world(class_2338 controller, double mx, double my, double mz, class_2350 f,
			double blockM) {
		// Converts model metres to blocks relative to the centre of the controller cell: with
		// blockM 2, mx 5 and controllerX 1, dx = 2.5 - 1.5 = 1.0.
		double dx = mx / blockM - (controllerX + 0.5);
		double dz = mz / blockM - (controllerZ + 0.5);
		double rx;
		double rz;
		// Same mapping as rotate(), applied to fractional offsets so points can fall inside
		// blocks.
		switch (angle(f)) {
			case 0 -> {
				rx = dx;
				rz = dz;
			}
			case 90 -> {
				rx = dz;
				rz = -dx;
			}
			case 180 -> {
				rx = -dx;
				rz = -dz;
			}
			default -> {
				rx = -dz;
				rz = dx;
			}
		}
		// X and Z are measured from the controller block's centre. Y has no controller-cell term,
		// so model heights count from the controller's base.
		return new class_243(controller.method_10263() + 0.5 + rx,
				controller.method_10264() + my / blockM, controller.method_10260() + 0.5 + rz);
	}

	public class_2338 pos(class_2338 controller, Port p, class_2350 f) {
		return controller.method_10081(rotate(p.dx(), p.dy(), p.dz(), f));
	}

	public class_2338 pos(class_2338 controller, Part p, class_2350 f) {
		return controller.method_10081(rotate(p.dx(), p.dy(), p.dz(), f));
	}

}
