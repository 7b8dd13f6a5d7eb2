/*
 * Stateless singleton whose four FailableBiPredicate methods each hand off to a static
 * BiPredicateSupport helper, passing itself as the first operand for and, or and negate, so all
 * behaviour, including test, is defined there.
 */
package cn.zalmevex.zip.allround;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * 这个类提供了一个实现 FailableBiPredicate 接口的委托类，
 * 各方法均委托给 BiPredicateSupport 实现
 */
public final class DelegatingBiPredicate implements FailableBiPredicate {

    // 单例模式实例
    public static final DelegatingBiPredicate INSTANCE = new DelegatingBiPredicate();

    @Override
    public FailableBiPredicate and(FailableBiPredicate failableBiPredicate) {
        return BiPredicateSupport.and(this, failableBiPredicate);
    }

    @Override
    public FailableBiPredicate negate() {
        return BiPredicateSupport.negate(this);
    }

    @Override
    public FailableBiPredicate or(FailableBiPredicate failableBiPredicate) {
        return BiPredicateSupport.or(this, failableBiPredicate);
    }

    /**
     * Declared final, so the outcome of test can only change through BiPredicateSupport.evaluate.
     */
    @Override
    public final boolean test(Object object, Object object2) {
        return BiPredicateSupport.evaluate(object, object2);
    }

}
