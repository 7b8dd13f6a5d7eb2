package cn.daltaro.zldkj.zldadlibrary.listener;

/**
 * Callbacks of a splash (start screen) ad. onAdError is called when no ad can be shown, so the
 * start screen moves on.
 */
public interface SplashADListener {
    void onAdShow();

    void onAdError();

    void onAdClick();

    void onADDismissed();

    void onAdSkip();

    void onAdTimeout();
}
