package cn.daltaro.zldkj.zldadlibrary;

/**
 * Keeps the ad distribution rules (which ad platform serves which ad location) up to date. The
 * stand-in ad SDKs of this build serve no ads whatever the rules say, so there is nothing to
 * fetch and updating changes nothing.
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
     * Called at start-up to refresh the ad rules; a no-op here (see the class comment).
     */
    public void updataAdConfigInfo() {
    }
}
