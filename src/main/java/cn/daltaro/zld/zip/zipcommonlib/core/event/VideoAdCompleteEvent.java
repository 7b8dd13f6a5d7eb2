package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted when a reward video ad was watched to the end.
 */
public class VideoAdCompleteEvent {
}
