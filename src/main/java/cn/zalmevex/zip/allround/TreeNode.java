/*
 * Holds one node of a tree list: its title, path, depth, children and two integer positions, plus
 * flags for expansion and for having been visited.
 */
package cn.zalmevex.zip.allround;

import java.util.List;

public class TreeNode {
    public List<TreeNode> children;
    public int depth;
    public boolean expanded;
    public int index;
    public String path;
    public int parentIndex;
    public String title;
    public boolean visited;

    /**
     * Starts at depth 0 and index 0, with parentIndex -1 and both flags false; title, path and
     * children stay null until set.
     */
    public TreeNode() {
        this.depth = 0;
        this.expanded = false;
        this.visited = false;
        this.index = 0;
        this.parentIndex = -1;
    }

    public String getTitle() {
        return this.title;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChildren(List<TreeNode> children) {
        // The list is stored as given, and getChildren returns that same instance, so changes made
        // through either reference show in both.
        this.children = children;
    }

    public String getPath() {
        return this.path;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public List<TreeNode> getChildren() {
        return this.children;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isVisited() {
        return this.visited;
    }

    public void markVisited() {
        // Visiting is one-way, since nothing in this class clears the flag once it is set.
        this.visited = true;
    }

    public int getIndex() {
        return this.index;
    }

    public int getParentIndex() {
        return this.parentIndex;
    }
}
