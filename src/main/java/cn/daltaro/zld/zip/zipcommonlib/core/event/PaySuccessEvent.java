package cn.daltaro.zld.zip.zipcommonlib.core.event;

/**
 * Posted after a successful payment; ad views are hidden for the new VIP.
 */
public class PaySuccessEvent {
}
