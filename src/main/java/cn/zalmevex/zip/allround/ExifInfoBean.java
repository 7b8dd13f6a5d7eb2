package cn.zalmevex.zip.allround;

/**
 * One row of the EXIF list: a label such as "相机型号：" and its value.
 */
public class ExifInfoBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
