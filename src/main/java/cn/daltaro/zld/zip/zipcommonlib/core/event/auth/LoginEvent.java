package cn.daltaro.zld.zip.zipcommonlib.core.event.auth;

/**
 * Posted after the user logged in.
 */
public class LoginEvent {
}
