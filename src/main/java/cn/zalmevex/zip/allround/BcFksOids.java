/*
 * Defines a tree of object identifiers. Each constant is derived from its parent through child(),
 * so changing a root moves every identifier below it.
 */
package cn.zalmevex.zip.allround;

public interface BcFksOids
{
    ObjectIdentifier BC_ROOT = new ObjectIdentifier("0.4.0.127.0.7");

    /**
     * FKS_ROOT derives from BC_ROOT, so FKS_ALG_ROOT and the six FKS_ALG constants all follow any
     * change to BC_ROOT.
     */
    ObjectIdentifier FKS_ROOT = BC_ROOT.child("1.1");

    ObjectIdentifier FKS_ALG_ROOT = FKS_ROOT.child("4.1");

    ObjectIdentifier FKS_ALG_1 = FKS_ALG_ROOT.child("1");
    ObjectIdentifier FKS_ALG_2 = FKS_ALG_ROOT.child("2");
    ObjectIdentifier FKS_ALG_3 = FKS_ALG_ROOT.child("3");
    ObjectIdentifier FKS_ALG_4 = FKS_ALG_ROOT.child("4");

    ObjectIdentifier FKS_ALG_5 = FKS_ALG_ROOT.child("5");
    ObjectIdentifier FKS_ALG_6 = FKS_ALG_ROOT.child("6");
}
