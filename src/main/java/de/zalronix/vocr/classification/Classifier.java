/*
 * Contract shared by the classifier wrappers: train once on labelled sparse vectors, then predict
 * a label, or the most probable label with its probability.
 */
package de.zalronix.vocr.classification;

import de.zalronix.vocr.model.SparseVector;

import java.io.Serializable;
import java.util.List;

import org.javatuples.LabelValue;

public interface Classifier extends Serializable {
    public void train(List<SparseVector> corpus);

    public double predict(SparseVector testVector);

    public LabelValue<Integer, Double> predictWithProbabilities(SparseVector testVector);

    public String getName();
}
