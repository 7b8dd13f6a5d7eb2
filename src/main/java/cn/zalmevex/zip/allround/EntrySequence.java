/*
 * Wraps an ASN.1 sequence of SequenceEntry elements built from a parsed sequence, an array or one
 * entry. toPrimitive returns the wrapped sequence as is, and elements become SequenceEntry objects
 * only in getEntryArray.
 */
package cn.zalmevex.zip.allround;

public class EntrySequence extends Asn1Base {
    public AsnSequence entries;

    public EntrySequence(AsnSequence asnSequence) {
        this.entries = asnSequence;
    }

    /**
     * Keeps array order, so getEntryArray()[i] corresponds to entryArray[i]; an empty array yields
     * an empty sequence.
     */
    public EntrySequence(SequenceEntry[] entryArray) {
        EncodableVector encodableVector = new EncodableVector();
        for (int i = 0; i < entryArray.length; i++) {
            encodableVector.add(entryArray[i]);
        }
        this.entries = new DerSequence(encodableVector);
    }

    public EntrySequence(SequenceEntry entry) {
        this.entries = new DerSequence(entry);
    }

    public static EntrySequence getInstance(Object obj) {
        if (obj instanceof EntrySequence) {
            return (EntrySequence) obj;
        }
        if (obj != null) {
            return new EntrySequence(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public ASN1Primitive toPrimitive() {
        return this.entries;
    }

    /**
     * Builds a new array on every call rather than caching one.
     */
    public SequenceEntry[] getEntryArray() {
        int size = this.entries.size();
        SequenceEntry[] entryArray = new SequenceEntry[size];
        for (int i = 0; i != size; i++) {
            entryArray[i] = SequenceEntry.getInstance(this.entries.getObjectAt(i));
        }
        return entryArray;
    }
}
