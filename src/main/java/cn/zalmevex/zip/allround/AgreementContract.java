/*
 * Defines the callbacks between the start-up screens and their presenter. Every view callback is a
 * default no-op, so a screen implements only the ones it reacts to. Each presenter request fetches
 * one config and answers through one of these callbacks; for example, requestAppConfig answers
 * through decideLaunchFlow or onRetryRequest.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTimePeriodConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.ScanFilePathBean;

import java.util.List;

/**
 * Start-up screens (welcome and browse-only): the presenter loads the start-up config and decides
 * when the app may enter. Each screen overrides only the callbacks it handles.
 */
public interface AgreementContract {

    /**
     * Leaving a callback unimplemented means the matching result is dropped without any error.
     */
    interface AgreementView extends BaseView {
        default void onAgreed() {
        }

        default void decideLaunchFlow() {
        }

        default void onDataLoaded() {
        }

        default void onDataError() {
        }

        default void onLaunchCheckDone() {
        }

        default void onRetryRequest() {
        }

        default void onAdRateLoaded(GetAdTypeRateBean data) {
        }

        /**
         * The shown presenter delivers the scan path here, and the ad periods and ad rate through
         * onAdTimePeriodLoaded and onAdRateLoaded. It does not use onScanFilePath,
         * onAdTimePeriodConfig or onAdTypeRate for them.
         */
        default void onScanPathReceived(ScanFilePathBean data) {
        }

        default void onAdTimePeriodLoaded(List<GetAdTimePeriodConfigBean> data) {
        }

        default void onLoadingShown() {
        }

        default void onLoadingHidden() {
        }

        default void goToMainActivity() {
        }

        default void onAgreementEvent() {
        }

        default void refreshLayoutVisibility() {
        }

        default void onAgreementEventTwo() {
        }

        default void onScanFilePath(ScanFilePathBean scanFilePathBean) {
        }

        default void onAgreementEventThree() {
        }

        default void onAgreementEventFour() {
        }

        default void onAdTimePeriodConfig(List<GetAdTimePeriodConfigBean> list) {
        }

        default void onAgreementEventFive() {
        }

        default void onAgreementEventSix() {
        }

        default void onAdTypeRate(GetAdTypeRateBean getAdTypeRateBean) {
        }

        default void onAgreementEventSeven() {
        }
    }

    /**
     * startEnterFlow answers at once with onLaunchCheckDone, while the request methods answer
     * later, once the server replies.
     */
    interface Presenter extends MvpPresenter<AgreementView> {
        void startEnterFlow();

        void requestScanFilePath();

        void requestAdTypeRate();

        void requestAdTimePeriodConfig();

        void requestAppConfig();

        void requestStartupData();

        void requestAdStrategy();
    }
}
