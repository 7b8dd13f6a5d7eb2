package cn.daltaro.zldkj.zldadlibrary.http.bean;

/** Envelope of the ad calls' answers: status 1 is success, then data holds the answer. */
public class AdBaseResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
