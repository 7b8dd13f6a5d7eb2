/*
 * Declares two callback contracts: a chunk listener that is an MvpPresenter over the file-select
 * listener, and that listener's cancel, file and path callbacks.
 */
package cn.zalmevex.zip.allround;

import cn.misatix.data.pictool.core.FileBean;

public interface AdCallbacks {

    interface ChunkListener extends MvpPresenter<FileSelectListener> {

        void onChunk(byte[] bArr, int i);
    }

    interface FileSelectListener extends CallbackBase {
        void onCancel();

        void onFileSelected(FileBean fileBean);

        void onPathSelected(String str);
    }
}
