package de.zalronix.vocr.wordalignment;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Represents a minimum or maximum strategy for setting alignment penalty values in the hypercube.
 * Obviously the Needleman-Wunsch uses a maximum, Edit-distance uses a minimum.
 */
@ThreadSafe
public abstract class Strategy {

    /** The Constant MIN. */
    public static final Strategy MIN = new MIN();

    /** The Constant MAX. */
    public static final Strategy MAX = new MAX();

    /**
     * May the new penalty value set be set in the hypercube?
     *
     * @param penalty
     *            the newly calculated penalty value
     * @param current
     *            the current penalty value
     * @return true, if the penalty value is allowed the take the current values place
     */
    public abstract boolean settingPenaltyValueAllowed(double penalty, double current);

    /**
     * Returns the default cost-initializing-value where applicable.
     *
     * @return initial cost value
     */
    public abstract double init();

    /**
     * Enforces minimum setting.
     */
    private static class MIN extends Strategy {

        /*
         * (non-Javadoc)
         *
         * @see de.zalronix.vocr.wordalignment.Strategy#settingPenaltyValueAllowed(double, double)
         */
        @Override
        public boolean settingPenaltyValueAllowed(double penalty, double current) {
            // Accepting equal values means a later predecessor of equal cost replaces the origin
            // already stored.
            return penalty <= current;
        }

        /*
         * (non-Javadoc)
         *
         * @see de.zalronix.vocr.wordalignment.Strategy#init()
         */
        @Override
        public double init() {
            // Any real cost is at most this value, so the first value compared against an empty
            // cell is accepted.
            return Double.MAX_VALUE;
        }
    }

    /**
     * Enforces maximum setting.
     */
    private static class MAX extends Strategy {

        /*
         * (non-Javadoc)
         *
         * @see de.zalronix.vocr.wordalignment.Strategy#settingPenaltyValueAllowed(double, double)
         */
        @Override
        public boolean settingPenaltyValueAllowed(double penalty, double current) {
            // Requiring a strictly higher value keeps the first predecessor found on a tie.
            return penalty > current;
        }

        /*
         * (non-Javadoc)
         *
         * @see de.zalronix.vocr.wordalignment.Strategy#init()
         */
        @Override
        public double init() {
            // -Double.MAX_VALUE is the lowest finite double; Double.MIN_VALUE would be the
            // smallest positive one, not the lowest.
            return -Double.MAX_VALUE;
        }
    }
}
