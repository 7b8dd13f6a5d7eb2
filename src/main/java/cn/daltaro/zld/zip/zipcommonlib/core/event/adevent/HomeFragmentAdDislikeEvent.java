package cn.daltaro.zld.zip.zipcommonlib.core.event.adevent;

/**
 * Posted when the user closed (disliked) the ad of the home page.
 */
public class HomeFragmentAdDislikeEvent {
}
