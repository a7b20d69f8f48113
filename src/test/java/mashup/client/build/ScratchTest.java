package mashup.client.build;

import org.junit.jupiter.api.Test;
import host.Client;
import host.Frame;
import mashup.Play;
import net.minecraft.class_2338;
import static mashup.client.build.Drive.*;

class ScratchTest {
    @Test
    void lift() {
        class_2338 o = plot(0);
        Drive.select(LOGISTICS, "conveyor_lift_mk1");
        System.out.println("SEL " + BuildMode.selected + " " + clientSaid());
        Play.run("give satisfactory_tiers:iron_plate 10");
        lookTop(o.method_10069(0, -1, 3));
        Play.run("tick");
        System.out.println("FRAME " + frame() + " HUD " + frame().hudTexts);
        Play.run("use");
        System.out.println("S1 " + BuildMode.liftStage + " " + clientSaid());
        Play.run("use");
        System.out.println("S2 " + BuildMode.liftStage + " " + clientSaid());
        Play.run("use", "tick");
        System.out.println("S3 " + BuildMode.liftStage + " " + Play.player().messages);
        for (int y = 0; y < 7; y++) System.out.println(id(o.method_10069(0, y, 3)));
    }

    @Test
    void foundation() {
        class_2338 o = plot(1);
        Drive.select(FOUNDATIONS, "foundation_1");
        System.out.println("SEL " + BuildMode.selected + " " + clientSaid());
        Play.run("give satisfactory_tiers:concrete 64");
        lookTop(o.method_10069(0, -1, 6));
        Play.run("tick");
        System.out.println("FRAME " + frame() + " HUD " + frame().hudTexts);
        Play.run("use", "tick");
        System.out.println("S " + Play.player().messages);
        for (int z = 0; z < 12; z++) System.out.println(z + " " + id(o.method_10069(0, 0, z)));
        Play.run("key key.satisfactory_tiers.build_foundation_mode", "tick");
        System.out.println("AREA " + clientSaid() + " | " + overlay());
        lookTop(o.method_10069(8, -1, 10));
        Play.run("attack");
        System.out.println("A1 " + overlay());
        lookTop(o.method_10069(14, -1, 10));
        Play.run("tick");
        System.out.println("A2 " + overlay() + " " + frame());
        Play.run("attack", "tick");
        System.out.println("A3 " + overlay() + " " + Play.player().messages);
        for (int x = 4; x < 20; x++) System.out.println(x + " " + id(o.method_10069(x, 0, 10)));
    }

    @Test
    void belt() {
        class_2338 o = plot(2);
        Drive.select(LOGISTICS, "conveyor_belt");
        System.out.println("SEL " + BuildMode.selected + " " + clientSaid());
        Play.run("give satisfactory_tiers:iron_plate 64");
        lookTop(o.method_10069(0, -1, 3));
        Play.run("attack");
        System.out.println("B1 " + overlay());
        lookTop(o.method_10069(0, -1, 8));
        Play.run("attack");
        System.out.println("B2 " + overlay()+ " " + frame());
        Play.run("attack", "tick");
        System.out.println("B3 " + overlay() + " " + Play.player().messages);
        for (int z = 0; z < 12; z++) System.out.println(z + " " + id(o.method_10069(0, 0, z)));
    }
}
