package cn.misatix.data.recover.core.recover.entity;

/**
 * One step of a storage scan as FileScanViewModel reports it: the state, how many files have been
 * looked at so far, and how many files the scanned folders hold in all (0 until counted).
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
    private final int totalCount;

    public ImageScan(ImageScanState state, int scanCount) {
        this(state, scanCount, 0);
    }

    public ImageScan(ImageScanState state, int scanCount, int totalCount) {
        this.state = state;
        this.scanCount = scanCount;
        this.totalCount = totalCount;
    }

    public ImageScanState getState() {
        return state;
    }

    /** Files looked at so far (matching or not). */
    public int getScanCount() {
        return scanCount;
    }

    /** Files in the scanned folders in all (matching or not); 0 while not yet counted. */
    public int getTotalCount() {
        return totalCount;
    }
}
