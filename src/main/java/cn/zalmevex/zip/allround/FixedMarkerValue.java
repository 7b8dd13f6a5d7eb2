package cn.zalmevex.zip.allround;

/**
 * Appends the fixed "(3103)" marker and passes values through unchanged.
 */
public final class FixedMarkerValue extends MarkerDecoder
{
    
    public FixedMarkerValue(DecoderInput information)
    {
        super(information);
    }
    
    @Override
    public void appendMarker(StringBuilder buff, int bit)
    {
        // The marker text is fixed and does not depend on bit.
        buff.append("(3103)");
    }
    
    @Override
    public int adjustIndex(int bit)
    {
        // No shift is applied; the index passes through as given.
        return bit;
    }
    
}
