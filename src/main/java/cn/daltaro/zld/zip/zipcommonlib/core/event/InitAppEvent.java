package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted once the user has agreed to the privacy terms, so the app can finish its start-up.
 */
public class InitAppEvent {
}
