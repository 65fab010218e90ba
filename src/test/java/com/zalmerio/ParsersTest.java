/*
 * Checks parsing of & and § codes into styled text, and of a small markdown subset into one text
 * per line, by comparing the part strings Game.parts records for each result.
 */
package com.zalmerio;

import static com.zalmerio.Game.parts;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalmerio.parser.MarkdownParser;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The public parser calls, and the rules of MinecraftTextParser and MarkdownParser. */
class ParsersTest {
    static String parse(String text) {
        return parts(MinecraftTextParser.parse(text));
    }

    static List<String> markdown(String text) {
        return MarkdownParser.parse(text).stream().map(Game::parts).collect(Collectors.toList());
    }

    @Test
    void stripColorCodesRemovesCodesAndHexButKeepsUnknownCodes() {
        // & and § codes and &# hex colours are removed while an unknown code such as &z stays;
        // null gives an empty string.
        assertEquals("Hi there x &zq", MinecraftTextParser.stripColorCodes("&cHi &#12AB34there §lx &zq"));
        assertEquals("", MinecraftTextParser.stripColorCodes(null));
    }

    @Test
    void hexColoursApplyOnlyWhenSixHexDigitsFollow() {
        assertEquals("{#12AB34}x", parse("&#12AB34x"));
        // A non-hex digit or fewer than six digits leave the whole sequence as literal text.
        assertEquals("&#12AB3Zx", parse("&#12AB3Zx"));
        assertEquals("&#12", parse("&#12"));
    }

    @Test
    void sectionCodesResetAndUnknownCodes() {
        assertEquals("{#FF5555}A", parse("§cA"));
        // &r clears the style to {}; a colour after &l keeps bold, as "{#55FF55 bold}B" shows.
        assertEquals("{#FF5555 bold}A{}B", parse("&c&lA&rB"));
        assertEquals("{bold}A{#55FF55 bold}B", parse("&lA&aB"));
        // An unknown code and a trailing lone & stay in the text unchanged.
        assertEquals("&zA&", parse("&zA&"));
    }

    @Test
    void markdownHeadingsBulletsAndEmphasisGiveOneTextPerLine() {
        assertEquals(List.of("{#FFAA00 bold}Title", "{#FFFF55 bold}Sub", "{#AAAAAA} • item", "{italic}it{} and {bold}bold"),
                markdown("# Title\n## Sub\n- item\n*it* and **bold**"));
        // A heading takes one style for its whole line, so inner ** markers are dropped and not
        // applied.
        assertEquals(List.of("{#FFAA00 bold}A b c"), markdown("# A **b** c"));
    }

    @Test
    void markdownNestedAndUnclosedMarkers() {
        // *** gives bold italic; an unclosed * or ** styles the rest of its line; empty input
        // yields no texts at all.
        assertEquals(List.of("{bold italic}x", "a{italic}b", "a{bold}b c"), markdown("***x***\na*b\na**b c"));
        assertEquals(List.of(), markdown(""));
    }
}
