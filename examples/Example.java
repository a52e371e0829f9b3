/*
 * Builds a tiny two-class corpus, trains both classifiers on it and prints each one's prediction
 * for one query vector per class. It then aligns the command-line words with both word aligners
 * and prints every aligned row in brackets, so that padding spaces stay visible.
 */
import de.zalronix.vocr.classification.Classifier;
import de.zalronix.vocr.classification.LiblinearFactory;
import de.zalronix.vocr.classification.SVMWrapperFactory;
import de.zalronix.vocr.model.SparseVector;
import de.zalronix.vocr.wordalignment.EditDistanceWordAlignment;
import de.zalronix.vocr.wordalignment.NeedlemanWunschAlignment;
import de.zalronix.vocr.wordalignment.WordAlignment;

import java.util.ArrayList;
import java.util.List;

/** Trains both classifiers on a few vectors and aligns the words given on the command line. */
public class Example {

    /**
     * Makes a length-2 vector with 1.0 at the given index and the given label, so vector(1, 0) is
     * (1.0, 0.0) labelled 1.
     */
    private static SparseVector vector(double label, int index) {
        SparseVector vector = new SparseVector(2);
        vector.set(index, 1.0);
        vector.setLabel(label);
        return vector;
    }

    public static void main(String[] args) {
        List<SparseVector> corpus = new ArrayList<SparseVector>();
        for (int i = 0; i < 4; i++) {
            // Four rounds give eight training vectors: label 1 peaks at index 0 and label 2 peaks
            // at index 1.
            corpus.add(vector(1, 0));
            corpus.add(vector(2, 1));
        }
        for (Classifier classifier : new Classifier[] { new LiblinearFactory().create(),
            new SVMWrapperFactory().create() }) {
            classifier.train(corpus);
            // The query vectors carry label 0, so the printed labels come from the trained model
            // alone.
            System.out.println(classifier.getName() + ": " + classifier.predict(vector(0, 0)) + " "
                + classifier.predict(vector(0, 1)));
        }
        for (WordAlignment alignment : new WordAlignment[] { new EditDistanceWordAlignment(),
            new NeedlemanWunschAlignment() }) {
            System.out.println(alignment.getClass().getSimpleName() + ":");
            for (String row : alignment.align(args)) {
                System.out.println("  [" + row + "]");
            }
        }
    }
}
