// Stand-in for the host game's class: plain behaviour for the parity oracles.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public final class TagParser {
    private final String text;
    private int at;

    private TagParser(String text) { this.text = text; }

    public static CompoundTag parseCompoundFully(String text) {
        TagParser parser = new TagParser(text);
        Tag tag = parser.value();
        parser.skip();
        if (!(tag instanceof CompoundTag compound) || parser.at != text.length()) throw parser.error("Expected one compound");
        return compound;
    }

    private IllegalArgumentException error(String message) { return new IllegalArgumentException(message + " at " + at + ": " + text); }

    private void skip() { while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++; }

    private boolean take(char c) {
        skip();
        if (at < text.length() && text.charAt(at) == c) {
            at++;
            return true;
        }
        return false;
    }

    private void expect(char c) { if (!take(c)) throw error("Expected " + c); }

    private Tag value() {
        skip();
        if (take('{')) {
            CompoundTag tag = new CompoundTag();
            if (take('}')) return tag;
            do {
                String key = string();
                expect(':');
                tag.put(key, value());
            } while (take(','));
            expect('}');
            return tag;
        }
        if (take('[')) {
            if (at + 1 < text.length() && text.charAt(at + 1) == ';' && "BIL".indexOf(text.charAt(at)) >= 0) {
                char kind = text.charAt(at);
                at += 2;
                List<Number> numbers = new ArrayList<>();
                if (!take(']')) {
                    // Array elements go through Double, so [B;300b] wraps to 44 and longs beyond
                    // 2^53 lose digits; Minecraft parses each exactly and rejects an out-of-range
                    // byte.
                    do numbers.add(Double.valueOf(word().replaceAll("[bBlL]$", ""))); while (take(','));
                    expect(']');
                }
                return switch (kind) {
                    case 'B' -> { byte[] v = new byte[numbers.size()]; for (int i = 0; i < v.length; i++) v[i] = numbers.get(i).byteValue(); yield new ByteArrayTag(v); }
                    case 'I' -> new IntArrayTag(numbers.stream().mapToInt(Number::intValue).toArray());
                    default -> new LongArrayTag(numbers.stream().mapToLong(Number::longValue).toArray());
                };
            }
            ListTag list = new ListTag();
            if (take(']')) return list;
            do list.add(value()); while (take(','));
            expect(']');
            return list;
        }
        if (at < text.length() && (text.charAt(at) == '"' || text.charAt(at) == '\'')) return new StringTag(string());
        return scalar(word());
    }

    private static Tag scalar(String word) {
        if (word.equals("true") || word.equals("false")) return new ByteTag((byte) (word.equals("true") ? 1 : 0));
        try {
            String number = word.substring(0, word.length() - 1);
            return switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
                case 'b' -> new ByteTag(Byte.parseByte(number));
                case 's' -> new ShortTag(Short.parseShort(number));
                case 'l' -> new LongTag(Long.parseLong(number));
                case 'f' -> new FloatTag(Float.parseFloat(number));
                case 'd' -> new DoubleTag(Double.parseDouble(number));
                default -> word.matches("[-+]?\\d+") ? new IntTag(Integer.parseInt(word)) : new DoubleTag(Double.parseDouble(word));
            };
        } catch (NumberFormatException e) {
            return new StringTag(word);
        }
    }

    private String word() {
        skip();
        int start = at;
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "_-.+".indexOf(text.charAt(at)) >= 0)) at++;
        if (start == at) throw error("Expected a value");
        return text.substring(start, at);
    }

    private String string() {
        skip();
        if (at >= text.length() || (text.charAt(at) != '"' && text.charAt(at) != '\'')) return word();
        char quote = text.charAt(at++);
        StringBuilder out = new StringBuilder();
        while (at < text.length() && text.charAt(at) != quote) {
            char c = text.charAt(at++);
            // A backslash keeps the next character as it is, so \n gives the letter n, where
            // Minecraft either decodes or rejects such an escape.
            out.append(c == '\\' && at < text.length() ? text.charAt(at++) : c);
        }
        if (at++ >= text.length()) throw error("Unclosed string");
        return out.toString();
    }
}
