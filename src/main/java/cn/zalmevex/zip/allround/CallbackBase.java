package cn.zalmevex.zip.allround;

/** Common parent of the callback interfaces a presenter reports to (AdCallbacks.FileSelectListener). */
public interface CallbackBase {
}
