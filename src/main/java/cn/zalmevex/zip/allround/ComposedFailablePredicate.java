/*
 * Holds two FailablePredicate instances and hands them with the tested value to
 * FailablePredicateUtils.testComposed. The and, or and negate overrides pass this composed object
 * to the matching FailablePredicateUtils method, so combinations can be built from it again.
 */
package cn.zalmevex.zip.allround;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * Composition of two FailablePredicates.
 */
public final class ComposedFailablePredicate implements FailablePredicate {

    public final FailablePredicate first;
    public final FailablePredicate second;

    /**
     * Create a composition of two FailablePredicates.
     *
     * @param first first FailablePredicate
     * @param second second FailablePredicate
     */
    public ComposedFailablePredicate(FailablePredicate first, FailablePredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(Object value) {
        // How the two results combine is decided in FailablePredicateUtils.testComposed, not here.
        return FailablePredicateUtils.testComposed(first, second, value);
    }

    @Override
    public FailablePredicate and(FailablePredicate right) {
        return FailablePredicateUtils.and(this,right);
    }

    @Override
    public FailablePredicate negate() {
        return FailablePredicateUtils.negate(this);
    }

    @Override
    public FailablePredicate or(FailablePredicate right) {
        return FailablePredicateUtils.or(this,right);
    }
    
}
