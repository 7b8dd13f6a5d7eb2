/*
 * Answers certificate lookups by passing holder-type selectors to a CertificateCollectionStore
 * that is built from collection parameters. configure must run before getMatches, because it
 * creates the delegate that getMatches reads; until then delegate is null.
 */
package cn.zalmevex.zip.allround;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.util.StoreException;

/**
 * Store that looks up matching certificates in a certificate collection store.
 */
public class CertificateStoreAdapter
    extends AbstractStore
{
    public CertificateCollectionStore delegate;

    @Override
    public Collection getMatches(Selector selector)
        throws StoreException
    {
        // Selectors of any other type get the shared, unmodifiable empty set rather than an error.
        if (selector instanceof CertificateHolder)
        {
            CertificateHolder selectHolder = (CertificateHolder)selector;
            // Copying into a new HashSet drops duplicate certificates and hands callers a set
            // separate from the delegate's collection.
            Set matches = new HashSet();

            Collection certs = delegate.getMatchingCertificates(selectHolder);

            matches.addAll(certs);

            return matches;
        }
        else
        {
            return Collections.EMPTY_SET;
        }
    }

    @Override
    public void configure(StoreParameters parameters)
    {
        if (parameters instanceof CertCollectionParameters)
        {
            delegate = new CertificateCollectionStore((CertCollectionParameters)parameters);
        }
        else
        {
            // The exception is thrown before delegate is assigned, so any earlier delegate stays
            // in place.
            throw new IllegalArgumentException("Initialization parameters must be an instance of "
                                    + CertCollectionParameters.class.getName() + ".");
        }
    }
}
