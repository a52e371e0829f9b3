/*
 * Aligns strings by Wagner-Fischer edit distance, keeping the lowest total penalty. Two strings go
 * through a 2-D penalty matrix that is filled and then traced back from its last cell into two
 * gapped strings. Three or more go through the inherited commonAlign, which calls
 * fillHypercubeElement once per cell and step. Gaps are written as spaces on both paths.
 */
package de.zalronix.vocr.wordalignment;

import de.zalronix.vocr.wordalignment.costfunctions.SimpleCostFunction;

import javax.annotation.concurrent.ThreadSafe;

/**
 * An extensive version of this Edit distance implementation can be found
 * <a href="http://en.wikipedia.org/wiki/Wagner%E2%80%93Fischer_algorithm">here</a>.
 * Also, the n-dimensional case is available, solving Wagner-Fischer extended to the n-dimensional case.
 *
 */
@ThreadSafe
public class EditDistanceWordAlignment extends AbstractWordAlignment {

    /**
     * Simple version, assigning a unit cost value to insertions and deletions while ignoring the character
     * difference in substitutions.
     */
    public EditDistanceWordAlignment() {
        super(new SimpleCostFunction(0.0, 1.0, 1.0), Strategy.MIN);
    }

    public String[] align(String subject, String query) {
        if (subject.equals(query)) {
            return new String[] { subject, query };
        }
        // Rows follow the query and columns the subject; the extra row and column hold the empty
        // prefix.
        double[][] penaltyMatrix = new double[query.length() + 1][subject.length() + 1];
        // Aligning a prefix against nothing costs one gap per character: with a gap cost of 1,
        // cell [0][3] is 3.
        for (int i = 0; i <= subject.length(); i++) {
            penaltyMatrix[0][i] = i * costFunction.gapCosts();
        }
        for (int i = 0; i <= query.length(); i++) {
            penaltyMatrix[i][0] = i * costFunction.gapCosts();
        }
        for (int i = 1; i <= query.length(); i++) {
            for (int j = 1; j <= subject.length(); j++) {
                double match = penaltyMatrix[i - 1][j - 1]
                        + costFunction.substitutionCosts(subject.charAt(j - 1), query.charAt(i - 1));
                double delete = penaltyMatrix[i - 1][j] + costFunction.gapCosts();
                double insert = penaltyMatrix[i][j - 1] + costFunction.gapCosts();
                penaltyMatrix[i][j] = Math.min(match, Math.min(insert, delete));
            }
        }
        String[] alignment = new String[] { "", "" };
        int i = query.length();
        int j = subject.length();
        // The checks recompute each neighbour's candidate with exact double equality, and the
        // first one that reproduces the cell is taken, so a diagonal step is preferred over either
        // gap.
        while (i > 0 || j > 0) {
            if (i > 0 && j > 0 && penaltyMatrix[i][j] == penaltyMatrix[i - 1][j - 1]
                    + costFunction.substitutionCosts(subject.charAt(j - 1), query.charAt(i - 1))) {
                alignment[0] = subject.charAt(j - 1) + alignment[0];
                alignment[1] = query.charAt(i - 1) + alignment[1];
                i--;
                j--;
            } else if (j > 0 && penaltyMatrix[i][j] == penaltyMatrix[i][j - 1] + costFunction.gapCosts()) {
                alignment[0] = subject.charAt(j - 1) + alignment[0];
                alignment[1] = ' ' + alignment[1];
                j--;
            } else if (i > 0 && penaltyMatrix[i][j] == penaltyMatrix[i - 1][j] + costFunction.gapCosts()) {
                alignment[0] = ' ' + alignment[0];
                alignment[1] = query.charAt(i - 1) + alignment[1];
                i--;
            }
        }
        return alignment;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalronix.vocr.wordalignment.WordAlignment#align(java.lang.String[])
     */
    @Override
    public String[] align(String... sequences) {
        int dimension = sequences.length;
        // An empty or one-element array also counts as all equal and is returned as is.
        if (this.allEqual(sequences)) {
            return sequences;
        }
        if (dimension == 2) {
            return this.align(sequences[0], sequences[1]);
        }
        return this.commonAlign(dimension, sequences);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * de.zalronix.vocr.wordalignment.AbstractWordAlignment#fillHypercubeElement(int[], de.zalronix.vocr.wordalignment.HyperCube,
     * int[], java.lang.String[])
     */
    @Override
    protected void fillHypercubeElement(int[] delta, HyperCube hyperCube, int[] indices, String... sequences) {
        // The predecessor cell is one step back on each axis whose delta is 1.
        int[] origin = minus(indices, delta);
        // With offset 1, each moved axis reads the character just before its index, and each
        // unmoved axis gives a space.
        char[] charsAt = collectCharsAt(indices, delta, 1, sequences);
        char majority = majority(charsAt);
        double penaltyValue;
        // A space as majority means most axes take a gap, so one gap cost is charged; otherwise
        // every character, spaces included, is priced against the majority, e.g. 'a','a',' ' gives
        // sub(a,a)+sub(a,a)+sub(a,' ').
        if (majority != ' ') {
            penaltyValue = 0;
            for (char c : charsAt) {
                penaltyValue += costFunction.substitutionCosts(majority, c);
            }
        } else {
            penaltyValue = costFunction.gapCosts();
        }
        // The origin is smaller in the order the cells are visited, so it is already filled.
        penaltyValue = penaltyValue + hyperCube.get(origin);
        // Under MIN a cell still unset reads Double.MAX_VALUE, so the first candidate is always
        // stored, and a later equal one replaces it.
        if (strategy.settingPenaltyValueAllowed(penaltyValue, hyperCube.get(indices))) {
            hyperCube.set(indices, penaltyValue);
            hyperCube.setOrigin(indices, origin);
        }
    }
}
