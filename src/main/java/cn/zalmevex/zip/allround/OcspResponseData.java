package cn.zalmevex.zip.allround;

/**
 * Holds an optional sequence of Extension entries in certs and a required sequence of
 * SingleResponse entries.
 */
public class OcspResponseData extends Asn1Base {

    public AsnSequence responses;
    public AsnSequence certs;

    /**
     * Returns the same object if it already has this type. Anything else that is non-null is
     * wrapped as a sequence, and null maps to null.
     */
    public static OcspResponseData getInstance(Object obj) {
        if (obj instanceof OcspResponseData) {
            return (OcspResponseData) obj;
        }

        if (obj != null) {
            return new OcspResponseData(AsnSequence.getInstance(obj));
        }

        return null;
    }

    /**
     * response is required. With extArray null, certs stays null and no tagged element is encoded.
     */
    public OcspResponseData(Extension[] extArray, SingleResponse[] response) {
        if (response == null) {
            throw new IllegalArgumentException("'response' cannot be null");
        }

        if (extArray != null) {
            AsnVector v = new AsnVector();

            for (int i = 0; i < extArray.length; ++i) {
                v.add(extArray[i]);
            }

            this.certs = new DerSequence(v);
        }

        AsnVector v = new AsnVector();

        for (int i = 0; i < response.length; ++i) {
            v.add(response[i]);
        }

        this.responses = new DerSequence(v);
    }

    public OcspResponseData(AsnSequence seq) {
        boolean isExtList = false;
        // With more than one element, an explicitly tagged sequence comes first
        if (seq.size() > 1) {
            // Element 0 must be a DerTaggedObject or the cast fails. Its tag number is not
            // checked.
            AsnSequence tagext = AsnSequence.getInstance((DerTaggedObject) seq.getObjectAt(0), true);
            isExtList = true;
            this.certs = tagext;
        }
        // The responses sit at index 1 when the tagged element is present, otherwise at index 0.
        AsnSequence asci = AsnSequence.getInstance(seq.getObjectAt(isExtList ? 1 : 0));
        this.responses = asci;
    }

    /**
     * Returns null, not an empty array, when no tagged element was present.
     */
    public Extension[] getCertificates() {
        if (this.certs == null) {
            return null;
        }
        Extension[] extlist = new Extension[certs.size()];
        for (int i = 0; i!=extlist.length; i++) {
            extlist[i] = Extension.getInstance(this.certs.getObjectAt(i));
        }
        return extlist;
    }

    public SingleResponse[] getResponses() {
        SingleResponse[] sri = new SingleResponse[responses.size()];
        for (int i = 0; i!=sri.length; i++) {
            sri[i] = SingleResponse.getInstance(responses.getObjectAt(i));
        }
        return sri;
    }

    @Override
    public Asn1Element toPrimitive() {
        AsnVector tagobj = new AsnVector();
        if (this.certs != null) {
            // Explicit tag 1 is written first because the parsing constructor expects the tagged
            // element before the responses.
            tagobj.add(new ContextTaggedObject(true, 1, this.certs));
        }
        tagobj.add(this.responses);
        return new DerSequence(tagobj);
    }
}
