package cn.zalmevex.zip.allround;

import java.util.Enumeration;

/**
 * 标记对序列类，继承自Asn1Base
 * 用于构建带有头元素和标记元素的ASN.1序列结构
 */
public class TaggedPairSequence extends Asn1Base {
    public HeadElement head;       // 头元素
    public TaggedElement secondTagged;  // 标记为2的元素
    public TaggedElement firstTagged;   // 标记为0的元素

    /**
     * 构造函数
     * @param sequence ASN.1序列对象
     */
    public TaggedPairSequence(AsnSequence sequence) {
        // The first element is always read as the head, so the head must come first. Every later
        // element must be a DerTaggedObject, or the cast fails.
        Enumeration<?> objectEnum = sequence.getObjects();
        head = HeadElement.getInstance(objectEnum.nextElement());

        while (objectEnum.hasMoreElements()) {
            DerTaggedObject tagged = (DerTaggedObject) objectEnum.nextElement();

            // Only tags 0 and 2 are kept and any other tag is skipped. If a tag repeats, the last
            // one wins. A missing tag leaves its field null.
            if (tagged.getTagNo() == 0) {
                firstTagged = (TaggedElement) tagged.getObject();
            } else if (tagged.getTagNo() == 2) {
                secondTagged = (TaggedElement) tagged.getObject();
            }
        }
    }

    /**
     * 构造函数
     * @param head 头元素
     * @param firstTagged 标记为0的元素
     * @param secondTagged 标记为2的元素
     */
    public TaggedPairSequence(HeadElement head, TaggedElement firstTagged, TaggedElement secondTagged) {
        this.head = head;
        this.firstTagged = firstTagged;
        this.secondTagged = secondTagged;
    }

    /**
     * 静态工厂方法
     * @param obj 输入对象
     * @return TaggedPairSequence实例，输入为null时返回null
     */
    public static TaggedPairSequence getInstance(Object obj) {
        // An existing instance is returned as is, not copied.
        if (obj instanceof TaggedPairSequence) {
            return (TaggedPairSequence) obj;
        }
        if (obj != null) {
            return new TaggedPairSequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    /**
     * 转换为基本ASN.1元素
     * @return 基本ASN.1元素
     */
    @Override
    public Asn1Element toPrimitive() {
        DerSequence sequence = new DerSequence();

        // Elements are written in the order head, [0], [2]. Tags 0 and 2 are each left out when
        // null.
        sequence.add(head);
        if (firstTagged != null) {
            sequence.add(new ContextTaggedObject(0, firstTagged));
        }
        if (secondTagged != null) {
            sequence.add(new ContextTaggedObject(2, secondTagged));
        }

        return new SequenceWrapper(sequence);
    }

    /**
     * 获取头元素
     * @return 头元素
     */
    public HeadElement getHead() {
        return head;
    }

    /**
     * 获取标记为2的元素
     * @return 标记为2的元素
     */
    public TaggedElement getSecondTagged() {
        return secondTagged;
    }

    /**
     * 获取标记为0的元素
     * @return 标记为0的元素
     */
    public TaggedElement getFirstTagged() {
        return firstTagged;
    }
}
