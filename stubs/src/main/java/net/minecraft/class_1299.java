// Stand-in for Minecraft's EntityType.
package net.minecraft;

import java.util.function.Function;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_3222> field_6097 = new class_1299<>("player", null);
    public static final class_1299<class_8150> field_42623 = new class_1299<>("interaction", class_8150::new);
    public static final class_1299<class_1531> field_6131 = new class_1299<>("armor_stand", class_1531::new);

    private final String name;
    private final Function<class_1937, T> factory;

    private class_1299(String name, Function<class_1937, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    /**
     * Reason unused; the player type throws where Minecraft returns null.
     */
    public T method_5883(class_1937 world, class_3730 reason) { return factory.apply(world); }

    @Override
    public String toString() { return name; }
}
