package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted after pictures were compressed, so the lists that show results reload.
 */
public class PicCompressUpdateEvent {
}
