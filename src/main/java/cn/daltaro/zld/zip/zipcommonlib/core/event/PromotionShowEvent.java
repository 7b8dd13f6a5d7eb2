package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted when the promotion popup of the VIP page closed; time is the count-down it left.
 */
public class PromotionShowEvent {
    private int time;

    public PromotionShowEvent(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
