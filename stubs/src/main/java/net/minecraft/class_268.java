// Stand-in for Minecraft's Team.
package net.minecraft;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class class_268 extends class_270 {
    final Set<String> members = new HashSet<>();
    private class_272 nameTagVisibility;
    private class_271 collision;

    public Collection<String> method_1204() { return members; }

    /**
     * Only stores the rule; Minecraft's Team also updates its scoreboard.
     */
    public void method_1149(class_272 rule) { nameTagVisibility = rule; }

    public void method_1145(class_271 rule) { collision = rule; }
}
