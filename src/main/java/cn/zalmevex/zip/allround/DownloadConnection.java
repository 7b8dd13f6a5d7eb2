/*
 * Declares a transport-neutral download connection: request setup (plain headers, long-valued
 * headers, method), an execute step, response reads (status code, single and full header maps,
 * body stream) and disconnect. Two int constants give status codes for success and failure.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public interface DownloadConnection {

    public static final int STATUS_OK = 0;

    public static final int STATUS_FAILED = 1;

    public void setRequestHeader(final String header, final String value);

    /**
     * Unlike setRequestHeader, this and setRequestMethod return a boolean.
     */
    public boolean addLongHeader(final String header, final long value);

    public boolean setRequestMethod(final String method) throws ProtocolException;

    public void execute() throws IOException;

    public int getResponseCode() throws IOException;

    public String getHeaderField(final String header);

    public Map<String, List<String>> getHeaderFields();

    public Map<String, List<String>> getRequestProperties();

    public InputStream getInputStream() throws IOException;

    public void disconnect();

}
