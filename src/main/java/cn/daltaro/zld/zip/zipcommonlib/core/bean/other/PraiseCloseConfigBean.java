/*
 * Gathers the settings for asking the user to praise the app: three switch ints, two retention
 * times, the texts of two dialogs and the rules for each function. The nested beans are plain
 * holders. Only function_praise_config and its launch_app_config start as new objects, so that
 * chain can be read without null checks unless a setter passes null. The other nested beans and
 * the location list stay null when the answer leaves them out.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

import java.util.List;

/**
 * Praise prompt config. The *_close switches are 1 when the prompt is on (app, function
 * results, VIP page); the retention times are seconds after start.
 */
public class PraiseCloseConfigBean {
    /**
     * These are plain ints, so a config that omits a switch behaves exactly as if it had sent 0.
     */
    private int app_praise_close;
    private int function_praise_close;
    private int vipPage_praise_close;
    /**
     * The class keeps no order between the two bounds; with 30 and 120 the span is 120 - 30 = 90
     * seconds.
     */
    private int retention_user_time;
    private int retention_user_time_max;
    /**
     * Null when the answer has no such block, unlike function_praise_config, so check it before
     * reading the dialog texts; the same holds for true_praise_config.
     */
    private InducePraiseConfigBean induce_praise_config;
    private TruePraiseConfigBean true_praise_config;
    /**
     * Never null: callers read getFunction_praise_config().getLaunch_app_config() without a
     * check, so a config without this block reads as empty settings.
     */
    private FunctionPraiseConfigBean function_praise_config = new FunctionPraiseConfigBean();

    public int getApp_praise_close() {
        return app_praise_close;
    }

    public void setApp_praise_close(int app_praise_close) {
        this.app_praise_close = app_praise_close;
    }

    public int getFunction_praise_close() {
        return function_praise_close;
    }

    public void setFunction_praise_close(int function_praise_close) {
        this.function_praise_close = function_praise_close;
    }

    public int getVipPage_praise_close() {
        return vipPage_praise_close;
    }

    public void setVipPage_praise_close(int vipPage_praise_close) {
        this.vipPage_praise_close = vipPage_praise_close;
    }

    public int getRetention_user_time() {
        return retention_user_time;
    }

    public void setRetention_user_time(int retention_user_time) {
        this.retention_user_time = retention_user_time;
    }

    public int getRetention_user_time_max() {
        return retention_user_time_max;
    }

    public void setRetention_user_time_max(int retention_user_time_max) {
        this.retention_user_time_max = retention_user_time_max;
    }

    public InducePraiseConfigBean getInduce_praise_config() {
        return induce_praise_config;
    }

    public void setInduce_praise_config(InducePraiseConfigBean induce_praise_config) {
        this.induce_praise_config = induce_praise_config;
    }

    public TruePraiseConfigBean getTrue_praise_config() {
        return true_praise_config;
    }

    public void setTrue_praise_config(TruePraiseConfigBean true_praise_config) {
        this.true_praise_config = true_praise_config;
    }

    public FunctionPraiseConfigBean getFunction_praise_config() {
        return function_praise_config;
    }

    /**
     * Passing null here removes the non-null start value, and chained reads through
     * getFunction_praise_config() would then throw.
     */
    public void setFunction_praise_config(FunctionPraiseConfigBean function_praise_config) {
        this.function_praise_config = function_praise_config;
    }

    /**
     * Texts of the dialog that asks for a praise.
     */
    public static class InducePraiseConfigBean {
        /**
         * Title, body and two button texts; any of them is null when the answer leaves it out.
         */
        private String title;
        private String content;
        private String confirm_text;
        private String cancel_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getConfirm_text() {
            return confirm_text;
        }

        public void setConfirm_text(String confirm_text) {
            this.confirm_text = confirm_text;
        }

        public String getCancel_text() {
            return cancel_text;
        }

        public void setCancel_text(String cancel_text) {
            this.cancel_text = cancel_text;
        }
    }

    /**
     * Texts of the dialog that explains how to praise in the app store.
     */
    public static class TruePraiseConfigBean {
        private String title;
        private String content;
        private String confirm_text;
        private String cancel_text;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getConfirm_text() {
            return confirm_text;
        }

        public void setConfirm_text(String confirm_text) {
            this.confirm_text = confirm_text;
        }

        public String getCancel_text() {
            return cancel_text;
        }

        public void setCancel_text(String cancel_text) {
            this.cancel_text = cancel_text;
        }
    }

    /**
     * When to ask for a praise after a function finished.
     */
    public static class FunctionPraiseConfigBean {
        /**
         * Starts as a new object, so getLaunch_app_config() is non-null and min_num reads 0 when
         * the block is absent; a launch count of 0 then already reaches a min_num of 0.
         */
        private LaunchAppConfigBean launch_app_config = new LaunchAppConfigBean();
        /**
         * Has no start value, so it is null when absent and loops over it need a null check first.
         */
        private List<LocationConfigBean> location_config;

        public LaunchAppConfigBean getLaunch_app_config() {
            return launch_app_config;
        }

        public void setLaunch_app_config(LaunchAppConfigBean launch_app_config) {
            this.launch_app_config = launch_app_config;
        }

        public List<LocationConfigBean> getLocation_config() {
            return location_config;
        }

        public void setLocation_config(List<LocationConfigBean> location_config) {
            this.location_config = location_config;
        }

        /**
         * The app must have been started at least min_num times.
         */
        public static class LaunchAppConfigBean {
            /**
             * A missing key reads as 0, so any launch count, 0 included, is at least min_num.
             */
            private int min_num;

            public int getMin_num() {
                return min_num;
            }

            public void setMin_num(int min_num) {
                this.min_num = min_num;
            }
        }

        /**
         * At a function location (2 zip, 3 picture compress): ask after touch_num_popup successes.
         */
        public static class LocationConfigBean {
            /**
             * Nothing here stops two entries from having the same location; the list keeps both in
             * their order.
             */
            private int location;
            /**
             * An int threshold that is 0 when absent. The class counts nothing itself, so a reader
             * compares its own counter with it; a counter of 3 against 3 reaches it.
             */
            private int touch_num_popup;

            public int getLocation() {
                return location;
            }

            public void setLocation(int location) {
                this.location = location;
            }

            public int getTouch_num_popup() {
                return touch_num_popup;
            }

            public void setTouch_num_popup(int touch_num_popup) {
                this.touch_num_popup = touch_num_popup;
            }
        }
    }
}
