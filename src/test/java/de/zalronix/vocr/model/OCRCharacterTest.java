/*
 * Checks that OCRCharacter equality and hash codes take all three constructor arguments into
 * account, so a change in the second or third argument alone makes two objects unequal. It also
 * checks that null in the first two arguments is handled on either side of equals.
 */
package de.zalronix.vocr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class OCRCharacterTest {

    @Test
    public void equalsAndHashCodeCompareAllFieldsWithNulls() {
        OCRCharacter character = new OCRCharacter("k", "a", 0.9);
        assertEquals(new OCRCharacter("k", "a", 0.9), character);
        assertEquals(new OCRCharacter("k", "a", 0.9).hashCode(), character.hashCode());
        assertNotEquals(new OCRCharacter("k", "a", 0.8), character);
        assertNotEquals(new OCRCharacter("k", "b", 0.9), character);
        assertEquals(new OCRCharacter(null, null, 0.9), new OCRCharacter(null, null, 0.9));
        assertEquals(new OCRCharacter(null, null, 0.9).hashCode(), new OCRCharacter(null, null, 0.9).hashCode());
        assertNotEquals(new OCRCharacter(null, "a", 0.9), character);
        assertNotEquals(character, new OCRCharacter(null, "a", 0.9));
        assertNotEquals(character, new OCRCharacter("k", null, 0.9));
    }
}
