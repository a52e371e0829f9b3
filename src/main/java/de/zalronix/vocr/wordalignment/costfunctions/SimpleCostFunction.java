package de.zalronix.vocr.wordalignment.costfunctions;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Simple naive cost function
 */
@ThreadSafe
public class SimpleCostFunction implements CostFunction {

    /**
     * All three scores are final and set only in the constructor, which is what the ThreadSafe
     * annotation relies on.
     */
    private final double matchPenalty;
    private final double mismatchPenalty;
    private final double gapPenalty;

    /**
     * Creates a new cost function with default values
     */
    public SimpleCostFunction() {
        // Defaults give a match 5, a mismatch -3 and a gap -4, so "ab" against "ac" scores 5 + -3
        // = 2.
        this(5, -3, -4);
    }

    /**
     * Creates a new cost function
     *
     * @param matchPenalty Positive penalty score for a match
     *                     ideally a static value of 5
     * @param mismatchPenalty Negative penalty score for a mismatch
     *                        ideally a static value of -3
     * @param gapPenalty Negative penalty score for a gap
     *                   ideally a static value of -4
     */
    public SimpleCostFunction(double matchPenalty, double mismatchPenalty, double gapPenalty) {
        this.matchPenalty = matchPenalty;
        this.mismatchPenalty = mismatchPenalty;
        this.gapPenalty = gapPenalty;
    }

    @Override
    public double substitutionCosts(char charA, char charB) {
        // The gap check comes before the equality test, so a pair of two EMPTY_CHAR values scores
        // as a gap, not a match; swapping the order would reward aligned gaps.
        if (charA == EMPTY_CHAR || charB == EMPTY_CHAR) {
            return getGapPenalty();
        }

        if (charA != charB) {
            return getMismatchPenalty();
        } else {
            return getMatchPenalty();
        }
    }

    /**
     * Default small positive score for a match
     * @return cost when substituting a char
     */
    public double getMatchPenalty() {
        return matchPenalty;
    }

    /**
     * Negative penalty score for a mismatch
     * @return cost when substituting a char
     */
    public double getMismatchPenalty() {
        return mismatchPenalty;
    }

    @Override
    public double gapCosts() {
        // Same value substitutionCosts returns when either char is EMPTY_CHAR.
        return getGapPenalty();
    }

    /**
     * Negative penalty score for a gap
     * @return cost when inserting a gap
     */
    public double getGapPenalty() {
        return gapPenalty;
    }
}
