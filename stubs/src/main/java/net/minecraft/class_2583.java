// Stand-in for Minecraft's Style: the format codes applied, in order.
package net.minecraft;

public record class_2583(String codes) {
    public class_2583 method_10977(class_124 formatting) { return new class_2583(codes + formatting.code()); }
}
