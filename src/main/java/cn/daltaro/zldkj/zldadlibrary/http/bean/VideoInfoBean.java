/*
 * Holds one reward video from the videoList answer. Gson fills the private fields by name, so
 * video_url and cover_url must match the answer's JSON keys.
 */
package cn.daltaro.zldkj.zldadlibrary.http.bean;

/** One reward video of AdApis.videoList. */
public class VideoInfoBean {
    private String id;
    private String title;
    private String video_url;
    private String cover_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }
}
