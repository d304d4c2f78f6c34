// Stand-in for Minecraft's Entity: its state kept in fields.
package net.minecraft;

import java.util.*;

/**
 * Concrete here; Minecraft's Entity class is abstract.
 */
public class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    public class_1937 world;
    private double x, y, z;
    private float yaw, pitch, headYaw;
    private final Set<String> tags = new LinkedHashSet<>();
    private final class_2945 dataTracker = new class_2945();
    private class_2561 customName;
    private boolean customNameVisible, invisible, noGravity, silent, invulnerable;

    public class_1297(class_1299<?> type, class_1937 world) { this.type = type; this.world = world; }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_73183() { return world; }
    public String method_5820() { return uuid.toString(); }
    public class_2945 method_5841() { return dataTracker; }
    public Set<String> method_5752() { return tags; }
    /**
     * No limit here; Minecraft returns false once an entity already holds 1024 tags.
     */
    public boolean method_5780(String tag) { return tags.add(tag); }
    public void method_31472() { ((class_3218) world).entities.remove(this); }
    public void method_18382() { }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_73189() { return new class_243(x, y, z); }
    public class_243 method_18798() { return new class_243(0, 0, 0); }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public float method_36454() { return yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_36455() { return pitch; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public float method_5791() { return headYaw; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public void method_5803(boolean silent) { this.silent = silent; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }

    @Override
    public String toString() {
        return id + " " + type + " " + method_73189() + " " + tags + " " + customName + (customNameVisible ? " shown" : " hidden");
    }
}
