/*
 * Holds curve domain values: two points that must lie on one curve, an order and a cofactor. It
 * derives bit sizes from the curve's field size.
 */
package cn.zalmevex.zip.allround;

public class DomainParameters
{
    public final int cofactor;
    public final int order;
    public final Item pointP;
    public final Item pointQ;

    public DomainParameters(int order, Item pointP, Item pointQ, int cofactor)
    {
        if (!pointP.getCurve().equalsCurve(pointQ.getCurve()))
        {
            throw new IllegalArgumentException("points need to be on the same curve");
        }

        this.order = order;
        this.pointP = pointP;
        this.pointQ = pointQ;
        this.cofactor = cofactor;
    }

    public int getOrder()
    {
        return order;
    }

    public Item getPointP()
    {
        return pointP;
    }

    public Item getPointQ()
    {
        return pointQ;
    }

    public int getCofactor()
    {
        return cofactor;
    }

    public int getCurveBitLength()
    {
        return pointP.getCurve().getFieldSize();
    }

    /**
     * Returns the bit length minus one for positive input: 8 (binary 1000) shifts to 4, 2, 1, then
     * 0, counting 3.
     */
    public static int countBits(int i)
    {
        int bits = 0;
        while (true)
        {
            i = i >> 1;
            if (i != 0)
            {
                bits++;
            }
            else
            {
                break;
            }
        }
        return bits;
    }

    /**
     * Subtracts 13 and the cofactor's countBits from the field size, then rounds down to whole
     * bytes. For example, field 256 with cofactor 4 gives 256-13-2=241, then 8*30=240.
     */
    public int getSecretBitLength()
    {
        int orderSize = pointP.getCurve().getFieldSize();

        int numberOfFs = 13;

        return 8 * ((orderSize - numberOfFs - countBits(cofactor)) / 8);
    }
}
