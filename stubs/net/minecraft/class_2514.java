// Stand-in for Minecraft's net.minecraft.nbt.AbstractNbtNumber (intermediary class_2514).
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    public abstract Number numberValue();

    public int intValue() { return numberValue().intValue(); }
    public long longValue() { return numberValue().longValue(); }
    public byte byteValue() { return numberValue().byteValue(); }
    public float floatValue() { return numberValue().floatValue(); }
    public double doubleValue() { return numberValue().doubleValue(); }

    @Override
    public class_2520 copy() { return this; }   // numbers are immutable

    @Override
    public boolean equals(Object o) {
        // Boxed equals makes NaN equal NaN and 0.0 differ from -0.0, unlike Minecraft's number
        // tags, which compare with ==.
        return o instanceof class_2514 n && n.getType() == getType() && n.numberValue().equals(numberValue());
    }

    @Override
    public int hashCode() { return numberValue().hashCode() * 31 + getType(); }
}
