package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted when a new customer-service config has been stored.
 */
public class UpdateServiceConfigEvent {
}
