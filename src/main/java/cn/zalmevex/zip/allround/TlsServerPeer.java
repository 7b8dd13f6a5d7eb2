/*
 * Contract for the server side of a TLS connection, extending TlsEndpoint. Setters supply the
 * cipher suites, compression methods, supported groups, extensions, certificate, peer context and
 * handshake listener. Getters expose the selected cipher suite and compression method,
 * credentials, security and session parameters, record layer and maximum fragment length. Every
 * method except setHandshakeListener may throw IOException.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public interface TlsServerPeer
    extends TlsEndpoint
{
    void setSecureRenegotiation(boolean secureRenegotiation) throws IOException;

    short getSelectedCompressionMethod() throws IOException;

    TimedPayload getCredentials()
        throws IOException;

    SecurityParams getSecurityParameters() throws IOException;

    CertificateData getCertificate()
        throws IOException;

    /**
     * Extensions are a raw Hashtable, matching setServerExtensions, so key and value types are not
     * checked at compile time.
     */
    Hashtable getServerExtensions()
        throws IOException;

    CipherSuiteSelection getSelectedCipherSuite()
        throws IOException;

    void setCipherSuites(int[] cipherSuites)
        throws IOException;

    void setSupportedGroups(Vector namedGroupRoles)
        throws IOException;

    void setPeerContext(PeerContext testPeerContext)
        throws IOException;

    SessionParams getSessionParameters()
        throws IOException;

    RecordLayer getRecordLayer()
        throws IOException;

    void setHandshakeListener(HandshakeListener peer);

    Vector getSupportedSignatureAlgorithms()
        throws IOException;

    void setServerExtensions(Hashtable table)
        throws IOException;

    int getMaxFragmentLength()
        throws IOException;

    void setCompressionMethods(short[] compressionMethods)
        throws IOException;

    void setCertificate(CertificateData serverCredentials)
        throws IOException;
}
