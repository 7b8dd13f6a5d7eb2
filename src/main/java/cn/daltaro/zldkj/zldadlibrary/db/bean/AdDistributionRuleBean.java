package cn.daltaro.zldkj.zldadlibrary.db.bean;

import java.util.List;

/** Answer of AdApis.getAdDistributionRule: the rule set's version and one rule per ad slot. */
public class AdDistributionRuleBean {
    private String version;
    private List<AdRuleConfigBean> rules;

    public String getVersion() {
        return version;
    }

    public List<AdRuleConfigBean> getRules() {
        return rules;
    }
}
