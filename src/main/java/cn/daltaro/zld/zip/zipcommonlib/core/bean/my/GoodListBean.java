/*
 * Holds the VIP page content as plain getter/setter pairs with no checks or defaults beyond
 * Java's, so any absent list or block stays null and absent numbers read as 0. GoodListBean is the
 * root, and each nested static class holds one block: plans with their styled label parts, the
 * privileges block with its items, the Q&A block with its pairs and their two sides, and the links
 * applied to the notice lines.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.my;

import java.util.List;

/**
 * The VIP page content: plans, privileges, Q&A and notice lines.
 */
public class GoodListBean {
    /**
     * Plans in the order given; nothing here sorts them or marks one selected.
     */
    private List<GoodsPriceArrayBean> goods_price_array;
    /**
     * A single block object, not a list: its title plus the privilege items.
     */
    private GoodsDescribeArrayBean goods_describe_array;
    /**
     * Also one block: a title and the list of question/answer pairs.
     */
    private GoodsQaArrayBean goods_qa_array;
    /**
     * Plain text lines; any links in them come from goods_notice_special_config, matched against
     * the text.
     */
    private List<String> goods_notice_array;
    private List<GoodsNoticeSpecialConfig> goods_notice_special_config;

    /**
     * Returns the stored list itself, so changes made through it, such as setSelec on a plan, show
     * in this bean too.
     */
    public List<GoodsPriceArrayBean> getGoods_price_array() {
        return goods_price_array;
    }

    public void setGoods_price_array(List<GoodsPriceArrayBean> goods_price_array) {
        this.goods_price_array = goods_price_array;
    }

    public GoodsDescribeArrayBean getGoods_describe_array() {
        return goods_describe_array;
    }

    public void setGoods_describe_array(GoodsDescribeArrayBean goods_describe_array) {
        this.goods_describe_array = goods_describe_array;
    }

    public GoodsQaArrayBean getGoods_qa_array() {
        return goods_qa_array;
    }

    public void setGoods_qa_array(GoodsQaArrayBean goods_qa_array) {
        this.goods_qa_array = goods_qa_array;
    }

    public List<String> getGoods_notice_array() {
        return goods_notice_array;
    }

    public void setGoods_notice_array(List<String> goods_notice_array) {
        this.goods_notice_array = goods_notice_array;
    }

    public List<GoodsNoticeSpecialConfig> getGoods_notice_special_config() {
        return goods_notice_special_config;
    }

    public void setGoods_notice_special_config(List<GoodsNoticeSpecialConfig> goods_notice_special_config) {
        this.goods_notice_special_config = goods_notice_special_config;
    }

    /**
     * One VIP plan. Prices are display strings; selec is the local selection flag of the page.
     */
    public static class GoodsPriceArrayBean {
        /**
         * Identifies the plan; it is stored as text, so ids are compared with equals, not ==.
         */
        private String goods_id;
        private String goods_name;
        private String goods_name_second;
        /**
         * Price fields are strings, so this class does no parsing or rounding. Code that compares
         * or sums prices must parse them itself and handle text that is not a number.
         */
        private String goods_true_price;
        private String goods_price;
        private String goods_price_detail;
        /** 2 shows the "hot" icon. */
        private int is_hot;
        private String goods_marketing_label;
        /**
         * Left and right parts of the price label, each with its own style; either may be null.
         */
        private GoodsNameTextBean goods_name_left;
        private GoodsNameTextBean goods_name_right;
        /**
         * Both discount fields are read as given; an absent channel reads as 0 and an absent
         * explanation as null.
         */
        private int pay_discount_channel;
        private String pay_discount_explanation;
        /**
         * Starts false on every new plan, parsed or built; only setSelec changes it.
         */
        private boolean selec;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name_second() {
            return goods_name_second;
        }

        public void setGoods_name_second(String goods_name_second) {
            this.goods_name_second = goods_name_second;
        }

        public String getGoods_true_price() {
            return goods_true_price;
        }

