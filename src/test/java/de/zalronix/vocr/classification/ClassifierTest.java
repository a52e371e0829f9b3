/*
 * Tests the classifiers built by the Liblinear and SVM wrapper factories on a small corpus of
 * three separable classes. The tests cover training with exact prediction of every class, refusal
 * of bad factory arguments and of an empty corpus, and probability output only where a probability
 * model is built. They also check prediction after Java serialization, and that SVM labels do not
 * depend on the order vector entries were set.
 */
package de.zalronix.vocr.classification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.bwaldvogel.liblinear.SolverType;
import de.zalronix.vocr.model.SparseVector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.javatuples.LabelValue;
import org.junit.Test;

public class ClassifierTest {

    /** A vector of length 3 with the given label, 1.0 at the given index and 0.1 at the next. */
    private static SparseVector vector(double label, int index) {
        // The second index wraps, so vector(3, 2) holds 1.0 at index 2 and 0.1 at index 0.
        SparseVector vector = new SparseVector(3);
        vector.set(index, 1.0);
        vector.set((index + 1) % 3, 0.1);
        vector.setLabel(label);
        return vector;
    }

    /** Three separable classes, labelled 1, 2 and 3, four vectors each. */
    private static List<SparseVector> corpus() {
        List<SparseVector> corpus = new ArrayList<SparseVector>();
        for (int i = 0; i < 4; i++) {
            for (int c = 0; c < 3; c++) {
                // Class c + 1 peaks at index c, so the labels run 1, 2, 3 and the corpus holds
                // twelve vectors.
                corpus.add(vector(c + 1, c));
            }
        }
        return corpus;
    }

    private static void assertPredictsEachClass(Classifier classifier) {
        for (int c = 0; c < 3; c++) {
            // Queries carry label 0, unlike any training label, and delta 0.0 demands the exact
            // class number.
            assertEquals(c + 1, classifier.predict(vector(0, c)), 0.0);
        }
    }

    @Test
    public void liblinearTrainsAndPredicts() {
        for (Classifier classifier : new Classifier[] { new LiblinearFactory().create(),
            new LiblinearFactory().create(SolverType.L2R_L2LOSS_SVC, 1.0, 0.01) }) {
            classifier.train(corpus());
            assertPredictsEachClass(classifier);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void liblinearRefusesAnEmptyCorpus() {
        new LiblinearFactory().create().train(new ArrayList<SparseVector>());
    }

    @Test(expected = IllegalArgumentException.class)
    public void liblinearRefusesAnIntegerC() {
        // C is given as the int 5 rather than a double and is expected to be refused at creation,
        // before any training.
        new LiblinearFactory().create(SolverType.L2R_LR, 5, 0.01);
    }

    @Test
    public void svmTrainsAndPredicts() {
        for (Classifier classifier : new Classifier[] { new SVMWrapperFactory().create(),
            new SVMWrapperFactory().create(true) }) {
            classifier.train(corpus());
            assertPredictsEachClass(classifier);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void svmRefusesANonBooleanArgument() {
        new SVMWrapperFactory().create("x");
    }

    @Test
    public void probabilitiesGiveTheLabelAndItsProbability() {
        for (Classifier classifier : new Classifier[] { new LiblinearFactory().create(),
            new SVMWrapperFactory().create(true) }) {
            classifier.train(corpus());
            LabelValue<Integer, Double> result = classifier.predictWithProbabilities(vector(0, 1));
            assertEquals(Integer.valueOf(2), result.getLabel());
            // vector(0, 1) matches class 2, so the label must be 2, with a probability above one
            // half.
            assertTrue(result.getValue() > 0.5);
        }
    }

    @Test
    public void probabilitiesNeedAProbabilityModel() {
        for (Classifier classifier : new Classifier[] { new SVMWrapperFactory().create(),
            new LiblinearFactory().create(SolverType.L2R_L2LOSS_SVC, 1.0, 0.01) }) {
            classifier.train(corpus());
            try {
                classifier.predictWithProbabilities(vector(0, 1));
                throw new AssertionError(classifier.getName() + " gave probabilities");
            } catch (IllegalStateException expected) {
                // no probability model was trained
            }
        }
    }

    @Test
    public void trainedClassifiersSurviveSerialization() throws Exception {
        for (Classifier classifier : new Classifier[] { new LiblinearFactory().create(),
            new SVMWrapperFactory().create() }) {
            classifier.train(corpus());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(classifier);
            }
            // The copy read back from the bytes must still predict every class, so the trained
            // model has to be part of the serialized state.
            assertPredictsEachClass((Classifier) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject());
        }
    }

    @Test
    public void svmLabelDoesNotDependOnTheOrderEntriesWereSet() {
        List<SparseVector> corpus = new ArrayList<SparseVector>();
        for (int i = 0; i < 10; i++) {
            SparseVector vector = new SparseVector(3);
            // Even i gives (1.0, 0.5, 0) labelled 1 and odd i gives (0, 0.5, 1.0) labelled 2, five
            // vectors of each.
            vector.set(i % 2, i % 2 == 0 ? 1.0 : 0.5);
            vector.set(i % 2 + 1, i % 2 == 0 ? 0.5 : 1.0);
            vector.setLabel(i % 2 + 1);
            corpus.add(vector);
        }
        SparseVector rising = new SparseVector(3);
        rising.set(0, 1.0);
        rising.set(1, 0.5);
        SparseVector falling = new SparseVector(3);
        // Falling holds the same values as rising, set in the reverse order, and both SVM variants
        // must class both vectors as 1.
        falling.set(1, 0.5);
        falling.set(0, 1.0);
        for (Classifier classifier : new Classifier[] { new SVMWrapperFactory().create(),
            new SVMWrapperFactory().create(true) }) {
            classifier.train(corpus);
            assertEquals(1.0, classifier.predict(rising), 0.0);
            assertEquals(1.0, classifier.predict(falling), 0.0);
        }
    }
}
