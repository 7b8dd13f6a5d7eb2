package cn.daltaro.zld.zip.zipcommonlib.core.event.auth;

/**
 * Posted when the stored user info (e.g. the VIP state) changed.
 */
public class UpdataUserInfoEvent {
}
