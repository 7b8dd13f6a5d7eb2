package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Switches the main screen to the given bottom tab.
 */
public class TabEvent {
    private int tab;

    public TabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
