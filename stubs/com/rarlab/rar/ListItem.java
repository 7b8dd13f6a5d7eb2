/* Stand-in for the RAR wrapper's archive entry bean com.rarlab.rar.ListItem (native library, not published): one archive entry. */
package com.rarlab.rar;

public class ListItem {

    public String name;
    public long size;
    public long mtime;
    public boolean dir;
    public boolean encrypted;
    public boolean selected;
}
