package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted after an archive was created or extracted, so the archive lists reload.
 */
public class ZipListUpdataEvent {
}
