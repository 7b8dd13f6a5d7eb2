package cn.daltaro.zld.zip.zipcommonlib.core.event.file;

/**
 * Posted after files were imported from another app, so the lists reload.
 */
public class ImportFileEvent {
}
