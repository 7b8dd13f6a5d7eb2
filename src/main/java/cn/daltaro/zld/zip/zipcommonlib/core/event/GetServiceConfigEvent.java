package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Asks the main presenter to fetch the customer-service config again (e.g. after login).
 */
public class GetServiceConfigEvent {
}
