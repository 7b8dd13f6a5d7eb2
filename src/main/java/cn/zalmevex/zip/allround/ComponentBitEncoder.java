/*
 * Packs a list of character pairs into one BitArray, 12 bits per character with the most
 * significant bit first. The first pair contributes only its right character, and every later pair
 * contributes its left character and then its right one if present.
 */
package cn.zalmevex.zip.allround;

import java.util.List;

/**
 * 将字符对列表中各字符的值按每个 12 位依次写入位数组。
 */
public final class ComponentBitEncoder {

    /**
     * 第一对只写入右侧字符，其后各对依次写入左侧字符和右侧字符（如有）。
     *
     * @param components 字符对列表
     * @return 位数组
     */
    static public BitArray buildBitArray(List<CharacterPair> components) {
        // 计算总位数：每个字符 12 位，第一对只有右侧字符
        int componentCount = components.size();
        // 最后一对没有右侧字符时少一个字符
        CharacterPair lastPair = components.get(components.size() - 1);
        // Two characters per pair, minus the missing left of the first pair, minus one more if the
        // last pair has no right character. For example, 3 pairs with a full last pair give 5
        // groups or 60 bits, and 48 bits without that right character. An empty list throws at
        // get(size - 1).
        int finderGroupCount = (componentCount << 1) - 1;
        if (lastPair.getRightChar() == null) {
            finderGroupCount--;
        }
        int totalBits = finderGroupCount * 12;

        // 逐位设置
        BitArray matrix = new BitArray(totalBits);
        int bitPosition = 0;

        // 第一对的右侧字符
        int outValue = components.get(0).getRightChar().getValue();
        // Scans bit 11 down to bit 0, so the value 5 writes 000000000101 and bitPosition advances
        // by 12 per character.
        for (int i = 11; i >= 0; i--) {
            if ((outValue & (1 << i)) != 0) {
                matrix.set(bitPosition);
            }
            bitPosition++;
        }

        // 后续各对：左侧字符 + 右侧字符
        for (int i = 1; i < components.size(); i++) {
            CharacterPair pair = components.get(i);

            int inValue = pair.getLeftChar().getValue();
            for (int j = 11; j >= 0; j--) {
                if ((inValue & (1 << j)) != 0) {
                    matrix.set(bitPosition);
                }
                bitPosition++;
            }

            if (pair.getRightChar() != null) {
                int outValue2 = pair.getRightChar().getValue();
                for (int j = 11; j >= 0; j--) {
                    if ((outValue2 & (1 << j)) != 0) {
                        matrix.set(bitPosition);
                    }
                    bitPosition++;
                }
            }
        }

        return matrix;
    }
}
