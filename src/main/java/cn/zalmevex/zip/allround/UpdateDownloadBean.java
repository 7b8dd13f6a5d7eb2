/*
 * Holds one update download's URL, file name, extension, local path, MIME type and size, with a
 * getter and setter for each and no checks or derived values.
 */
package cn.zalmevex.zip.allround;

public class UpdateDownloadBean {

    public String url;
    public String extension;
    public String name;
    public String path;
    public String mimeType;
    /**
     * An int, so sizes above Integer.MAX_VALUE (2147483647 bytes) cannot be held.
     */
    public int size;

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
