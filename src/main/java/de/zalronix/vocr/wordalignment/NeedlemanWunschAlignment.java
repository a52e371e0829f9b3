/*
 * Aligns strings globally in the Needleman-Wunsch manner, scoring matches, mismatches and gaps and
 * keeping the highest total. Two strings go through the same 2-D matrix and traceback as the edit
 * distance, with maximum in place of minimum. Any other count is handed to alignPairwise, which
 * aligns pairs over and over. fillHypercubeElement gives the hypercube step rule for the MAX
 * strategy.
 */
package de.zalronix.vocr.wordalignment;

import de.zalronix.vocr.wordalignment.costfunctions.CostFunction;
import de.zalronix.vocr.wordalignment.costfunctions.SimpleCostFunction;

import javax.annotation.concurrent.ThreadSafe;

/**
 * A global alignment algorithm following the initial idea of S. B. Needleman and C. D. Wunsch, 1970.
 *
 * @see <a href="http://en.wikipedia.org/wiki/Needleman%E2%80%93Wunsch_algorithm">Here</a> for further details and
 *      serial sample implementation
 */
@ThreadSafe
public class NeedlemanWunschAlignment extends AbstractWordAlignment {

    /** Using a simple scoring matching/mismatch/gap. */
    public NeedlemanWunschAlignment() {
        // Under MAX larger totals win, the reverse of the edit distance.
        super(new SimpleCostFunction(5.0, -3.0, -4.0), Strategy.MAX);
    }

    /**
     * Use a custom substitution cost function for scoring.
     *
     * @param costFunction
     *            custom CostFunction
     */
    public NeedlemanWunschAlignment(CostFunction costFunction) {
        // A custom cost function is still combined with maximizing.
        super(costFunction, Strategy.MAX);
    }

    public String[] align(String subject, String query) {
        if (subject.equals(query)) {
            return new String[] { subject, query };
        }
        // Rows follow the query and columns the subject, plus one row and column for the empty
        // prefix.
        double[][] penaltyMatrix = new double[query.length() + 1][subject.length() + 1];
        // Each border cell holds i gap scores; with a gap score g, cell [0][3] is 3g.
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
                // The best of the diagonal step and the two gap steps is kept.
                penaltyMatrix[i][j] = Math.max(match, Math.max(insert, delete));
            }
        }
        String[] alignment = new String[] { "", "" };
        int i = query.length();
        int j = subject.length();
        // Each candidate is recomputed and compared with exact double equality, and the first
        // match is taken, so a diagonal step comes before a gap in the query, which comes before a
        // gap in the subject.
        while (i > 0 || j > 0) {
            if (i > 0 && j > 0 && penaltyMatrix[i][j] == penaltyMatrix[i - 1][j - 1]
                    + costFunction.substitutionCosts(subject.charAt(j - 1), query.charAt(i - 1))) {
                alignment[0] = subject.charAt(j - 1) + alignment[0];
                alignment[1] = query.charAt(i - 1) + alignment[1];
                i--;
                j--;
            } else if (j > 0 && penaltyMatrix[i][j] == penaltyMatrix[i][j - 1] + costFunction.gapCosts()) {
                alignment[0] = subject.charAt(j - 1) + alignment[0];
                // The query side gets a space as its gap.
                alignment[1] = ' ' + alignment[1];
                j--;
            } else if (i > 0 && penaltyMatrix[i][j] == penaltyMatrix[i - 1][j] + costFunction.gapCosts()) {
                // The subject side gets a space as its gap.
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
        // direct alignment for two strings, pairwise alignment(s) otherwise
        if (sequences.length == 2) {
            // Two strings use the 2-D matrix directly.
            return this.align(sequences[0], sequences[1]);
        } else {
            // An empty, single or all-equal array is returned unchanged by alignPairwise.
            return this.alignPairwise(sequences);
        }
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
        // The predecessor lies one step back on each axis where delta is 1.
        int[] origin = minus(indices, delta);
        // Offset 1 reads the character before the index on moved axes; unmoved axes give a space.
        char[] charsAt = collectCharsAt(indices, delta, 1, sequences);
        char majority = majority(charsAt);
        double penaltyValue;
        // A majority of spaces is charged one gap score; otherwise each character is scored
        // against the majority, e.g. 'a','b','a' gives sub(a,a)+sub(a,b)+sub(a,a).
        if (majority != ' ') {
            penaltyValue = 0;
            for (char c : charsAt) {
                penaltyValue += costFunction.substitutionCosts(majority, c);
            }
        } else {
            penaltyValue = costFunction.gapCosts();
        }
        // The predecessor comes earlier in the visiting order, so its value is already set.
        penaltyValue = penaltyValue + hyperCube.get(origin);
        // Under MAX an unset cell reads -Double.MAX_VALUE, so the first candidate is stored, and
        // on a tie the earlier step is kept because only a strictly greater score replaces it.
        if (strategy.settingPenaltyValueAllowed(penaltyValue, hyperCube.get(indices))) {
            hyperCube.set(indices, penaltyValue);
            hyperCube.setOrigin(indices, origin);
        }
    }

}
