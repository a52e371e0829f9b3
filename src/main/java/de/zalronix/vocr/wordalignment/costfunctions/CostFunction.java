package de.zalronix.vocr.wordalignment.costfunctions;

/**
 * A CostFunction basically defines costs for insertions, deletions and substitutions. It is used
 * for the calculation of distances between words as well as for the aligning process. It follows
 * that the aligning heavily relies on the quality of the CostFunction.
 * <p>
 * For a gap in a word, you should use the EMPTY_CHAR identifier. The gapCosts method is used
 * when calculating the alignment score. There is no difference between insertions and deletions.
 * Additionally EMPTY_CHAR is used to calculate an overall score of one word.
 */
public interface CostFunction {

    /**
     * EMPTY_CHAR should normally be a whitespace
     */
    final static char EMPTY_CHAR = ' ';

    /**
     * Score for substituting charA with charB
     *
     * @return cost when substituting a char
     */
    double substitutionCosts(char charA, char charB);

    /**
     * Negative penalty score for a gap
     *
     * @return cost when inserting a gap
     */
    double gapCosts();

}
