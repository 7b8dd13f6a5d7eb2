/*
 * Process-wide singleton that routes download message snapshots. DirectSnapshot instances go
 * straight to the listener, and all others go through a FlowDispatcher built around that same
 * listener. Until setListener is called with a non-null listener, or after it is set to null,
 * messages are dropped.
 */
package cn.zalmevex.zip.allround;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public class FileDownloadDispatcher {
    public volatile MessageListener listener;

    public volatile FlowDispatcher sender;



    public interface MessageListener {
        void onMessage(MessageSnapshot message);
    }

    public static final class InstanceHolder {
        public static final FileDownloadDispatcher INSTANCE = new FileDownloadDispatcher();

        public static FileDownloadDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static FileDownloadDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public void dispatch(MessageSnapshot snapshot) {
        if (snapshot instanceof DirectSnapshot) {
            // Reading the volatile field once into a local stops a concurrent setListener(null)
            // from slipping in between the null check and the call.
            MessageListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onMessage(snapshot);
            }
        } else {
            FlowDispatcher currentSender = this.sender;
            if (currentSender != null) {
                currentSender.dispatch(snapshot);
            }
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
        if (listener == null) {
            this.sender = null;
        } else {
            // Each new listener gets a fresh FlowDispatcher, and dispatch stops using the previous
            // one.
            this.sender = new FlowDispatcher(5, listener);
        }
    }
}
