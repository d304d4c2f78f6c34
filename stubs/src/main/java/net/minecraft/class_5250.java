// Stand-in for Minecraft's MutableText; prints as {codes}text, then its appended parts.
package net.minecraft;

import java.util.*;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = new class_2583("");
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) { this.text = text; }

    public class_5250 method_10852(class_2561 sibling) { siblings.add(sibling); return this; }
    /**
     * Codes only accumulate here; in Minecraft's Style a later color replaces an earlier one.
     */
    public class_5250 method_27692(class_124 formatting) { return method_27694(s -> s.method_10977(formatting)); }
    public class_5250 method_27694(UnaryOperator<class_2583> styler) { style = styler.apply(style); return this; }

    public String toString() {
        return (style.codes().isEmpty() ? "" : "{" + style.codes() + "}") + text + String.join("", siblings.stream().map(Object::toString).toList());
    }
}
