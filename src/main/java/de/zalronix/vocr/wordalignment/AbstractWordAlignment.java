package de.zalronix.vocr.wordalignment;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;

import de.zalronix.vocr.wordalignment.costfunctions.CostFunction;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Common methods used in N-dimensional variations of Edit distance and other alignment algorithms based on
 * Needleman-Wunsch and Wagner-Fischer.
 */
public abstract class AbstractWordAlignment implements WordAlignment {

    /** The CostFunction. */
    protected final CostFunction costFunction;

    /** The strategy. */
    protected final Strategy strategy;

    /**
     * Instantiates a new alignment.
     *
     * @param costFunction
     *            the CostFunction
     * @param strategy
     *            minimizing or maximizing strategy
     */
    public AbstractWordAlignment(CostFunction costFunction, Strategy strategy) {
        this.costFunction = costFunction;
        this.strategy = strategy;
    }

    /**
     * Calculates optimal sequence alignments in the n-dimensional case with respect to the used substitution cost
     * function.
     *
     * @param dimension
     *            the number of N-dimensional sequences
     * @param sequences
     *            the sequences
     * @return the word alignment
     */
    protected String[] commonAlign(int dimension, String... sequences) {
        // indices is reused as the working cursor by every later step; each step resets or
        // overwrites the positions it reads before use.
        int[] indices = new int[dimension];
        HyperCube hyperCube = new HyperCube(dimension, strategy);
        // Borders must be filled before the interior, because each interior cell reads its origin
        // cells, and a missing cell reads as the strategy's init value.
        initPenaltyHypercube(dimension, indices, hyperCube, sequences);
        recursivePenaltyMatrixIndices(0, indices, hyperCube, sequences);
        return reconstructAlignment(dimension, indices, hyperCube, sequences);
    }

    /**
     * Initializes the border elements along each axis of the penalty hypercube in order to recursively fill up the
     * remaining hypercube elements later.
     *
     * @param dimension
     *            the number of N-dimensional sequences
     * @param indices
     *            the indices
     * @param hyperCube
     *            the hypercube
     * @param sequences
     *            the sequences
     */
    private void initPenaltyHypercube(int dimension, int[] indices, HyperCube hyperCube, String... sequences) {
        // Each axis is walked with all other indices at zero, so cell (0,...,0) is written once
        // per axis with cost 0 and a null origin.
        for (int d = dimension - 1; d >= 0; d--) {
            Arrays.fill(indices, 0);
            String sequence = sequences[d];
            int[] oldIndices = null;
            for (int i = 0; i <= sequence.length(); i++) {
                indices[d] = i;
                // Border cell i costs i gaps; with the edit distance defaults, cell 3 on an axis
                // holds 3.0.
                hyperCube.set(indices, i * costFunction.gapCosts());
                hyperCube.setOrigin(indices, oldIndices);
                // A copy is stored because indices is changed on the next pass; storing the array
                // itself would make every origin on the axis point to the last cell.
                oldIndices = Arrays.copyOf(indices, indices.length);
            }
        }
    }

    /**
     * Recursively calculates the indices in the hypercube in order to keep the calculation of the penalty matrix
     * abstract in the N-dimensional case.
     *
     * @param dim
     *            the current dimension in the hypercube
     * @param indices
     *            the indices
     * @param hyperCube
     *            the hypercube
     * @param strings
     *            the sequences
     */
    private void recursivePenaltyMatrixIndices(int dim, int[] indices, HyperCube hyperCube, String... strings) {
        // All indices from 0 to each length are now set, so one cell is chosen and every step
        // into it is tried.
        if (dim == strings.length) {
            recursiveDeltaIndices(0, new int[dim], hyperCube, indices, strings);
        } else {
            // Indices start at 0, so the cells with a zero index off the axes are filled too; the
            // axis cells get again the values set by initPenaltyHypercube.
            for (int i = 0; i <= strings[dim].length(); i++) {
                indices[dim] = i;
                recursivePenaltyMatrixIndices(dim + 1, indices, hyperCube, strings);
            }
        }
    }

    /**
     * Recursively calculates the binary delta indices from {0,1}^N, {0,...,0} excluded, with no 1 on an index
     * that is 0, so that every step stays inside the hypercube.
     */
    private void recursiveDeltaIndices(int dim, int[] delta, HyperCube hyperCube, int[] indices, String... sequences) {
        // There are up to 2^N - 1 deltas per cell; for N = 3 that is 7 predecessors.
        if (dim == indices.length) {
            // The all-zero delta would make the cell its own predecessor, so it is skipped.
            if (!allZero(delta)) {
                fillHypercubeElement(delta, hyperCube, indices, sequences);
            }
        } else {
            for (int i = 0; i <= Math.min(1, indices[dim]); i++) {
                delta[dim] = i;
                recursiveDeltaIndices(dim + 1, delta, hyperCube, indices, sequences);
            }
        }
    }

    /**
     * Fills an element of the hypercube with the optimal alignment penalty.
     *
     * @param delta the binary delta vector
     * @param hyperCube the hypercube data structure
     * @param indices the hypercube element indices
     * @param sequences the sequences to align!
     */
    protected abstract void fillHypercubeElement(int[] delta, HyperCube hyperCube, int[] indices, String... sequences);

