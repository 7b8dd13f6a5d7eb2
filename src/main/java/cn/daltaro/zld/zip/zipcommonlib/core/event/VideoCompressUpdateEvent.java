package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted after a video was compressed, so the lists that show results reload.
 */
public class VideoCompressUpdateEvent {
}
