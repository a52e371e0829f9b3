/*
 * Builds LiblinearWrapper instances from untyped factory arguments, either with default settings
 * or with an explicit solver type, cost and tolerance.
 */
package de.zalronix.vocr.classification;

import com.google.common.base.Preconditions;

import de.bwaldvogel.liblinear.SolverType;

import javax.annotation.concurrent.ThreadSafe;

/**
 * <p>
 * Instantiates a Liblinear wrapper classifier.
 * </p>
 * 
 */
@ThreadSafe
public class LiblinearFactory implements ClassifierFactory {

    /** {@inheritDoc} */
    @Override
    public Classifier create(Object... parameters) {
        // Exactly three arguments select the explicit constructor, in the order solver type, C,
        // eps; a wrong type throws IllegalArgumentException, while any other count, zero included,
        // falls back to the defaults.
        if (parameters.length == 3) {
            Preconditions.checkArgument(parameters[0] instanceof SolverType);
            Preconditions.checkArgument(parameters[1] instanceof Double);
            Preconditions.checkArgument(parameters[2] instanceof Double);
            return new LiblinearWrapper((SolverType) parameters[0], (Double) parameters[1],
                (Double) parameters[2]);
        }
        return new LiblinearWrapper();
    }

}
