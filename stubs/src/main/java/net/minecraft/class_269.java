// Stand-in for Minecraft's Scoreboard: teams and their members.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();

    public class_268 method_1153(String name) { return teams.get(name); }

    /**
     * Overwrites a team of the same name; Minecraft throws for a taken name.
     */
    public class_268 method_1171(String name) {
        class_268 team = new class_268();
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String member, class_268 team) {
        method_1195(member);
        return team.members.add(member);
    }

    public boolean method_1195(String member) {
        boolean removed = false;
        for (class_268 team : teams.values()) removed |= team.members.remove(member);
        return removed;
    }
}
