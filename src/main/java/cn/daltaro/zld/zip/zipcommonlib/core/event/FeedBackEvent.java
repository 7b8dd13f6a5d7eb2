package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted when the user asks for the feedback screen; the main screen opens it.
 */
public class FeedBackEvent {
}
