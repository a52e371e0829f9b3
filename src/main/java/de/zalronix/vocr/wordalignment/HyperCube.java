package de.zalronix.vocr.wordalignment;

import java.util.LinkedHashMap;
import java.util.Map;

class HyperCube {

    /** The map containing all hypercube elements from/for Wagner-Fischer. */
    private Map<String, Double> map;

    /** From which element should we have been coming from optimally. */
    private Map<String, int[]> originMap;

    /** Minimizing or maximizing the values of penalty matrix elements. */
    private final Strategy strategy;

    /** Used for key creation. */
    private final StringBuilder builder = new StringBuilder();

    /**
     * Instantiates a new hypercube.
     *
     * @param dimension
     *            of the hypercube
     * @param strategy
     *            minimizing or maximizing approach
     */
    public HyperCube(int dimension, Strategy strategy) {
        // Cells are stored sparsely in maps keyed by text, so memory grows only with the cells
        // written. The dimension * 10 capacity is only an initial size hint.
        this.strategy = strategy;
        map = new LinkedHashMap<String, Double>(dimension * 10);
        originMap = new LinkedHashMap<String, int[]>(dimension * 10);
    }

    /**
     * Store new penalty value.
     *
     * @param index
     *            the current index in the hypercube
     * @param value
     *            the alignment's penalty value
     */
    public void set(int[] index, double value) {
        map.put(key(index), value);
    }

    /** Creates the index key. */
    private String key(int[] index) {
        // Keys like "1, 2, " cannot collide across different index vectors, since each number is
        // followed by a separator.
        for (int i : index) {
            builder.append(i);
            builder.append(", ");
        }
        String string = builder.toString();
        // The shared builder makes a single instance unsafe for concurrent use. commonAlign
        // creates a new HyperCube on every call.
        builder.delete(0, builder.length());
        return string;
    }

    /**
     * Get the value of an element in the hypercube by the fully specified hypercube's index.
     *
     * @param index n-dimensional index
     * @return value in hypercube element
     */
    public double get(int[] index) {
        // An unset cell reads as init(), so it loses every comparison in the chosen strategy.
        Double result = map.get(key(index));
        if (result != null) {
            return result;
        } else { // no predefined initialization value -> use strategy default value
            return strategy.init();
        }
    }

    /** Print the hypercube elements to system-out. */
    public void print() {
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            System.out.print(entry.getKey());
            System.out.print(" -> ");
            System.out.println(entry.getValue());
        }
    }

    /** Set to the origin to trace back the optimal alignment path(s). */
    public void setOrigin(int[] indices, int[] origin) {
        // The origin array is stored by reference; callers pass arrays they do not change
        // afterwards.
        originMap.put(key(indices), origin);
    }

    /** Returns the origin of the element at the given indices, or null if none was set. */
    public int[] getOrigin(int[] indices) {
        return originMap.get(key(indices));
    }
}
