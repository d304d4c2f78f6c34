/*
 * Splits a line at & codes into pieces and appends them to one Text. Each piece is styled with the
 * formats in effect when it was read.
 */
package com.example.mannequins;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Turns one line with &amp; colour and format codes into a styled Text. */
public final class TextFormat {

    private static final String COLOURS = "0123456789abcdef";

    private TextFormat() { }

    public static class_2561 parseLine(String line) {
        class_5250 out = class_2561.method_43470("");
        List<class_124> style = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // An & counts only when a next character exists and method_544 gives a code for it.
            // Otherwise the & is kept as text, so "&x" and a trailing & stay literal.
            class_124 code = c == '&' && i + 1 < line.length() ? class_124.method_544(line.charAt(i + 1)) : null;
            if (code == null) {
                part.append(c);
                continue;
            }
            append(out, part, style);
            char k = Character.toLowerCase(line.charAt(++i));
            // A colour or &r ends the formats before it, as in the game.
            if (k == 'r' || COLOURS.indexOf(k) >= 0) style.clear();
            // Other formats stack: in "&lB&cR&oI" the &c clears l, then &o adds o, giving
            // {l}B{c}R{co}I.
            if (k != 'r') style.add(code);
        }
        append(out, part, style);
        return out;
    }

    private static void append(class_5250 out, StringBuilder part, List<class_124> style) {
        if (part.length() == 0) return;
        class_5250 piece = class_2561.method_43470(part.toString());
        for (class_124 f : style) piece.method_27692(f);
        out.method_10852(piece);
        part.setLength(0);
    }
}
