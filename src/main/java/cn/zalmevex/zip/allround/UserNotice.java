/*
 * Holds an optional NoticeRef and an optional ExplicitText, parsed from an ASN.1 sequence or given
 * directly. getInstance reuses an existing UserNotice, returns null for null and otherwise parses,
 * and toPrimitive writes whichever parts are present.
 */
package cn.zalmevex.zip.allround;

import java.util.Enumeration;

public class UserNotice extends Asn1Base {
    public ExplicitText explicitText;
    public NoticeRef noticeRef;

    /**
     * Accepts the two parts in any order and classifies each by type. A repeated kind overwrites
     * the earlier one, an empty sequence leaves both null, and any other element type throws
     * IllegalArgumentException.
     */
    public UserNotice(AsnSequence asnSequence) {
        Enumeration objects = asnSequence.getObjects();
        while (objects.hasMoreElements()) {
            Asn1Element element = (Asn1Element) objects.nextElement();
            if ((element instanceof ExplicitText) || (element instanceof TextString)) {
                this.explicitText = ExplicitText.getInstance(element);
            } else if ((element instanceof NoticeRef) || (element instanceof AsnSequence)) {
                this.noticeRef = NoticeRef.getInstance(element);
            } else {
                throw new IllegalArgumentException("Invalid element in 'SPUserNotice': " + element.getClass().getName());
            }
        }
    }

    public UserNotice(NoticeRef noticeRef, ExplicitText explicitText) {
        this.noticeRef = noticeRef;
        this.explicitText = explicitText;
    }

    public static UserNotice getInstance(Object obj) {
        if (obj instanceof UserNotice) {
            return (UserNotice) obj;
        }
        if (obj != null) {
            return new UserNotice(AsnSequence.getInstance(obj));
        }
        return null;
    }

    /**
     * Always writes noticeRef before explicitText and skips nulls, so a parsed sequence with the
     * text first is re-encoded with the reference first.
     */
    @Override
    public ASN1Primitive toPrimitive() {
        EncodableVector encodableVector = new EncodableVector();
        NoticeRef noticeRef = this.noticeRef;
        if (noticeRef != null) {
            encodableVector.add(noticeRef);
        }
        ExplicitText explicitText = this.explicitText;
        if (explicitText != null) {
            encodableVector.add(explicitText);
        }
        return new DerSequence(encodableVector);
    }

    public ExplicitText getExplicitText() {
        return this.explicitText;
    }

    public NoticeRef getNoticeRef() {
        return this.noticeRef;
    }
}
