package de.zalronix.vocr.wordalignment;

import de.zalronix.vocr.wordalignment.costfunctions.CostFunction;

/**
 * Align a word against a query word or an N-dimensional set of strings.
 */
public interface WordAlignment {

    /**
     * Align query against subject.
     *
     * @param sequences
     *            the sequences
     * @return the aligned sequences.
     */
    public abstract String[] align(String... sequences);

    /**
     * Get the substitution cost function.
     *
     * @return substitution cost function
     */
    public abstract CostFunction getSubstitutionCostFunction();

}
