/*
 * Accumulates entries in one AsnVector. Each entry is a DerSequence holding an object identifier
 * alone, with an integer, or with an extra element. getSequence returns the live vector, so
 * entries appended afterwards still appear in it.
 */
package cn.zalmevex.zip.allround;

public class SequenceBuilder {
    public AsnVector sequence = new AsnVector();

    public void append(ObjectIdentifier oid) {
        sequence.add(new DerSequence(oid));
    }

    public void appendWithTag(ObjectIdentifier oid, int extra) {
        AsnVector seq = new AsnVector();
        seq.add(oid);
        seq.add(new AsnInteger(extra));

        sequence.add(new DerSequence(seq));
    }

    public void appendWithExtra(ObjectIdentifier oid, InputLike params) {
        AsnVector seq = new AsnVector();
        seq.add(oid);
        seq.add(params);

        sequence.add(new DerSequence(seq));
    }

    public AsnVector getSequence() {
        return sequence;
    }
}
