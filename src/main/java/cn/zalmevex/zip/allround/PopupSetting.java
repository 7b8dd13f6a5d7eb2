/*
 * Stores popup settings in the inherited attribute store: the no-argument constructor tags the
 * store with type "Popup", an "Open" flag defaults to false, and a PopupInfo is kept as bytes
 * under DATA_KEY and deserialized back on read.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

public class PopupSetting extends BaseSetting {
    /** 设置弹窗提示 */
    public static final String POPUP_KEY = "Popup";

    public PopupSetting() {
        getStore().putString(AttributeKey.TYPE_KEY,POPUP_KEY);
    }


    public void setPopup(PopupInfo popup){
        getStore().putBytes(AttributeKey.DATA_KEY,popup.toBytes());
    }

    public boolean isOpen(){
        return getStore().getBoolean("Open",false);
    }

    public void setOpen(boolean isOpen) {
        getStore().putBoolean("Open",isOpen);
    }

    public PopupInfo getPopup() {
        PopupInfo info = null;
        try {
            // An IOException during deserialization is swallowed, so callers get null and must
            // handle it.
            info = (PopupInfo) deserialize(getStore().getBytes(AttributeKey.DATA_KEY,AttributeKey.DEFAULT_DATA_KEY));
        } catch (IOException e) {

        }
        return info;
    }

    public PopupSetting(AttributeMap attributeMap) {
        super(attributeMap);
    }
}
