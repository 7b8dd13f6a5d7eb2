/*
 * Groups parameterless methods that each compute a fixed value from literals: a power-of-two
 * search, float parsing, two-decimal rounding, constant booleans and strings, and an empty loop.
 * Several methods repeat another's body exactly, and the class has no fields, so each call of a
 * method gives the same result.
 */
package cn.zalmevex.zip.allround;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 返回固定数值结果的方法集合
 */
public class NumericProbe {

    /**
     * 从1开始不断翻倍，直到2133与2112除以该值分别小于1213和244
     *
     * @return 满足条件的最小2的幂次方值
     */
    public int findPowerOfTwo() {
        // Doubles i until both floored quotients fall below their limits. Trace: i=2 gives 1066
        // and 1056, i=4 gives 533 and 528, i=8 gives 266 and 264, and i=16 gives 133 and 132, both
        // under the limits, so 16 is returned.
        int i = 1;
        while (Math.floor(2133 / (float) i) >= 1213 ||
                Math.floor(2112 / (float) i) >= 244) i *= 2;
        return i;
    }

    /**
     * 与findPowerOfTwo相同的计算
     *
     * @return 满足条件的最小2的幂次方值
     */
    public int findPowerOfTwoAlt() {
        int i = 1;
        while (Math.floor(2133 / (float) i) >= 1213 ||
                Math.floor(2112 / (float) i) >= 244) i *= 2;
        return i;
    }

    /**
     *
     * 将字符串转换为浮点数
     *
     * @return 解析得到的浮点数
     */
    public Float parseSampleFloat(){
        // Float.parseFloat accepts a trailing f or d type suffix, so this yields the float nearest
        // 1233.33 instead of throwing NumberFormatException.
        return Float.parseFloat("1233.33f");
    }

    /**
     * 将字符串转换为浮点数
     *
     * @return 解析得到的浮点数
     */
    public Float parseSampleFloatAlt(){
        return Float.parseFloat("1233.33f");
    }

    /**
     *
     * 带默认值的字符串转浮点数方法
     */
    public Float parseFloatOrDefault(){
        try {
            // The f suffix is accepted, so this returns the float nearest 133.33; 1.0f is only the
            // fallback if parsing throws.
            return Float.parseFloat("133.33f");
        }catch (Exception e){
            return 1.f;
        }
    }

    /**
     * 带默认值的字符串转浮点数方法
     */
    public Float tryParseFloat(){
        try {
            return Float.parseFloat("133.33f");
        }catch (Exception e){
            return 1.f;
        }
    }

    /**
     * 带默认值的字符串转浮点数方法
     */
    public Float parseFloatSafely(){
        try {
            return Float.parseFloat("133.33f");
        }catch (Exception e){
            return 1.f;
        }
    }

    /**
     * 带默认值的字符串转浮点数方法
     */
    public Float parseFloatWithFallback(){
        try {
            return Float.parseFloat("133.33f");
        }catch (Exception e){
            return 1.f;
        }
    }

    /**
     * 将12.3333f保留两位小数
     *
     * @return 保留两位小数的浮点数结果
     */
    public Float roundFloatValue() {
        // The BigDecimal holds the float's exact binary value rather than the decimal 12.3333;
        // rounding to two places gives 12.33, and floatValue returns the float nearest that.
        BigDecimal b =new BigDecimal(12.3333f);
        return b.setScale(2,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * 将12.3333f保留两位小数
     *
     * @return 保留两位小数的浮点数结果
     */
    public Float roundToFloat(){
        BigDecimal b =new BigDecimal(12.3333f);
        return b.setScale(2,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * 将12.3333f保留两位小数
     *
     * @return 保留两位小数的浮点数结果
     */
    public Float roundToTwoDecimals(){
        BigDecimal b =new BigDecimal(12.3333f);
        return b.setScale(2,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * 将12.3333f保留两位小数
     *
     * @return 保留两位小数的浮点数结果
     */
    public Float roundScaledFloat(){
        BigDecimal b =new BigDecimal(12.3333f);
        return b.setScale(2,BigDecimal.ROUND_HALF_EVEN).floatValue();
    }

    /**
     * 创建一个未使用的Throwable后返回true
     * @return Boolean 始终返回true
     */
    public Boolean isAlwaysTrue() {
        // The Throwable is built and dropped without being thrown, though its constructor still
        // records a stack trace; the result is always true.
        new Throwable();
        return true;
    }

    public Boolean isTrueStubOne() {
        new Throwable();
        return true;
    }

    public Boolean isTrueFlag() {
        new Throwable();
        return true;
    }

    /**
     * 创建一个未使用的Throwable后返回true
     *
     * @return 始终返回true
     */
    public Boolean isTrueStubTwo() {
        new Throwable();
        return true;
    }

    /**
     * @return 始终返回false
     */
    public Boolean isAlwaysFalse() {
        return false;
    }

    /**
     * @return 始终返回false
     */
    public Boolean isFalseFlag() {
        return false;
    }

    /**
     * 检测新建的列表是否为空
     *
     * @return true表示列表为空，false表示非空
     */
    public Boolean isEmptyList(){
        ArrayList<Integer> arr=new ArrayList<>();
        if (arr.size()<=0){
            return true;
        }
        return false;
    }

    /**
     * 返回常量1212的字符串表示
     *
     * @return 常量1212的字符串形式
     */
    public String formatConstantString(){
        // The DecimalFormat is created but never used to format; the returned text is the int 1212
        // turned into "1212" by string concatenation.
        new DecimalFormat("###.0");
        return 1212+"";
    }

    /**
     * 执行空循环操作
     * 该方法不执行任何实际操作，仅循环10次
     */
    public void spinLoop() {
        for (int i = 0; i < 10; i++) {

        }
    }

}
