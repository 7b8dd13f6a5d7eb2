/*
 * Small fixed-value helpers with no shared state: each method works only on literals or a local
 * list, so every call gives the same result or throws the same way. Several methods are exact
 * copies of one another, falling into groups: float rounding, float parsing with or without a 1.0f
 * fallback, a power-of-two search, and Boolean constants.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConstantValues2 {
    public Float roundedFloat(){
        // BigDecimal(float) takes the float's exact binary value, which is rounded to two decimals
        // with ties going to the even digit, giving 12.33 before the conversion back to float.
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public Float roundedSample(){
        return new BigDecimal(12.3333f).setScale(2, BigDecimal.ROUND_HALF_EVEN).floatValue();
    }
    public Float parseFloatOrOne(){
        try {
            return Float.parseFloat("");
        } catch (Exception e) {
            // Any exception thrown by the parse lands here and yields 1.0f instead.
            return 1.0f;
        }
    }
    public Float parseFloatOrDefault(){
        try {
            return Float.parseFloat("");
        } catch (Exception e) {
            return 1.0f;
        }
    }
    public Float parseEmptyFloat(){
        return Float.parseFloat("");
    }
    public int findPowerOfTwo(){
        int powerOfTwo=1;
        // Doubles powerOfTwo until both integer quotients fall below their limits: 1 becomes 2
        // (2133 ≥ 1213), then 4, then 8, then 16 (2112/8 = 264 ≥ 244); at 16 the quotients are 133
        // and 132, so the result is 16.
        while (2133/powerOfTwo>=1213||2112/powerOfTwo>=244){
            powerOfTwo=powerOfTwo<<1;
        }
        return powerOfTwo;
    }
    public Float parseBlankFloat(){
        return Float.parseFloat("");
    }
    public int computeSampleSize(){
        int powerOfTwo=1;
        while (2133/powerOfTwo>=1213||2112/powerOfTwo>=244){
            powerOfTwo=powerOfTwo<<1;
        }
        return powerOfTwo;
    }
    public Boolean alwaysTrue(){
        new Throwable();
        return true;
    }
    public Float parseEmptyText() {
        return Float.parseFloat("");
    }
    public Float parseEmptyInput() {
        return Float.parseFloat("");
    }
    public Boolean createThrowable(){
        new Throwable();
        return true;
    }
    public Boolean buildThrowable(){
        new Throwable();
        return true;
    }
    public Boolean isEmptyListCheck() {
        List<Integer> emptyList = new ArrayList<>();
        // A freshly created list has size 0, so this branch is always taken and the method returns
        // true.
        if (emptyList.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }
    public Boolean returnFalse(){
        return (false);
    }
    public Boolean isNewListEmpty() {
        List<Integer> emptyList = new ArrayList<>();
        if (emptyList.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }
    public Float parseOrFallback(){
        try {
            return Float.parseFloat("");
        } catch (Exception e) {
            return 1.0f;
        }
    }
    public Boolean discardThrowable(){
        new Throwable();
        return true;
    }
    public Boolean allocateThrowable(){
        new Throwable();
        return true;
    }
    public Boolean isTrue(){
        new Throwable();
        return true;
    }
    public void emptyLoop(){
        for (int i = 0; i < 10; i++) {

        }
    }

}
