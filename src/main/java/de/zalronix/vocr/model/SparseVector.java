package de.zalronix.vocr.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * A sparse vector implementation. May contain a label for a classification issue.
 * 
 */
@NotThreadSafe
public class SparseVector implements Iterable<Map.Entry<Integer, Double>> {

    /**
     * The declared length is independent of the stored entries. Indices passed to set are never
     * checked against it.
     */
    private final int length;
    private Map<Integer, Double> vector;

    /**
     * A label that may be set in order to classify a word.<br>
     * Liblinear uses <b><code>double</code></b> labels.
     */
    private double label;

    /**
     * Creates a sparse vector with the given length.
     * 
     * @param length
     *            the length of the vector.
     */
    public SparseVector(int length) {
        this.length = length;
        // A LinkedHashMap keeps insertion order; the classifier wrappers sort the entries by index.
        this.vector = new LinkedHashMap<Integer, Double>();
    }

    /**
     * Sets the map value for the given index to the given value.
     * 
     * @param index
     *            index to map the value onto.
     * @param value
     *            the given value for the index.
     */
    public void set(int index, double value) {
        // Setting an existing index overwrites its value. Explicit zeros are stored and iterated
        // like any other entry.
        this.vector.put(index, value);
    }

    /**
     * Returns the value for the given index.
     * 
     * @param index
     *            the index to retrieve the value for.
     * @return the mapped value for the given index *RETURNS <b>0.</b> IF NO VALUE IS MAPPED FOR
     *         THE INDEX*.
     */
    public double get(int index) {
        Double value = this.vector.get(index);
        if (value == null) {
            // Absent indices read as 0, so get cannot distinguish an unset index from a stored
            // zero.
            return 0.;
        }
        return value;
    }

    /**
     * Returns the length of this vector.
     * 
     * @return the length of this vector.
     */
    public int length() {
        return length;
    }

    /**
     * Returns an iterator to iterate over all ocurring entries of this sparse vector.
     * 
     * @return the iterator of this vector.
     */
    @Override
    public Iterator<Map.Entry<Integer, Double>> iterator() {
        // The iterator is backed by the live map. Calling set while iterating raises a
        // ConcurrentModificationException.
        return vector.entrySet().iterator();
    }

    /**
     * Returns the label of the vector.
     * 
     * @return the label of the vector.
     */
    public double getLabel() {
        return label;
    }

    /**
     * Sets a label for the vector in order to classify for a given category.
     * 
     * @param label
     *            the label to set.
     */
    public void setLabel(double label) {
        this.label = label;
    }
}
