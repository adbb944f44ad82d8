// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft;

import java.util.regex.Pattern;

public enum ChatFormatting {
    ;

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9a-fk-or]");

    /**
     * A null text throws here, whereas the game's method returns null.
     */
    public static String stripFormatting(String text) { return CODES.matcher(text).replaceAll(""); }
}
