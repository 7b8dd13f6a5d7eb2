package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Asks for the praise dialog; location tells which function finished (2 zip, 3 picture compress).
 */
public class ShowPraiseCloseEvent {
    private int location;

    public ShowPraiseCloseEvent(int location) {
        this.location = location;
    }

    public int getLocation() {
        return location;
    }
}
