package cn.daltaro.zld.zip.zipcommonlib.core.event.adevent;

/**
 * Posted when the personalised-ads switch changed, so ad views reload.
 */
public class PersonalityRecommendAdUpdataEvent {
}
