package mashup.machine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3489;
import net.minecraft.class_7923;

/**
 * Очки за сданные предметы и цены купонов. Предмет не из таблицы
 * получает запасную оценку.
 */
public final class Sinks {

    /** Купон: сам очков не приносит. */
    public static final String COUPON = "satisfactory_tiers:ficsit_coupon";

    private Sinks() {}

    private static final Map<String, Integer> POINTS = new HashMap<>();

    static {
        // Each row is "id=points", split at the first '='. If a row has no '=', class
        // initialisation fails. A repeated id keeps its last value.
        String[] table = {
                "minecraft:raw_iron=1", "minecraft:raw_copper=3", "satisfactory_tiers:limestone=2",
                "minecraft:iron_ingot=2", "minecraft:copper_ingot=6", "satisfactory_tiers:iron_plate=6",
                "satisfactory_tiers:iron_rod=4", "satisfactory_tiers:screw=2", "satisfactory_tiers:wire=6",
                "satisfactory_tiers:cable=24", "satisfactory_tiers:concrete=12",
                "satisfactory_tiers:reinforced_iron_plate=120", "satisfactory_tiers:rotor=140",
                "satisfactory_tiers:modular_frame=408", "satisfactory_tiers:smart_plating=520",
                "satisfactory_tiers:copper_sheet=24", "satisfactory_tiers:biomass=12",
                "satisfactory_tiers:solid_biofuel=48", "minecraft:oak_log=30", "minecraft:oak_leaves=3"
        };
        for (String row : table) {
            int eq = row.indexOf('=');
            POINTS.put(row.substring(0, eq), Integer.parseInt(row.substring(eq + 1)));
        }
    }

    /** Цена предмета в очках: по таблице, а при промахе - по тегам предмета. */
    public static int points(class_1799 stack) {
        // An empty stack and the coupon are both worth 0. Items missing from the table get 30 or 3
        // by tag, otherwise 1.
        if (stack.method_7960()) {
            return 0;
        }
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        if (id.equals(COUPON)) {
            return 0;
        }
        Integer listed = POINTS.get(id);
        if (listed != null) {
            return listed;
        }
        if (stack.method_31573(class_3489.field_15539)) {
            return 30;
        }
        if (stack.method_31573(class_3489.field_15558)) {
            return 3;
        }
        return 1;
    }

    public static int points(class_1792 item) {
        // Priced as a single-item stack of that item.
        return points(new class_1799(item));
    }

    /** Цена купона с данным порядковым номером: растёт с каждым следующим купоном. */
    public static long couponCost(int number) {
        // Numbers up to 1 cost 500. Number 3: n=2, so 500+200+100=800.
        long n = Math.max(0, number - 1);
        return 500L + 100L * n + 25L * n * n;
    }

    /** На сколько купонов хватит очков, с учётом что каждый следующий дороже предыдущего. */
    public static int affordable(long points, int alreadyPrinted) {
        int made = 0;
        long left = points;
        // Each loop stops at 500 coupons. Example: 1100 points, 0 printed: the first costs 500,
        // leaving 600. The second costs 625, so the result is 1.
        while (made < 500 && left >= couponCost(alreadyPrinted + made + 1)) {
            left -= couponCost(alreadyPrinted + made + 1);
            made++;
        }
        return made;
    }

    /** Сколько очков не хватает до следующего купона. */
    public static long untilNext(long points, int alreadyPrinted) {
        // Gives 0 once the points already cover the next coupon.
        return Math.max(0, couponCost(alreadyPrinted + 1) - points);
    }

    /** Предложения обмена. */
    public static final List<Offer> OFFERS = List.of(
            new Offer("satisfactory_tiers:iron_plate", 200, 1),
            new Offer("satisfactory_tiers:iron_rod", 200, 1),
            new Offer("satisfactory_tiers:screw", 500, 1),
            new Offer("satisfactory_tiers:wire", 500, 1),
            new Offer("satisfactory_tiers:cable", 200, 2),
            new Offer("satisfactory_tiers:concrete", 500, 2),
            new Offer("satisfactory_tiers:biomass", 200, 1)
    );

    /** Строка обмена: предмет, количество и цена. */
    public record Offer(String item, int count, int cost) {}
}
