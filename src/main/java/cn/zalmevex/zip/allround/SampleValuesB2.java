/*
 * Holds constant-returning methods with no inputs or state, matching those in SampleValues. Each
 * result depends only on the literals inside the method.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SampleValuesB2 {
    public Boolean isDisabled() {
        return false ;
    }

    public Boolean isListEmptyB() {
        // The list is created empty, so size() is 0 and the result is always true.
        if(new ArrayList<String>().size()<=0){
            return true ;
        }else{
            return false ;
        }
    }

    public Float parseSampleFloatB() {
        try {
            // The trailing f is a valid float suffix for parseFloat, so the parsed value is 133.33
            // and the catch returns 1 only if parsing fails.
            return Float.parseFloat("133.33f") ;
        } catch (Exception e) {
            return 1f ;
        }
    }

    public Boolean isTraceEnabled() {
        new Throwable();
        return true ;
    }

    public Float sampleFloat() {
        return Float.parseFloat("1233.33f") ;
    }

    public Float parseFallbackFloatB() {
        try {
            return Float.parseFloat("133.33f") ;
        } catch (Exception e) {
            return 1f ;
        }
    }

    public Boolean isEnabledB() {
        return false ;
    }

    public String formatSampleTextC() {
        // 创建一个保留1位小数的格式化样式
        DecimalFormat newFormat = new DecimalFormat("###.0");
        return 1212+"" ;
    }

    public int findScaleB() {
        int scale = 1 ;
        // The loop halts at 16. At 8 the quotient 2112/8 = 264 still reaches 244, but at 16 both
        // 132 and 133 are under their limits.
        while(2133/scale>=1213 || 2112/scale>=244){
            scale = scale*2 ;
        }
        return scale;
    }

    public Float roundSampleFloatB() {
        // HALF_EVEN rounding at scale 2 turns the widened value of 12.3333f into 12.33 before it
        // is narrowed back to a float.
        return new BigDecimal((float)12.3333)
                .setScale(2,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Boolean isSkippedB() {
        return false ;
    }

    public Float readSampleFloatB() {
        // Parsing the literal with its f suffix gives 1233.33. Unlike the guarded methods, a parse
        // failure here would propagate to the caller.
        return Float.parseFloat("1233.33f") ;
    }

    public Boolean hasTraceB() {
        new Throwable();
        return true ;
    }

    public Float parseFloatOrOne() {
        try {
            return Float.parseFloat("133.33f") ;
        } catch (Exception e) {
            return 1f ;
        }
    }

    public Boolean isEmptyListB() {
        if(new ArrayList<String>().size()<=0){
            return true ;
        }else{
            return false ;
        }
    }

    public Boolean isHiddenB() {
        return false ;
    }

    public Boolean hasStackB() {
        new Throwable();
        return true ;
    }

    public Float readSampleFloatC() {
        return Float.parseFloat("1233.33f") ;
    }

    public Boolean isListEmptyC() {
        if(new ArrayList<String>().size()<=0){
            return true ;
        }else{
            return false ;
        }
    }

    public Float readFloatValueB() {
        return Float.parseFloat("1233.33f") ;
    }

    public void pauseBrieflyB() {
        for(int i =0 ;i<10;i++){
        }
    }

}
