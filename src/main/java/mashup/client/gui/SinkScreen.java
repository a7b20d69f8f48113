/*
 * Draws a fixed 300 by 190 panel for the sink menu: a rate graph with point totals and a notice
 * box on the left, and a coupon card with two buttons on the right. Every figure is read from the
 * menu on each background draw, so the screen keeps no state of its own. Clicks inside the two
 * button rectangles become menu button ids sent through the client's interaction manager, and the
 * same rectangles drive the hover highlight.
 */
package mashup.client.gui;

import mashup.Tr;
import mashup.gui.SinkMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public class SinkScreen extends class_465 <SinkMenu> {

   private static final int ORANGE = 0xFFE9953F, ORANGE_D = 0xFFB9722A;

   private static final int PANEL_T = 0xFF3A3D43, PANEL_B = 0xFF2A2C31;

   private static final int BORDER_L = 0xFF565A62, BORDER_D = 0xFF1B1C1F;

   private static final int BLACK = 0xFF121315;

   private static final int W = 300, H = 190;

   public SinkScreen(SinkMenu menu, class_1661 pinv, class_2561 title) {
      super(menu, pinv, title);
      this.field_2792 = W;
      this.field_2779 = H;
   }

   /**
    * Bordered gradient button with a centred label. When on is false it uses grey colours and
    * ignores hover. The y offset assumes 8-pixel text, so a 20-high button puts the label 6 pixels
    * down.
    */
   private void button(class_332 g, int x, int y, int w, int h,
                       String text, boolean hover, boolean on) {
      g.method_25294(x, y, x+w, y+h, BORDER_D);
      g.method_25296(x+1, y+1, x+w-1, y+h-1,
            on ? (hover ? 0xFFF2B05A : ORANGE) : 0xFF3A3D44,
            on ? 0xFFC47F2A : 0xFF2C2E33);
      g.method_51433(this.field_22793, text,
            x + (w - this.field_22793.method_1727(text))/2, y + (h-8)/2,
            on ? 0xFF1A1208 : 0xFF8A8D93, false);
   }

   @Override
   protected void method_2389(class_332 g, float tick, int mx, int my) {
      int ox = this.field_2776, oy = this.field_2800;
      g.method_25294(ox, oy, ox+W, oy+H, BORDER_D);
      g.method_25296(ox+1, oy+1, ox+W-1, oy+H-1, PANEL_T, PANEL_B);
      g.method_25294(ox+1, oy+1, ox+W-1, oy+4, ORANGE);
      g.method_51433(this.field_22793, Tr.s("AWESOME-утилизатор"), ox+8, oy+8, 0xFFE0E0E0, false);

      int gx = ox+8, gy = oy+22, gw = 142, gh = 90;
      g.method_25294(gx, gy, gx+gw, gy+gh, BLACK);
      // history followed by the current rate, right-aligned over 60 slots
      int[] hist = this.field_2797.history();
      var pts = new int[hist.length + 1];
      System.arraycopy(hist, 0, pts, 0, hist.length);
      pts[hist.length] = Math.max(0, this.field_2797.ratePerMin());
      // Starting at 1 keeps the scale divisor nonzero when every point is zero.
      int max = 1;
      for (var v : pts) max = Math.max(max, Math.max(0, v));

      int gx0 = gx + 4;
      int gw0 = gw - 8;
      int gh0 = gh - 8;
      int i = 0, prevX = -1, prevY = -1, n = pts.length;
      for (var rawV : pts) {
         int v = Math.max(0, rawV);
         // Slot 60 - n + i puts the last point at slot 59, the right edge gx0 + 134. With 60
         // points the first lands at gx0; with fewer, the line starts further right.
         int px = gx0 + (60 - n + i) * gw0 / 59;
         // Fits v into 76 of the 82 inner pixels, using long math against overflow. With max 100,
         // v = 0 gives gy + 83, v = 50 gives gy + 45 and v = 100 gives gy + 7.
         int py = gy + 4 + gh0 - (int)((long)v * (gh0-6)/max) - 3;
         // Fills the bounding box of two neighbouring points, so a change in value shows as a
         // solid block rather than a diagonal.
         if (prevX >= 0) g.method_25294(Math.min(prevX,px), Math.min(prevY,py), Math.max(prevX,px)+1, Math.max(prevY,py)+1, ORANGE);
         prevX = px; prevY = py; i++;
      }
      g.method_51433(this.field_22793, Tr.s("%s очков/мин", this.field_2797.ratePerMin()), ox+12, oy+116, ORANGE, false);
      g.method_51433(this.field_22793, Tr.s("Очков: %s", this.field_2797.points()), ox+12, oy+128, 0xFFE0E0E0, false);

      g.method_25294(ox+8, oy+144, ox+150, oy+180, 0xFF1F2024);
      g.method_25294(ox+14, oy+150, ox+144, oy+174, 0xFFF2F2F2);
      g.method_25300(this.field_22793, Tr.s("ВСЕ ПРИЁМЫ ОКОНЧАТЕЛЬНЫЕ"), ox+79, oy+155, 0xFF3A3D42);
      g.method_25294(ox+20, oy+165, ox+138, oy+171, ORANGE_D);
      g.method_25300(this.field_22793, Tr.s("ВОЗВРАТУ НЕ ПОДЛЕЖИТ"), ox+79, oy+165, 0xFFFFFFFF);

      int cx = ox+160;
      g.method_25294(cx, oy+22, cx+132, oy+130, ORANGE_D);
      g.method_25296(cx+2, oy+24, cx+130, oy+128, 0xFFF2B05A, ORANGE);
      g.method_25300(this.field_22793, "FICSIT", cx+66, oy+32, 0xFFFFFFFF);
      g.method_25300(this.field_22793, Tr.s("КУПОН"), cx+66, oy+44, 0xFFFFFFFF);
      g.method_25300(this.field_22793, String.valueOf(this.field_2797.affordable()), cx+66, oy+62, 0xFFFFFFFF);
      g.method_25300(this.field_22793, Tr.s("можно напечатать"), cx+66, oy+76, 0xFFFFF0D8);
      g.method_25294(cx+8, oy+92, cx+124, oy+124, PANEL_B);
      g.method_51433(this.field_22793, Tr.s("До следующего купона:"), cx+12, oy+96, 0xFFB8BBC2, false);
      g.method_51433(this.field_22793, String.valueOf(this.field_2797.untilNext()), cx+12, oy+108, 0xFFFFFFFF, false);
      g.method_51433(this.field_22793, Tr.s("Напечатано: %s", this.field_2797.printed()), cx+4, oy+134, 0xFFC8C8C8, false);

      // These must match the rectangles in method_25402, or hover and click will disagree.
      boolean h1 = mx>=cx && mx<cx+132 && my>=oy+146 && my<oy+166;
      boolean h2 = mx>=cx && mx<cx+132 && my>=oy+168 && my<oy+184;
      // The print button greys out when nothing is affordable. The pause button is always enabled,
      // and its label flips with standby.
      button(g, cx, oy+146, 132, 20, Tr.s("Напечатать купоны"), h1, this.field_2797.affordable() > 0);
      button(g, cx, oy+168, 132, 16, this.field_2797.standby() ? Tr.s("Включить") : Tr.s("Пауза"), h2, true);
   }

   @Override
   protected void method_2388(class_332 g, int mx, int my) {}

   @Override
   public boolean method_25402(double mx, double my, int button) {
      int cx = this.field_2776 + 160;
      // Only left clicks (0) on a button rectangle are consumed; anything else goes to the parent
      // handler.
      if (button == 0 && mx >= cx && mx < cx + 132) {
         if (my >= this.field_2800 + 146 && my < this.field_2800 + 166) { this.press(SinkMenu.B_PRINT); return true; }
         if (my >= this.field_2800 + 168 && my < this.field_2800 + 184) { this.press(SinkMenu.B_STANDBY); return true; }
      }
      return super.method_25402(mx, my, button);
   }

   private void press(int id) {
      // Sends the id together with the menu's sync id. Nothing is sent when the client or its
      // interaction manager is null.
      if (this.field_22787 != null && this.field_22787.field_1761 != null)
         this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
   }
}
