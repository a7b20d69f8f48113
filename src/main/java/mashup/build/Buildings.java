/*
 * Lists the build-menu categories in display order and filters the shared building sheet by
 * category id; subs derives a category's sub-groups from that same filter.
 */
package mashup.build;

import java.util.List;
import java.util.stream.Collectors;

import mashup.Sheets;

/**
 * The build-menu categories, with lookups over {@link Sheets#BUILDINGS}.
 */
public final class Buildings {
    private Buildings() {}

    /**
     * id is matched against each building's category; nameRu is the label shown and iconItem is a
     * registry id.
     */
    public record Category(String id, String nameRu, String iconItem) {}

    public static final List<Category> CATEGORIES = List.of(
            new Category("special", "Особое", "minecraft:nether_star"),
            new Category("production", "Производство", "satisfactory_tiers:smelter"),
            new Category("power", "Энергия", "minecraft:redstone"),
            new Category("logistics", "Логистика", "satisfactory_tiers:conveyor_belt"),
            new Category("organization", "Организация", "satisfactory_tiers:storage_container"),
            new Category("transport", "Транспорт", "minecraft:minecart"),
            new Category("foundations", "Фундаменты", "minecraft:smooth_stone"),
            new Category("walls", "Стены", "minecraft:bricks")
    );

    public static List<Sheets.Building> in(String category) {
        // An unknown category id yields an empty list.
        return Sheets.BUILDINGS.stream().filter(b -> b.category().equals(category)).collect(Collectors.toList());
    }

    public static List<String> subs(String category) {
        // Distinct keeps the order in which each sub first appears in the sheet.
        return in(category).stream().map(Sheets.Building::sub).distinct().collect(Collectors.toList());
    }
}
