/*
 * Server side of an HTTP connection: reads a request header and, for requests with a body, its
 * entity, flushes output, and takes responses through o000000 and o0O0O00.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

import org.apache.httpcore.HttpException;

public interface HttpServerConnection extends HttpConnection {

    void receiveRequestEntity(HttpEntityEnclosingRequest request) throws HttpException, IOException;

    void flush() throws IOException;

    void o000000(HttpResponse response) throws HttpException, IOException;

    HttpRequest receiveRequestHeader() throws HttpException, IOException;

    void o0O0O00(HttpResponse response) throws HttpException, IOException;

}
