/*
 * Describes the customer-service contact options as a list of entries. Each entry carries where it
 * leads, whether it is shown, its labels and the value to act on. The outer class only wraps that
 * list, so a caller reads getWay() and decides for each entry from its position and is_show.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

import java.util.List;

/**
 * Customer-service config: the contact ways shown in the customer-service dialog.
 */
public class CustomerServiceBean {
    /**
     * Null when the answer has no list. The getter hands back the same list object, so changes
     * made through it change this bean.
     */
    private List<ServiceConfigBean> way;

    public List<ServiceConfigBean> getWay() {
        return way;
    }

    public void setWay(List<ServiceConfigBean> way) {
        this.way = way;
    }

    /**
     * One contact way: position 1 web service, 2 WeChat id, 3 WeCom chat, 4 feedback, 5 phone,
     * 6 text; realize holds the URL, id or number.
     */
    public static class ServiceConfigBean {
        private int position;
        /**
         * Defaults to false, so an entry whose answer lacks this key reads as not shown.
         */
        private boolean is_show;
        private String text;
        private String other_text;
        private String realize;
        /**
         * Plain strings with no default; both are null when the answer leaves them out, so check
         * them before use.
         */
        private String app_id;
        private String enterprise_id;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isIs_show() {
            return is_show;
        }

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getOther_text() {
            return other_text;
        }

        public void setOther_text(String other_text) {
            this.other_text = other_text;
        }

        public String getRealize() {
            return realize;
        }

        public void setRealize(String realize) {
            this.realize = realize;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getEnterprise_id() {
            return enterprise_id;
        }

        public void setEnterprise_id(String enterprise_id) {
            this.enterprise_id = enterprise_id;
        }
    }
}
