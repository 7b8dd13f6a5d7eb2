package cn.zalmevex.zip.allround;

/**
 * One entry of a filter or sort list: its label, whether it is picked, and its id (the filter
 * code, e.g. 2023001 for smart sort).
 */
public class FilterOption {
    private String name;
    private boolean selected;
    private int id;

    public FilterOption(String name, boolean selected, int id) {
        this.name = name;
        this.selected = selected;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
