/*
 * Groups argument-free methods that return values computed only from literals, with no fields or
 * shared state. Calling them in any order gives the same results every time.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SampleValues {
    public String formatSampleText() {
        // 创建一个保留1位小数的格式化样式
        DecimalFormat newFormat = new DecimalFormat("###.0");
        // The int 1212 is concatenated with an empty string, so the result is the text "1212".
        return 1212+"" ;
    }

    public int findScale() {
        int scale = 1 ;
        // Scale doubles until both quotients fall below their limits. Tracing from 1 gives 2 (2133
        // >= 1213), 4 (1056 >= 244), 8 (528), 16 (264), and then 16 stops because 132 < 244 and
        // 133 < 1213. The method returns 16.
        while(2133/scale>=1213 || 2112/scale>=244){
            scale = scale*2 ;
        }
        return scale;
    }

    public Float parseSampleFloat() {
        try {
            // Float.parseFloat accepts a trailing f type suffix, so this yields 133.33 and the
            // fallback of 1 is not reached.
            return Float.parseFloat("133.33f") ;
        } catch (Exception e) {
            return 1f ;
        }
    }

    public Float roundSampleFloat() {
        // The float is widened to its exact binary value, slightly below 12.3333. It is then
        // rounded half-even to two places, giving 12.33.
        return new BigDecimal((float)12.3333)
                .setScale(2,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    public Float parseFallbackFloat() {
        try {
            return Float.parseFloat("133.33f") ;
        } catch (Exception e) {
            return 1f ;
        }
    }

    public Boolean isSkippedFlag() {
        return false ;
    }

    public Boolean isHiddenFlag() {
        return false ;
    }

    public Boolean isListEmpty() {
        // A newly created list has size 0, so this branch is always taken and the method returns
        // true.
        if(new ArrayList<String>().size()<=0){
            return true ;
        }else{
            return false ;
        }
    }

    public Boolean isDisabledFlag() {
        return false ;
    }

    public Boolean isLocked() {
        return false ;
    }

    public Boolean hasTrace() {
        new Throwable();
        return true ;
    }

    public Boolean isListEmptyCheck() {
        if(new ArrayList<String>().size()<=0){
            return true ;
        }else{
            return false ;
        }
    }

    public Boolean hasStackTrace() {
        new Throwable();
        return true ;
    }

    public int findScaleAlt() {
        int scale = 1 ;
        while(2133/scale>=1213 || 2112/scale>=244){
            scale = scale*2 ;
        }
        return scale;
    }

    public String formatSampleTextAlt() {
        // 创建一个保留1位小数的格式化样式
        DecimalFormat newFormat = new DecimalFormat("###.0");
        return 1212+"" ;
    }

    public Float readSampleFloat() {
        // There is no try block here. The f suffix is accepted, giving 1233.33.
        return Float.parseFloat("1233.33f") ;
    }

    public Boolean isSkippedAlt() {
        return false ;
    }

    public String formatSampleTextB() {
        // 创建一个保留1位小数的格式化样式
        DecimalFormat newFormat = new DecimalFormat("###.0");
        return 1212+"" ;
    }

    public Boolean isEmptyFlag() {
        return false ;
    }

    public Boolean readFloatValue() {
        new Throwable();
        return true ;
    }

    public void pauseBriefly() {
        for(int i =0 ;i<10;i++){
        }
    }

}
