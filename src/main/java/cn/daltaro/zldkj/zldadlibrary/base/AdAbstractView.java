package cn.daltaro.zldkj.zldadlibrary.base;

/** A view an AdAbstractPresenter is attached to. */
public interface AdAbstractView {
}
