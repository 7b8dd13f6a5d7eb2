/*
 * Holds a label and a three-state flag, where a null flag means unset; isFlag reads unset as
 * false, and hasFlag tells unset apart from false.
 */
package cn.zalmevex.zip.allround;

import android.text.TextUtils;

public class ConfigEntry {
    public String label;
    public Boolean flag;

    public void setFlag(boolean newValue) {
        flag = newValue;
    }

    public boolean hasFlag() {
        return flag != null;
    }

    public boolean matchesLabel(String compareLabel) {
        // A null or empty argument never matches, even when label is itself empty.
        if(TextUtils.isEmpty(compareLabel))
            return false;
        return TextUtils.equals(label, compareLabel);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFlag() {
        if(flag!=null){
            return flag;
        }
        return false;
    }
}
