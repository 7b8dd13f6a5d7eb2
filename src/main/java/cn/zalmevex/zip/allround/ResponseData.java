/*
 * Holds a numeric code, a message and a list of e items, with setters for all three but getters
 * only for the message and the items.
 */
package cn.zalmevex.zip.allround;

import com.bytedance.mtesttools.e.e;

import java.util.List;

public class ResponseData {
    public int code;

    public String message;

    public List<e> items;

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<e> items) {
        this.items = items;
    }

    public List<e> getItems() {
        return items;
    }
}
