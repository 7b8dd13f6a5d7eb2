/*
 * An item whose string id is its numeric id in lowercase hex padded to four digits, e.g. 255
 * becomes 00ff; the number is kept as well.
 */
package cn.zalmevex.zip.allround;

import java.util.List;
import java.util.Locale;

public class IndexedItem extends BaseItem {

	public final int numericId;

	public IndexedItem(ItemOwner parentItem, String title, int id, int level, List<Object> data, int width, int height) {
		super(parentItem, title, String.format(Locale.US, "%04x", id), level, data, width, height);
		this.numericId = id;
	}

	public int getNumericId() {
		return numericId;
	}
}
