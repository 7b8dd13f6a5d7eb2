/*
 * Creates DefaultConnection objects bound to a given socket. Buffer size, fragment size hint,
 * message constraints and the decoder and encoder all come from one SocketConfig, while the parser
 * and message factories are passed through as given. The shorter constructors fill the omitted
 * arguments with null, and DEFAULT holds the all-default instance.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.net.Socket;

import org.apache.httpcore.annotation.ThreadingBehavior;

/**
 * All fields are final and set only in the constructor, so a factory applies the same
 * configuration to every connection it creates.
 */
@ThreadingContract(threading = ThreadingBehavior.IMMUTABLE_CONDITIONAL)
public class ConnectionFactoryImpl implements ConnectionFactory<DefaultConnection> {

    public static final ConnectionFactoryImpl DEFAULT = new ConnectionFactoryImpl();

    public final SocketConfig config;
    public final MessageParserFactory requestParserFactory;
    public final MessageParserFactory responseParserFactory;
    public final RequestFactory<Request> requestFactory;
    public final ResponseFactory<Response> responseFactory;

    public ConnectionFactoryImpl(SocketConfig config,
                                 MessageParserFactory requestParserFactory,
                                 MessageParserFactory responseParserFactory,
                                 RequestFactory<Request> requestFactory,
                                 ResponseFactory<Response> responseFactory) {
        super();
        // A null config falls back to SocketConfig.DEFAULT so that createConnection can always
        // read its settings; the other four arguments are stored as given, null included.
        this.config = config != null ? config : SocketConfig.DEFAULT;
        this.requestParserFactory = requestParserFactory;
        this.responseParserFactory = responseParserFactory;
        this.requestFactory = requestFactory;
        this.responseFactory = responseFactory;
    }

    public ConnectionFactoryImpl(final SocketConfig config, final RequestFactory<Request> requestFactory,
                                 final ResponseFactory<Response> responseFactory) {
        this(config, null, null, requestFactory, responseFactory);
    }

    public ConnectionFactoryImpl(final SocketConfig config) {
        this(config, null, null, null, null);
    }

    public ConnectionFactoryImpl() {
        this(null, null, null, null, null);
    }

    /**
     * Each call builds a fresh connection and binds the socket before returning it, so the caller
     * receives a connection already attached to that socket.
     */
    @Override
    public DefaultConnection createConnection(final Socket socket) throws IOException {
        final DefaultConnection conn = new DefaultConnection(
                config.getBufferSize(),
                config.getFragmentSizeHint(),
                ConnectionUtils.createDecoder(config),
                ConnectionUtils.createEncoder(config),
                config.getMessageConstraints(),
                requestParserFactory,
                responseParserFactory,
                requestFactory,
                responseFactory);
        conn.bind(socket);
        return conn;
    }

}
