package de.zalronix.vocr.classification;

import de.zalronix.vocr.model.SparseVector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.NotThreadSafe;

import libsvm.svm;
import libsvm.svm_model;
import libsvm.svm_node;
import libsvm.svm_parameter;
import libsvm.svm_print_interface;
import libsvm.svm_problem;

import org.javatuples.LabelValue;

@NotThreadSafe
public class SVMWrapper implements Classifier {

    /**
     * This no-op printer suppresses LibSVM's training output. It is installed process-wide by the
     * static svm_set_print_string_function call.
     */
    private static svm_print_interface svm_print_null = new svm_print_interface() {
        @Override
        public void print(String s) {}
    };

    private static final long serialVersionUID = -4187142843119505797L;

    private static final String NAME = "svm";

    private svm_model model;

    private final svm_parameter parameter;

    /**
     * Constructs a SVM Wrapper with some default parameters.
     */
    SVMWrapper() {
        // Defaults are C-SVC with a linear kernel, C = 5 and eps = 0.001. All other fields keep
        // svm_parameter's own defaults.
        this.parameter = new svm_parameter();
        parameter.C = 5;
        parameter.kernel_type = svm_parameter.LINEAR;
        parameter.svm_type = svm_parameter.C_SVC;
        parameter.eps = 0.001; // default value
    }

    SVMWrapper(boolean computeProbabilies) {
        this();
        if (computeProbabilies) {
            // Probability must be enabled before training, otherwise predictWithProbabilities
            // rejects the model.
            this.parameter.probability = 1;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void train(List<SparseVector> corpus) {
        // Unlike LiblinearWrapper, there is no check for an empty corpus here.
        svm_problem problem = convertToSvmProblem(corpus);
        svm.svm_set_print_string_function(svm_print_null);
        this.model = svm.svm_train(problem, parameter);
    }

    /**
     * Creates a LibSVM problem out of the given sparse vectors.
     * 
     * @param corpus
     *            the sparse feature vectors for the {@link svm_problem}.
     * @return a svm_problem instance.
     */
    private svm_problem convertToSvmProblem(List<SparseVector> corpus) {

        final svm_node[][] trainData = new svm_node[corpus.size()][];
        final double[] labels = new double[corpus.size()];

        int i = 0;
        for (SparseVector featureVector : corpus) {
            trainData[i] = convertToSvmNode(featureVector);
            labels[i] = featureVector.getLabel();
            i++;
        }

        final svm_problem p = new svm_problem();
        // No dimension is set, because LibSVM infers it from the node indices.
        p.l = corpus.size();
        p.x = trainData;
        p.y = labels;

        return p;
    }

    /**
     * Creates Libsvm nodes from the given sparse vector.
     * 
     * @param featureVector
     *            given sparse feature vector.
     * @return a Libsvm svm_node.
     */
    private svm_node[]
        convertToSvmNode(SparseVector featureVector) {
        List<svm_node> nodes = new ArrayList<svm_node>();

        // Nodes keep SparseVector's index base, with no shift to 1-based indices. This differs
        // from LiblinearWrapper.
        for (Map.Entry<Integer, Double> entry : featureVector) {
            svm_node node = new svm_node();
            node.index = entry.getKey();
            node.value = entry.getValue();
            nodes.add(node);
        }
        // LibSVM's kernels expect ascending indices, while SparseVector iterates in insertion order.
        nodes.sort((a, b) -> Integer.compare(a.index, b.index));

        return nodes.toArray(new svm_node[nodes.size()]);
    }

    /** {@inheritDoc} */
    @Override
    public double predict(SparseVector testVector) {
        return svm.svm_predict(this.model, convertToSvmNode(testVector));
    }

    /** {@inheritDoc} */
    @Override
    public LabelValue<Integer, Double> predictWithProbabilities(SparseVector testVector) {
        if (svm.svm_check_probability_model(this.model) == 0) {
            throw new IllegalStateException(
                "No SVM Model for outputting prediction probabilities trained.");
        }
        double[] probabilityEstimates = new double[model.nr_class];
        svm.svm_predict_probability(model, convertToSvmNode(testVector), probabilityEstimates);
        // Labels are ordered like probabilityEstimates, so the argmax index selects the matching
        // class label.
        int[] labels = new int[svm.svm_get_nr_class(model)];
        svm.svm_get_labels(model, labels);
        // Get the highest value in a simple loop ...
        double maxValue = Double.MIN_VALUE;
        int maxValueIndex = Integer.MIN_VALUE;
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
