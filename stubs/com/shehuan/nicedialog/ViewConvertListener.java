/* Stand-in for NiceDialog's ViewConvertListener (AAR not served here): fills the dialog's views once its layout is inflated. */
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
