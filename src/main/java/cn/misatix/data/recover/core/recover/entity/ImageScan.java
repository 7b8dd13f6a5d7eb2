package cn.misatix.data.recover.core.recover.entity;

/**
 * One step of a storage scan as FileScanViewModel reports it: the state and how many files have
 * been looked at so far.
 */
public class ImageScan {

    public enum ImageScanState {
        /** A scan began; the found list was emptied. */
        START_SCAN,
        /** More files were found (the found list grew). */
        CHANGE,
        /** The scan walked every folder. */
        END_SCAN,
        /** Selection flags of found files changed. */
        CHECK,
        /** The scan was stopped before it ended. */
        STOP
    }

    private final ImageScanState state;
    private final int scanCount;

    public ImageScan(ImageScanState state, int scanCount) {
        this.state = state;
        this.scanCount = scanCount;
    }

    public ImageScanState getState() {
        return state;
    }

    /** Files looked at so far (matching or not). */
    public int getScanCount() {
        return scanCount;
    }
}
