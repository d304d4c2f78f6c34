// Stand-in for Minecraft's AbstractTeam.
package net.minecraft;

public abstract class class_270 {
    public enum class_272 { field_1443 }

    public enum class_271 { field_1435 }
}
