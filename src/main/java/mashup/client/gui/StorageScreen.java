/*
 * Draws the storage panel behind the menu's slots: a bordered gradient body, four corner rivets, a
 * title with a right-aligned used count, and an empty cell under every storage, inventory and
 * hotbar slot. Panel size and slot positions come from StorageMenu's constants, so the cells line
 * up with the real slots only while the menu uses those same values.
 */
package mashup.client.gui;

import mashup.Tr;
import mashup.gui.StorageMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

public class StorageScreen extends class_465<StorageMenu> {

   private static final int ORANGE = 0xFFE9953F;

   private static final int PANEL_T = 0xFF3A3D43, PANEL_B = 0xFF2A2C31;

   private static final int BORDER_L = 0xFF565A62, BORDER_D = 0xFF1B1C1F;

   public StorageScreen(StorageMenu menu, class_1661 pinv, class_2561 title) {
      super(menu, pinv, title);
      this.field_2792 = StorageMenu.W;
      this.field_2779 = StorageMenu.H;
   }

   /**
    * One slot backdrop: a translucent 18-pixel frame around a dark 16-pixel square at (sx, sy),
    * the area the item itself covers.
    */
   private void cell(class_332 g, int sx, int sy) {
      g.method_25294(sx-1, sy-1, sx+17, sy+17, 0x55FFFFFF);
      g.method_25294(sx, sy, sx+16, sy+16, 0x99101214);
   }

   @Override
   protected void method_2389(class_332 g, float tick, int mx, int my) {
      int ox = this.field_2776, oy = this.field_2800;
      g.method_25294(ox, oy, ox+this.field_2792, oy+this.field_2779, BORDER_D);
      g.method_25296(ox+1, oy+1, ox+this.field_2792-1, oy+this.field_2779-1, PANEL_T, PANEL_B);
      g.method_25294(ox+1, oy+1, ox+this.field_2792-1, oy+2, BORDER_L);
      g.method_25294(ox+1, oy+1, ox+this.field_2792-1, oy+4, ORANGE);
      // corner rivets
      for (var c : new int[][]{{ox+4,oy+7},{ox+this.field_2792-7,oy+7},{ox+4,oy+this.field_2779-7},{ox+this.field_2792-7,oy+this.field_2779-7}}) {
         g.method_25294(c[0], c[1], c[0]+3, c[1]+3, 0xFF6E727A);
         g.method_25294(c[0], c[1], c[0]+1, c[1]+1, 0xFFA0A4AC);
      }
      g.method_51433(this.field_22793, Tr.s("Склад"), ox+8, oy+8, 0xFFE0E0E0, false);
      String used = Tr.s("Занято: %s / %s", this.field_2797.used(), StorageMenu.SLOTS);
      // Right-aligns the label by subtracting its measured width from the panel's right edge minus
      // an 8-pixel margin.
      g.method_51433(this.field_22793, used, ox+this.field_2792-8-this.field_22793.method_1727(used), oy+8, ORANGE, false);

      // Cells step 18 pixels, a 16-pixel slot plus its frame.
      for (int r = 0; r < StorageMenu.ROWS; r++) for (int col = 0; col < StorageMenu.COLS; col++) this.cell(g, ox+StorageMenu.GRID_X+col*18, oy+StorageMenu.GRID_Y+r*18);

      g.method_51433(this.field_22793, Tr.s("Инвентарь"), ox+8, oy+98-11, 0xFFB8BBC2, false);
      for (int r = 0; r < 3; r++) for (int col = 0; col < 9; col++) this.cell(g, ox+StorageMenu.INV_X+col*18, oy+StorageMenu.INV_Y+r*18);
      for (int col = 0; col < 9; col++) this.cell(g, ox+StorageMenu.INV_X+col*18, oy+StorageMenu.HOTBAR_Y);
   }

   @Override
   protected void method_2388(class_332 g, int mx, int my) {}

   @Override
   public void method_25394(class_332 g, int mx, int my, float tick) {
      super.method_25394(g, mx, my, tick);
      this.method_2380(g, mx, my);
   }
}
