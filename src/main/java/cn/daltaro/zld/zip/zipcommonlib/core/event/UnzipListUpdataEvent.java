package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted after an archive was extracted, so the extracted-files lists reload. fromUnzipFragment
 * tells whether the extraction was started from the unzip page.
 */
public class UnzipListUpdataEvent {
    private boolean fromUnzipFragment;

    public UnzipListUpdataEvent(boolean fromUnzipFragment) {
        this.fromUnzipFragment = fromUnzipFragment;
    }

    public boolean isFromUnzipFragment() {
        return fromUnzipFragment;
    }
}
