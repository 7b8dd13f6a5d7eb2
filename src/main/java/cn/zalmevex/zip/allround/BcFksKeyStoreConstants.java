/*
 * Registers two keystore type names, BCFKS and BCFKS-DEF, against class names formed by prefixing
 * BC_FKS_PACKAGE to the nested keystore class.
 */
package cn.zalmevex.zip.allround;

public class BcFksKeyStoreConstants {

    public static final String BC_FKS_PACKAGE = "org.bouncycastle.jcajce.provider.keystore.bcfks.";

    public static class KeyStoreProviderRegistration
            extends BaseAlgorithmProvider
    {
        @Override
        public void registerAlgorithms(AlgorithmRegistry registry)
        {
            // The prefix has a trailing dot, so plain concatenation produces a full class name.
            // Here it ends in the nested class "BcFKSKeyStoreSpi$Std".
            registry.addAlgorithm("KeyStore.BCFKS", BC_FKS_PACKAGE + "BcFKSKeyStoreSpi$Std");
            registry.addAlgorithm("KeyStore.BCFKS-DEF", BC_FKS_PACKAGE + "BcFKSKeyStoreSpi$Def");
        }
    }
}
