// Stand-in for Minecraft's Formatting: one value per format code.
package net.minecraft;

public record class_124(char code) {
    public static final class_124 field_1054 = new class_124('e');

    public static class_124 method_544(char code) {
        char c = Character.toLowerCase(code);
        return "0123456789abcdefklmnor".indexOf(c) < 0 ? null : new class_124(c);
    }
}
