// Stand-in for Fabric API's net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_3222;
import net.minecraft.class_3908;

/** A menu factory that also sends opening data to the client (through the type's codec). */
public interface ExtendedScreenHandlerFactory<D> extends class_3908 {
    D getScreenOpeningData(class_3222 player);
}
