// Stand-in for Minecraft's World.
package net.minecraft;

public abstract class class_1937 {
    private final class_5321<class_1937> key;

    /**
     * Minecraft's World constructor takes many more arguments.
     */
    protected class_1937(class_5321<class_1937> key) { this.key = key; }

    public class_5321<class_1937> method_27983() { return key; }

    public class_2960 method_75260() { return key.method_29177(); }
}
