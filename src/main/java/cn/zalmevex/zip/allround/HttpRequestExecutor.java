/*
 * Sends a request built either from a spec or from a method and URL; an unsupported method may be
 * rejected.
 */
package cn.zalmevex.zip.allround;

import org.apache.httpcore.MethodNotSupportedException;

public interface HttpRequestExecutor {
    HttpRequest sendRequest(RequestSpec request) throws MethodNotSupportedException;

    HttpRequest sendRequestToUrl(String method, String url) throws MethodNotSupportedException;
}
