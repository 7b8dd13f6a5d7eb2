/*
 * Stores an Item array and an index through plain getters and setters; items starts null and index
 * starts at -1 until set.
 */
package cn.zalmevex.zip.allround;

public class ItemHolder implements ItemHolderInterface {
    public Item[] items = null;
    public int index = -1;

    public int getIndex() {
        return index;
    }

    public Item[] getItems() {
        return items;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

}
