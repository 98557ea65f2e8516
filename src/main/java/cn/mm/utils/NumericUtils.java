package cn.mm.utils;

/**
 * 各个数字类型的辅助方法
 */
public class NumericUtils {
    /**
     * 根据所给的参数计算百分比
     *
     * @param val1 进入的计算
     * @param val2 计算的总数
     * @return 百分比
     */
    public static float percent(int val1, int val2) {
        // Multiplying by 100.0f first makes the division floating point, e.g. 1 of 4 gives 25.0; a
        // zero total gives infinity or NaN instead of throwing.
        return val1 * 100.0f / val2;
    }
}
