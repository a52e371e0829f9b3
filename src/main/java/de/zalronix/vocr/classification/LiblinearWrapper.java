/*
 * Adapts the liblinear library to the Classifier contract by converting SparseVector instances
 * into liblinear's one-based, index-sorted FeatureNode arrays. train builds a Problem from the
 * whole corpus and stores the resulting Model, which predict and predictWithProbabilities then
 * read. Instances hold the trained model as mutable state, so train must run before either
 * prediction method. The solver, cost and tolerance are fixed at construction, through the
 * package-private constructors that LiblinearFactory calls.
 */
package de.zalronix.vocr.classification;

import com.google.common.base.Preconditions;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;
import de.zalronix.vocr.model.SparseVector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.concurrent.NotThreadSafe;

import org.javatuples.LabelValue;

@NotThreadSafe
public class LiblinearWrapper implements Classifier {

    private static final long serialVersionUID = 6373184758021710050L;

    private static final String NAME = "liblinear";

    /**
     * Null until train runs; each later train call replaces it.
     */
    private Model model;
    private double C;
    private double eps;
    private SolverType solverType;

    /**
     * L2R_LR_DUAL is a logistic regression solver, so the default model supports probability
     * estimates.
     */
    LiblinearWrapper() {
        /*
         * Defaults: C = 5.0 - eps = 0.001 - solverType = SolverType.L2R_LR_DUAL
         */
        this(SolverType.L2R_LR_DUAL, 5.0, 0.001);
    }

    LiblinearWrapper(SolverType solver, double c, double eps) {
        this.C = c;
        this.eps = eps;
        this.solverType = solver;
    }

    /** {@inheritDoc} */
    @Override
    public void train(List<SparseVector> featureVectors) {
        // Besides rejecting an empty corpus, this guarantees that convertToSvmProblem can read the
        // first vector to size the problem.
        Preconditions.checkArgument(!featureVectors.isEmpty(),
            "The corpus size for training must not be empty.");
        Problem problem = convertToSvmProblem(featureVectors);
        Parameter parameter = new Parameter(solverType, C, eps);
        this.model = Linear.train(problem, parameter);
    }

    /**
     * Creates a Liblinear Problem out of the given sparse vectors.
     * 
     * @param featureVectors
     *            the sparse feature vectors for the {@link Problem}.
     * @return a Problem instance.
     */
    private Problem convertToSvmProblem(List<SparseVector> featureVectors) {

        // labels and trainData are parallel arrays: row i holds the nodes and label of the i-th
        // vector in list order.
        double[] labels = new double[featureVectors.size()];
        FeatureNode[][] trainData = new FeatureNode[featureVectors.size()][];

        int i = 0;
        for (SparseVector featureVector : featureVectors) {
            trainData[i] = convertToSvmNode(featureVector);
            labels[i] = featureVector.getLabel();
            i++;
        }

        Problem problem = new Problem();
        problem.l = featureVectors.size();
        problem.x = trainData;
        // The feature count comes from the first vector only, so every vector is expected to share
        // that length; with the one-based shift, a vector of length 10 uses indices 1 to 10,
        // matching n = 10.
        problem.n = featureVectors.get(0).length();
        problem.y = labels;

        return problem;
    }

    /**
     * Creates Liblinear nodes from the given sparse vector, sorted by index and shifted to
     * one-based indices.
     * 
     * @param featureVector
     *            given sparse feature vector.
     * @return the Liblinear nodes.
     */
    private FeatureNode[]
        convertToSvmNode(SparseVector featureVector) {
        List<FeatureNode> nodes = new ArrayList<FeatureNode>();
        // A TreeMap orders the entries by ascending index, which liblinear requires, since
        // SparseVector iterates in insertion order; keys stay unique because the source is already
        // a map.
        Map<Integer, Double> sortedFeatureVector = new TreeMap<Integer, Double>();
        for (Map.Entry<Integer, Double> entry : featureVector) {
            sortedFeatureVector.put(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<Integer, Double> entry : sortedFeatureVector.entrySet()) {
            // Shifts to one-based indices, so a SparseVector entry at index 0 becomes feature 1.
            nodes.add(new FeatureNode(entry.getKey() + 1, entry.getValue()));
        }
        return nodes.toArray(new FeatureNode[nodes.size()]);
    }

    /** {@inheritDoc} */
    @Override
    public double predict(SparseVector testVector) {
        return Linear.predict(model, convertToSvmNode(testVector));
    }

    /** {@inheritDoc} */
    @Override
    public LabelValue<Integer, Double> predictWithProbabilities(SparseVector testVector) {
        // Only models trained with a logistic regression solver report themselves as probability
        // models.
        if (!model.isProbabilityModel()) {
            throw new IllegalStateException(
                "No linear model for outputting prediction probabilities trained.");
        }
        // One slot per class, filled in the same order as model.getLabels().
        double[] probabilityEstimates = new double[model.getNrClass()];
        Linear.predictProbability(model, convertToSvmNode(testVector), probabilityEstimates);
        int[] labels = model.getLabels();
        // Get the highest value in a simple loop ...
        double maxValue = Double.MIN_VALUE;
        int maxValueIndex = Integer.MIN_VALUE;
        // Keeps the first index holding the strictly greatest estimate. For example, estimates
        // {0.2, 0.5, 0.3} with labels {3, 1, 7} select index 1, so the method returns (1, 0.5).
        for (int i = 0; i < probabilityEstimates.length; i++) {
            if (maxValue < probabilityEstimates[i]) {
                maxValue = probabilityEstimates[i];
                maxValueIndex = i;
            }
        }
        return new LabelValue<Integer, Double>(labels[maxValueIndex], maxValue);
    }

    @Override
    public String getName() {
        return NAME;
    }

}