        public void setGoods_true_price(String goods_true_price) {
            this.goods_true_price = goods_true_price;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_price_detail() {
            return goods_price_detail;
        }

        public void setGoods_price_detail(String goods_price_detail) {
            this.goods_price_detail = goods_price_detail;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public String getGoods_marketing_label() {
            return goods_marketing_label;
        }

        public void setGoods_marketing_label(String goods_marketing_label) {
            this.goods_marketing_label = goods_marketing_label;
        }

        public GoodsNameTextBean getGoods_name_left() {
            return goods_name_left;
        }

        public void setGoods_name_left(GoodsNameTextBean goods_name_left) {
            this.goods_name_left = goods_name_left;
        }

        public GoodsNameTextBean getGoods_name_right() {
            return goods_name_right;
        }

        public void setGoods_name_right(GoodsNameTextBean goods_name_right) {
            this.goods_name_right = goods_name_right;
        }

        public int getPay_discount_channel() {
            return pay_discount_channel;
        }

        public void setPay_discount_channel(int pay_discount_channel) {
            this.pay_discount_channel = pay_discount_channel;
        }

        public String getPay_discount_explanation() {
            return pay_discount_explanation;
        }

        public void setPay_discount_explanation(String pay_discount_explanation) {
            this.pay_discount_explanation = pay_discount_explanation;
        }

        public boolean isSelec() {
            return selec;
        }

        public void setSelec(boolean selec) {
            this.selec = selec;
        }
    }

    /**
     * A styled part of a plan's price label: text, colour (#RRGGBB), font weight name and
     * size in dp.
     */
    public static class GoodsNameTextBean {
        private String text;
        /**
         * Colour text such as #FF5500, stored unparsed; nothing here checks the format.
         */
        private String color;
        /**
         * A weight name kept as text; nothing here maps it to a typeface.
         */
        private String weight;
        /**
         * Size in dp: 14 means 14dp. An absent size reads as 0.
         */
        private int font;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public int getFont() {
            return font;
        }

        public void setFont(int font) {
            this.font = font;
        }
    }

    /**
     * The privileges block of the VIP page.
     */
    public static class GoodsDescribeArrayBean {
        private String title;
        /**
         * The privilege items; null when absent.
         */
        private List<DescribeArrayBean> describe_array;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DescribeArrayBean> getDescribe_array() {
            return describe_array;
        }

        public void setDescribe_array(List<DescribeArrayBean> describe_array) {
            this.describe_array = describe_array;
        }

        /**
         * One VIP privilege: icon URL, title and short description.
         */
        public static class DescribeArrayBean {
            private String icon;
            private String title;
            private String content;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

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
        }
    }

    /**
     * The Q&A block of the VIP page: its title and its pairs.
     */
    public static class GoodsQaArrayBean {
        private String title;
        /**
         * The pairs; null when the server sends none.
         */
        private List<GoodsQaItemBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<GoodsQaItemBean> getList() {
            return list;
        }

        public void setList(List<GoodsQaItemBean> list) {
            this.list = list;
        }
    }

    /**
     * One question (q) with its answer (a).
     */
    public static class GoodsQaItemBean {
        /**
         * Each side is its own QaTextBean, so a question and its answer can each have a header
         * picture.
         */
        private QaTextBean q;
        private QaTextBean a;

        public QaTextBean getQ() {
            return q;
        }

        public void setQ(QaTextBean q) {
            this.q = q;
        }

        public QaTextBean getA() {
            return a;
        }

        public void setA(QaTextBean a) {
            this.a = a;
        }
    }

    /**
     * One side of a question/answer pair: a header picture URL and the text.
     */
    public static class QaTextBean {
        private String header;
        private String text;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * A link inside the notice lines: the first match_txt in a line is drawn in color and, when
     * tapped, shows title and value in a popup (type 1) or opens value as a web page.
     */
    public static class GoodsNoticeSpecialConfig {
        /**
         * Only the first occurrence in a line is linked. With match_txt "terms" and a line that
         * contains it twice, only the first occurrence gets the colour and the tap.
         */
        private String match_txt;
        /**
         * Only 1 opens the popup; any other value, including an absent 0, opens value as a web
         * page.
         */
        private int type;
        private String title;
        /**
         * Its meaning follows type: the popup's body text for 1, otherwise the page address.
         */
        private String value;
        /**
         * Colour of the matched text, stored unparsed like the label colours.
         */
        private String color;

        public String getMatch_txt() {
            return match_txt;
        }

        public void setMatch_txt(String match_txt) {
            this.match_txt = match_txt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