    /**
     * Checks if all elements are zero.
     *
     * @param delta
     *            int-array
     * @return true, if successful
     */
    private boolean allZero(int[] delta) {
        for (int i : delta) {
            if (i != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Element-wise difference of both int-arrays.
     *
     * @param indices
     *            the indices
     * @param delta
     *            the delta binary vector
     * @return the difference
     */
    protected int[] minus(int[] indices, int[] delta) {
        if (indices.length != delta.length) {
            throw new IllegalArgumentException("Length of indices and delta must be the same");
        }
        int[] result = new int[indices.length];
        for (int i = 0; i < indices.length; i++) {
            result[i] = indices[i] - delta[i];
        }
        return result;
    }

    /**
     * Collect the characters specified by the n-dimensional horizontal hypercube border, encoded by the delta vector.
     *
     * @param indices
     *            the indices
     * @param delta
     *            the binary delta vector
     * @param j
     *            offset in the strings
     * @param sequences
     *            the sequences
     * @return the characters array
     */
    protected char[] collectCharsAt(int[] indices, int[] delta, int j, String... sequences) {
        if (indices.length != sequences.length) {
            throw new IllegalArgumentException("indices and sequences must be of same length");
        }
        char[] result = new char[sequences.length];
        for (int i = 0; i < sequences.length; i++) {
            // If the offset falls before the start or past the end of a sequence, it gives a space,
            // the same character used for a gap.
            if (indices[i] - j < 0 || sequences[i].length() <= indices[i] - j) {
                result[i] = ' ';
            } else {
                // A 0 in delta means that sequence does not advance on this step, so it shows a
                // gap.
                result[i] = delta(sequences[i].charAt(indices[i] - j), delta[i]);
            }
        }
        return result;
    }

    /**
     * Used to fill missing to print gaps in the n-dimensional case.
     *
     * @param c
     *            the char
     * @param delta
     *            the binary vector
     * @return the char
     */
    protected char delta(char c, int delta) {
        if (delta == 0) {
            return ' ';
        } else {
            return c;
        }
    }

    /** Get the majority voted character. */
    protected char majority(char... characters) {
        HashMultiset<Character> multiset = HashMultiset.create();
        for (char c : characters) {
            multiset.add(c);
        }
        int maximumCount = Integer.MIN_VALUE;
        char result = ' ';
        Iterator<Character> iterator = multiset.iterator();
        while (iterator.hasNext()) {
            char c = iterator.next();
            if (maximumCount < multiset.count(c)) {
                result = c;
                maximumCount = multiset.count(c);
            }
        }
        return result;
    }

    /**
     * Reconstructs the alignment in the hypercube data structure, after the hypercube elements have been filled
     * with the optimal alignment penalty.
     * @param dimension the dimension
     * @param indices the alignment's starting indices
     * @param hyperCube the hypercube
     * @param sequences the sequences aligned
     * @return alignments
     */
    private String[] reconstructAlignment(int dimension, int[] indices, HyperCube hyperCube, String... sequences) {
        // Tracing back starts at the far corner, where each index equals its sequence length.
        Arrays.fill(indices, 0);
        String[] alignment = new String[dimension];
        for (int i = 0; i < dimension; i++) {
            indices[i] = sequences[i].length();
            alignment[i] = "";
        }
        while (oneGreaterZero(indices)) {
            int[] originIndices = hyperCube.getOrigin(indices);
            // Only the start cell has no origin, and the loop ends before it is reached.
            if (originIndices == null) {
                break;
            }
            // delta is 1 on each axis that moved. collectCharsAt with offset 0 on the origin reads
            // the character being consumed, or a space if that axis did not move.
            int[] delta = minus(indices, originIndices);
            char[] charsAt = collectCharsAt(originIndices, delta, 0, sequences);
            for (int i = 0; i < charsAt.length; i++) {
                alignment[i] = charsAt[i] + alignment[i];
            }
            indices = originIndices;
        }
        return alignment;
    }

    /** Checks if one greater zero. */
    private boolean oneGreaterZero(int[] indices) {
        for (int i : indices) {
            if (i > 0) {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.zalronix.vocr.wordalignment.WordAlignment#getSubstitutionCostFunction()
     */
    @Override
    public CostFunction getSubstitutionCostFunction() {
        return costFunction;
    }

    /**
     * Largely inefficient alignment method built from repeated pair-wise alignments.
     * @param sequences the sequences to align
     * @return the aligned sequences
     */
    public String[] alignPairwise(String... sequences) {
        // The caller's array is returned as is, not a copy.
        if (allEqual(sequences)) {
            return sequences;
        }
        //alignment sequences are the subject sequences!
        String[] alignment = Arrays.copyOf(sequences, sequences.length);
        //repeatedly calculate pair-wise alignments and replace alignment sequences with the result
        for (int j = 0; j < sequences.length; j++) {
            for (int i = 0; i < sequences.length; i++) {
                String[] align = this.align(alignment[j], alignment[i]);
                alignment[j] = align[0];
                alignment[i] = align[1];
            }
        }
        return alignment;
    }

    /**
     * Returns <code>true</code> in case all input strings are equal.
     * @param sequences the sequences to compare
     * @return whether all sequences are equal
     */
    protected boolean allEqual(String[] sequences) {
        // An empty or single-element array counts as all equal.
        for (int i = 1; i < sequences.length; i++) {
            if (!sequences[i].equals(sequences[0])) {
                return false;
            }
        }
        return true;
    }

}
