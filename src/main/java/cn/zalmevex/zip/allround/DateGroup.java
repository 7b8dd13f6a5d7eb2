package cn.zalmevex.zip.allround;

import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

/**
 * One day of the recent-files list: a header FileBean whose name is the day ("yyyy-MM-dd") and
 * whose select flag is the group's select-all state, the files of that day, and whether the group
 * is expanded. The children list is kept by reference.
 */
public class DateGroup {

    private final GroupItem groupItem;

    public DateGroup(FileBean header, List<FileBean> children) {
        this(header, children, true);
    }

    public DateGroup(FileBean header, List<FileBean> children, boolean expanded) {
        groupItem = new GroupItem(header, children, expanded);
    }

    public GroupItem getGroupItem() {
        return groupItem;
    }

    /** Same as {@link #getGroupItem()}. */
    public GroupItem getGroupData() {
        return groupItem;
    }

    /** Header, children and expanded state of a group. */
    public static class GroupItem {
        private final FileBean header;
        private final List<FileBean> children;
        private boolean expanded;

        GroupItem(FileBean header, List<FileBean> children, boolean expanded) {
            this.header = header;
            this.children = children == null ? new ArrayList<>() : children;
            this.expanded = expanded;
        }

        /** The day's header row (name "yyyy-MM-dd"). */
        public FileBean getHeader() {
            return header;
        }

        public List<FileBean> getChildren() {
            return children;
        }

        /** Same as {@link #getChildren()}. */
        public List<FileBean> getChildList() {
            return children;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }
}
