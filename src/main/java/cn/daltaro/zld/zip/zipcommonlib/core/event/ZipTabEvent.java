package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Switches the archive page to the given inner tab (0 archives, 1 pictures, 2 videos).
 */
public class ZipTabEvent {
    private int tab;

    public ZipTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
