package cn.zalmevex.zip.allround;

import java.util.Objects;

/**
 * One breadcrumb entry: the shown name and the folder path it stands for. Two items are equal
 * when their paths are equal, so a crumb list can be searched with indexOf(new item for a path).
 */
public class PathItem {

    private String name;
    private String path;

    public PathItem() {
    }

    public PathItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The shown name (same as getName). */
    public String getTitle() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PathItem)) {
            return false;
        }
        return Objects.equals(path, ((PathItem) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    @Override
    public String toString() {
        return "PathItem{name=" + name + ", path=" + path + "}";
    }
}
