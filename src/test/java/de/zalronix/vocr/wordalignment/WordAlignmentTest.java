/*
 * Tests the edit-distance and Needleman-Wunsch word aligners on two words and on three or more.
 * Each aligned row must be its input word with spaces inserted, all rows must share one length,
 * and some cases fix which row receives the spaces.
 */
package de.zalronix.vocr.wordalignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.zalronix.vocr.wordalignment.costfunctions.SimpleCostFunction;

import org.junit.Test;

public class WordAlignmentTest {

    /** Asserts rows of one length, each its word with spaces added. */
    private static void assertAligned(String[] alignment, String... words) {
        assertEquals(words.length, alignment.length);
        for (int i = 0; i < words.length; i++) {
            // Row 0 sets the common length, and removing the spaces from a row must give back its
            // word exactly.
            assertEquals(alignment[0].length(), alignment[i].length());
            assertEquals(words[i], alignment[i].replace(" ", ""));
        }
    }

    @Test
    public void alignsTwoWords() {
        for (WordAlignment alignment : new WordAlignment[] { new EditDistanceWordAlignment(),
            new NeedlemanWunschAlignment() }) {
            // Both aligners pad kitten with one trailing space to match the seven letters of
            // sitting, and leave identical words unpadded.
            assertArrayEquals(new String[] { "kitten ", "sitting" }, alignment.align("kitten", "sitting"));
            assertArrayEquals(new String[] { "Haus", "Haus" }, alignment.align("Haus", "Haus"));
        }
        SimpleCostFunction costFunction = new SimpleCostFunction(1, -1, -2);
        WordAlignment custom = new NeedlemanWunschAlignment(costFunction);
        // With this cost function the gap goes in front, so und lines up under the last three
        // letters of Hund.
        assertArrayEquals(new String[] { "Hund", " und" }, custom.align("Hund", "und"));
        assertSame(costFunction, custom.getSubstitutionCostFunction());
    }

    @Test
    public void editDistanceAlignsThreeWordsOptimally() {
        WordAlignment alignment = new EditDistanceWordAlignment();
        assertEquals(" b", alignment.align("ab", "ab", "b")[2]);
        // The third row is padded at the front, so ab lines up under the ab at the end of xyab.
        assertEquals("  ab", alignment.align("xyab", "xab", "ab")[2]);
        assertAligned(alignment.align("tree", "three", "thee", "tee"), "tree", "three", "thee", "tee");
    }

    @Test
    public void needlemanWunschAlignsThreeWordsToOneLength() {
        WordAlignment alignment = new NeedlemanWunschAlignment();
        assertAligned(alignment.align("a", "abc", "bc"), "a", "abc", "bc");
        assertAligned(alignment.align("ab", "ba", "b"), "ab", "ba", "b");
        assertAligned(alignment.align("tree", "three", "thee", "tee"), "tree", "three", "thee", "tee");
        // The shortest word, Hau, is padded at its end to the length of the two four-letter words.
        assertArrayEquals(new String[] { "Haus", "Hans", "Hau " }, alignment.align("Haus", "Hans", "Hau"));
    }
}
