package cn.daltaro.zldkj.zldadlibrary;

import cn.daltaro.zldkj.zldadlibrary.db.AdRuleConfigBeanDao;
import cn.daltaro.zldkj.zldadlibrary.db.bean.AdDistributionRuleBean;
import cn.daltaro.zldkj.zldadlibrary.db.bean.AdRuleConfigBean;
import cn.daltaro.zldkj.zldadlibrary.http.AdDataManager;
import cn.daltaro.zldkj.zldadlibrary.http.bean.AdBaseResponse;

import com.blankj.utilcode.util.AppUtils;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the ad distribution rules (which ad platform's unit serves which ad location) up to date:
 * fetches them from the server for this app version and stores them in the ad library's database
 * (AD_RULE_CONFIG_BEAN), replacing the rules stored before.
 */
public class AdRuleDataGetManager {

    private static AdRuleDataGetManager instance;

    private AdRuleDataGetManager() {
    }

    public static AdRuleDataGetManager getInstance() {
        synchronized (AdRuleDataGetManager.class) {
            if (instance == null) {
                instance = new AdRuleDataGetManager();
            }
            return instance;
        }
    }

    /**
     * Called at start-up: fetches the rules on an io thread and stores them. A failed request keeps
     * the stored rules.
     */
    public void updataAdConfigInfo() {
        AdDataManager.getInstance().getAdDistributionRule(AppUtils.getAppVersionName())
                .subscribeOn(Schedulers.io())
                .subscribe(this::saveRules, Throwable::printStackTrace);
    }

    /** The stored rules of an ad location. */
    public List<AdRuleConfigBean> getRules(int adLocation) {
        return ZldADInitializer.getDaoSession().getAdRuleConfigBeanDao().queryBuilder()
                .where(AdRuleConfigBeanDao.Properties.AdLocation.eq(adLocation)).list();
    }

    private void saveRules(AdBaseResponse<AdDistributionRuleBean> response) {
        if (response == null || response.getStatus() != 1 || response.getData() == null
                || response.getData().getRules() == null) {
            return;
        }
        List<AdRuleConfigBean> rules = response.getData().getRules();
        AdRuleConfigBeanDao dao = ZldADInitializer.getDaoSession().getAdRuleConfigBeanDao();
        dao.getSession().runInTx(() -> {
            dao.deleteAll();
            for (AdRuleConfigBean rule : rules) {
                rule.setId(null);
                dao.insert(rule);
            }
        });
    }
}
