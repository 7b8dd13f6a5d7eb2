/*
 * Runs the start-up server requests and forwards each result to the attached view. Each request
 * calls ApiService.getConfig with a fixed key and registers its subscription with addSubscription.
 * On success it stores the response in SpHelper through saveConfig, converts its data with dataAs
 * into a bean for the view, or does both. Every callback checks the view for null, because the
 * reply may arrive after the view detached. Apart from the requests, attachView also listens for
 * InitAppEvent on the bus.
 */
package cn.zalmevex.zip.allround;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTimePeriodConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTypeRateBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.ScanFilePathBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.InitAppEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Start-up presenter. Every request reads one config key from the server; the app config and the
 * ad strategy are saved into SpHelper, and the app config then decides the launch flow. A failed app-config request still lets the app
 * enter.
 */
public class AgreementPresenter extends BasePresenter<AgreementContract.AgreementView> implements AgreementContract.Presenter {

    /**
     * One Gson instance serves every dataAs conversion; Gson can be shared across threads.
     */
    public final Gson gson = new Gson();

    /**
     * Consent given on the browse-only screen (it posts InitAppEvent) reaches the attached view as
     * onAgreed, so the welcome screen behind it goes on with the start.
     */
    @Override
    public void attachView(AgreementContract.AgreementView view) {
        super.attachView(view);
        // The event is observed on the main thread so onAgreed can touch views, and the
        // subscription is kept together with the request subscriptions.
        addSubscription(RxBus.getInstance().observe(InitAppEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (mView != null) {
                        mView.onAgreed();
                    }
                }));
    }

    @Override
    public void startEnterFlow() {
        if (mView != null) {
            mView.onLaunchCheckDone();
        }
    }

    @Override
    public void requestAppConfig() {
        addSubscription(ApiService.getConfig("app_config")
                .compose(RxTransformers.applyIoMain())
                .subscribe(response -> {
                    // Saving before decideLaunchFlow means any SpHelper read made during that call
                    // already sees the new values.
                    saveConfig(response);
                    if (mView != null) {
                        mView.decideLaunchFlow();
                    }
                }, throwable -> {
                    // A network or parsing failure asks the view to retry instead of deciding the
                    // flow.
                    if (mView != null) {
                        mView.onRetryRequest();
                    }
                }));
    }

    @Override
    public void requestStartupData() {
        addSubscription(ApiService.getConfig("startup")
                .compose(RxTransformers.applyIoMain())
                .subscribe(response -> {
                    if (mView != null) {
                        mView.onDataLoaded();
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.onDataError();
                    }
                }));
    }

    @Override
    public void requestScanFilePath() {
        addSubscription(ApiService.getConfig("scan_file_path")
                .compose(RxTransformers.applyIoMain())
                .subscribe(response -> {
                    // A status other than 1, or empty data, gives null, and then the view hears
                    // nothing; failures are only printed.
                    ScanFilePathBean bean = dataAs(response, ScanFilePathBean.class);
                    if (bean != null && mView != null) {
                        mView.onScanPathReceived(bean);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void requestAdTimePeriodConfig() {
        // The anonymous TypeToken keeps the element type, so Gson builds GetAdTimePeriodConfigBean
        // objects instead of generic maps.
        Type listType = new TypeToken<List<GetAdTimePeriodConfigBean>>() {
        }.getType();
        addSubscription(ApiService.getConfig("ad_time_period")
                .compose(RxTransformers.applyIoMain())
                .subscribe(response -> {
                    List<GetAdTimePeriodConfigBean> list = dataAs(response, listType);
                    if (list != null && mView != null) {
                        mView.onAdTimePeriodLoaded(list);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void requestAdTypeRate() {
        addSubscription(ApiService.getConfig("ad_type_rate")
                .compose(RxTransformers.applyIoMain())
                .subscribe(response -> {
                    GetAdTypeRateBean bean = dataAs(response, GetAdTypeRateBean.class);
                    if (bean != null && mView != null) {
                        mView.onAdRateLoaded(bean);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void requestAdStrategy() {
        addSubscription(ApiService.getConfig("ad_strategy")
                .compose(RxTransformers.applyIoMain())
                .subscribe(this::saveConfig, Throwable::printStackTrace));
    }

    /** Saves each key of a successful config response into SpHelper. */
    public void saveConfig(BaseResponse response) {
        // Data that is not a JSON object, such as a list, is ignored. For example, {"a":1,"b":"x"}
        // becomes two SpHelper entries, a and b, with keys stored in their string form.
        if (response.getStatus() == 1 && response.getData() instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) response.getData()).entrySet()) {
                SpHelper.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    /** The data of a successful response, read as the given type; null otherwise. */
    public <T> T dataAs(BaseResponse response, Type type) {
        if (response.getStatus() != 1 || response.getData() == null) {
            return null;
        }
        // The already parsed data is turned back into a JSON tree and bound to the requested type.
        // If it does not fit, Gson throws, and inside the subscribe lambdas that throw ends in the
        // error handler.
        return gson.fromJson(gson.toJsonTree(response.getData()), type);
    }
}
