/*
 * Builds SVMWrapper instances from untyped factory arguments; a single Boolean controls whether
 * probability estimates are trained.
 */
package de.zalronix.vocr.classification;

import com.google.common.base.Preconditions;

import javax.annotation.concurrent.ThreadSafe;

/**
 * <p>
 * Instantiates a SVM Wrapper classifier.
 * </p>
 * 
 */
@ThreadSafe
public class SVMWrapperFactory implements ClassifierFactory {

    /** {@inheritDoc} */
    @Override
    public Classifier create(Object... parameters) {
        // Exactly one argument must be a Boolean, otherwise IllegalArgumentException is thrown;
        // any other count uses the plain default constructor.
        if (parameters.length == 1) {
            Preconditions.checkArgument(parameters[0] instanceof Boolean);
            return new SVMWrapper((Boolean) parameters[0]);
        }
        return new SVMWrapper();
    }

}
