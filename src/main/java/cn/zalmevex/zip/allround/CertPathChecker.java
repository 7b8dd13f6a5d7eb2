/*
 * Defines an abstract, cloneable checker. Its check method takes certificate data, two certificate
 * paths and a collection, and rejects by throwing CertPathValidatorException.
 */
package cn.zalmevex.zip.allround;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;
import java.util.Collection;
import java.util.Set;

public abstract class CertPathChecker implements Cloneable {
    public abstract void check(CertificateData certificateData, CertPath certPath, CertPath certPath2, Collection collection) throws CertPathValidatorException;

    public abstract Set getSupportedExtensions();

    @Override
    public abstract Object clone();
}
