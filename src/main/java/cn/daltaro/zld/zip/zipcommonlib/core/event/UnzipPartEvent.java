package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted when part of an archive was extracted, so the lists reload.
 */
public class UnzipPartEvent {
}
