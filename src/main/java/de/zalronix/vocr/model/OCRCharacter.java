/*
 * Immutable value holding one OCR result: a key, the recognised string and its confidence.
 * Equality and hashing cover all three fields, so instances behave consistently as map keys or set
 * members.
 */
package de.zalronix.vocr.model;

import javax.annotation.concurrent.Immutable;

/**
 * A value object modelling an OCR result for an character.
 * 
 */
@Immutable
public final class OCRCharacter {

    private final double confidence;
    private final String ocrKey;
    private final String recognisedString;

    public OCRCharacter(String ocrKey, String recognisedString, double confidence) {
        this.ocrKey = ocrKey;
        this.recognisedString = recognisedString;
        this.confidence = confidence;
    }

    public double getConfidence() {
        return confidence;
    }

    public String getOcrKey() {
        return ocrKey;
    }

    public String getRecognisedString() {
        return recognisedString;
    }

    /**
     * Fields may be null: two null keys or strings count as equal. Instances of a subclass never
     * equal an instance of this class, because the runtime classes are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        OCRCharacter other = (OCRCharacter) obj;
        // Comparing bit patterns makes NaN equal to NaN and treats 0.0 and -0.0 as different,
        // which keeps equals consistent with hashCode.
        if (Double.doubleToLongBits(confidence) != Double.doubleToLongBits(other.confidence)) {
            return false;
        }
        if (ocrKey == null) {
            if (other.ocrKey != null) {
                return false;
            }
        }
        else if (!ocrKey.equals(other.ocrKey)) {
            return false;
        }
        if (recognisedString == null) {
            if (other.recognisedString != null) {
                return false;
            }
        }
        else if (!recognisedString.equals(other.recognisedString)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Folds the 64-bit pattern of confidence into an int by XOR-ing its upper and lower
        // halves; null fields contribute 0.
        temp = Double.doubleToLongBits(confidence);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((ocrKey == null) ? 0 : ocrKey.hashCode());
        result = prime * result + ((recognisedString == null) ? 0 : recognisedString.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "OCRCharacter [ocrKey=" + ocrKey + ", recognisedString=" + recognisedString
            + ", confidence=" + confidence + "]";
    }

}
