/*
 * Carries the answer of the order-state query as plain fields: the order number, its paying state
 * and the paying time, with no checks.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.order;

/**
 * State of an order after paying (pay_status 1 = paid).
 */
public class CallbackGetOrderDetailBean {
    private String order_sn;
    /**
     * An int that defaults to 0, so an answer without this key reads as 0, never as 1.
     */
    private int pay_status;
    private long pay_time;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }
}
