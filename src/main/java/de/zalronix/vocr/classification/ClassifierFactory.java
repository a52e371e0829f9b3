package de.zalronix.vocr.classification;

/**
 * <p>
 * Functional Interface for Classifiers<br>
 * </p>
 * 
 * <p>
 * <i>Example usage</i>:
 * 
 * <pre>
 * public class LiblinearFactory implements ClassifierFactory {
 *   &#64;Override
 *   public Classifier create(Object... args) {
 *     return new LiblinearWrapper();
 *   }
 * }
 * </pre>
 * 
 * </p>
 * 
 */
public interface ClassifierFactory {
    /**
     * The meaning of the arguments depends on the implementation. Each factory checks its own
     * count and types and otherwise falls back to defaults.
     */
    public Classifier create(Object... args);
}
