/*
 * Shows the grid figures of one node from the server's latest Info payload and redraws them every
 * frame. When a newer payload for the same node arrives, update swaps it in and passes its tripped
 * flag to the fuse box. The fuse box sits left of the panel and is shown only when it reports
 * itself visible. A press or drag on its lever sends a Reset request for this node's position.
 */
package mashup.client.power;

import java.util.Locale;

import mashup.Tr;
import mashup.power.PowerPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Info screen of a grid node: the grid numbers, the load bar and the fuse box with its reset lever. */
public class PowerInfoScreen extends class_437 {
    /**
     * Each render and click recomputes x0 and y0 from the current screen size, so the panel of
     * this size stays centred when the window is resized.
     */
    private static final int W = 230, H = 128;
    private static final int ORANGE = 0xFFE9953F, GREEN = 0xFF8CD99A, RED = 0xFFE05A4A;
    private PowerPayloads.Info info;
    private final FuseBox fuse = new FuseBox();

    public PowerInfoScreen(PowerPayloads.Info info) {
        super(Tr.t("Опора ЛЭП Mk.1"));
        this.info = info;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public void update(PowerPayloads.Info next) {
        this.info = next;
        fuse.update(next.tripped());
    }

    public class_2338 pos() {
        return info.pos();
    }

    /**
     * The value is printed without decimals when it is within 0.05 of a whole number, else with
     * one: 12.03 gives "12", 12.97 gives "13" and 12.4 gives "12.4".
     */
    private static String mw(double v) {
        return String.format(Locale.ROOT, Math.abs(v - Math.rint(v)) < 0.05 ? "%.0f" : "%.1f", v);
    }

    @Override
    public void method_25394(class_332 c, int mx, int my, float delta) {
        method_25420(c, mx, my, delta);
        int x0 = (this.field_22789 - W) / 2, y0 = (this.field_22790 - H) / 2;
        c.method_25294(x0, y0, x0 + W, y0 + H, 0xFF1B1C1F);
        c.method_25296(x0 + 1, y0 + 1, x0 + W - 1, y0 + H - 1, 0xFF3A3D43, 0xFF2A2C31);
        c.method_25294(x0 + 1, y0 + 1, x0 + W - 1, y0 + 2, 0xFF565A62);

        c.method_51433(field_22793, Tr.s("Опора ЛЭП Mk.1"), x0 + 10, y0 + 8, 0xFFFFFFFF, false);
        c.method_51433(field_22793, Tr.s("Подключено проводов: %s из 4", info.links()), x0 + 10, y0 + 24, 0xFFD0D0D0, false);
        c.method_51433(field_22793, Tr.s("Объектов в сети: %s, проводов: %s", info.nodes(), info.lines()), x0 + 10, y0 + 36, 0xFFD0D0D0, false);
        // The 1e-9 margin lets production equal to demand count as enough despite rounding. A
        // tripped fuse makes this false whatever the numbers.
        boolean ok = info.production() + 1e-9 >= info.demand() && !info.tripped();
        c.method_51433(field_22793, Tr.s("Производство: %s МВт", mw(info.production())), x0 + 10, y0 + 54, 0xFFE0E0E0, false);
        c.method_51433(field_22793, Tr.s("Потребление: %s МВт", mw(info.demand())), x0 + 10, y0 + 66, ok ? 0xFFE0E0E0 : RED, false);
        c.method_51433(field_22793, Tr.s("Ёмкость генераторов: %s МВт", mw(info.capacity())), x0 + 10, y0 + 78, 0xFFE0E0E0, false);

        // the fuse box, left of the panel
        fuse.update(info.tripped());
        // The box is drawn 6 pixels left of the panel, level with its top. The call just above
        // syncs the fuse with the payload on every frame.
        if (fuse.visible(info.tripped())) fuse.draw(c, x0 - FuseBox.W - 6, y0, info.tripped());

        // load bar
        double max = Math.max(1, Math.max(info.capacity(), Math.max(info.production(), info.demand())));
        // The bar shares one scale, the largest of capacity, production and demand but at least 1,
        // so all-zero figures do not divide by zero. With capacity 60 and production 30, the
        // orange fill covers 104 of the 208 inner pixels.
        c.method_25294(x0 + 10, y0 + 96, x0 + W - 10, y0 + 108, 0xFF121315);
        c.method_25294(x0 + 11, y0 + 97, x0 + 11 + (int) ((W - 22) * info.production() / max), y0 + 107, ORANGE);
        // Demand is drawn on the same scale as a 2-pixel white tick that rises 2 pixels above and
        // below the bar.
        int dx = x0 + 11 + (int) ((W - 22) * info.demand() / max);
        c.method_25294(dx, y0 + 94, dx + 2, y0 + 110, 0xFFFFFFFF);

        // The status checks run in order: a grid of one node or fewer comes first, then a tripped
        // fuse, then the ok test.
        String status = info.nodes() <= 1 ? Tr.s("Сеть пуста: подключите провода")
                : info.tripped() ? Tr.s("Перегрузка: опустите рычаг предохранителей")
                : ok ? Tr.s("Тока хватает") : Tr.s("Тока не хватает - машины стоят");
        c.method_51433(field_22793, status, x0 + 10, y0 + 114,
                info.nodes() <= 1 ? 0xFF9A9DA4 : ok ? GREEN : RED, false);
    }

    /** Pulling the fuse lever requests a grid reset. */
    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        int y0 = (this.field_22790 - H) / 2;
        // The lever is located from the panel top, and every pull the fuse reports sends one
        // Reset.
        if (fuse.mouseDragged(my, y0)) ClientPlayNetworking.send(new PowerPayloads.Reset(info.pos()));
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // Releasing the button ends any lever drag that is in progress.
        fuse.mouseUp();
        return super.method_25406(mx, my, button);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        int x0 = (this.field_22789 - W) / 2, y0 = (this.field_22790 - H) / 2;
        // the fuse sits outside the panel; any other click off the panel closes this screen
        if (fuse.visible(info.tripped()) && fuse.mouseDown(mx, my, x0 - FuseBox.W - 6, y0)) {
            // A press can pull the lever by itself. Either way the click is consumed, so it never
            // reaches the close check below.
            if (fuse.pulledOnPress()) ClientPlayNetworking.send(new PowerPayloads.Reset(info.pos()));
            return true;
        }
        // The right and bottom edges are exclusive. A click anywhere outside the panel closes the
        // screen.
        if (mx < x0 || mx >= x0 + W || my < y0 || my >= y0 + H) {
            method_25419();
            return true;
        }
        return super.method_25402(mx, my, button);
    }
}
