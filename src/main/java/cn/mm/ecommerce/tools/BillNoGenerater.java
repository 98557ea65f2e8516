/*
 * Produces bill numbers from a lazily created singleton. generaterNextNumber joins a 14-digit
 * timestamp with a six-digit wrapping counter. getInterBillNo builds a ten-character number from
 * clock digits, and leftFill pads both.
 */
package cn.mm.ecommerce.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BillNoGenerater {
    /**
     * msg: 最大并发数
     */
    private static final int MAXCOUNT = 999999;
    /**
     * msg: 静态变量， 并发计数器
     */
    private static int count = 0;
    /**
     * msg: 定义单据号长度
     */
    private static final int BILLO_LEN = 10;

    /**
     * msg: 并发编号生成器实例
     */
    private static BillNoGenerater billNoGenerater = null;

    /**
     * <msg>
     * 私有构造方法（单例定义时，构造方法是私有的）
     */
    private BillNoGenerater() {
    }

    /**
     * <msg> 单例获取
     *
     * @return 实例
     */
    public static BillNoGenerater getInstance() {
        // Double-checked locking: the outer test skips the monitor once the instance exists, and
        // the inner one stops two threads from both creating it.
        if (billNoGenerater == null) {
            synchronized (BillNoGenerater.class) {
                if (billNoGenerater == null) {
                    billNoGenerater = new BillNoGenerater();
                }
            }
        }

        return billNoGenerater;
    }

    /**
     * <msg> 生成下一个编号 不超过最大数的情况下递增，超过最大则重新开始
     *
     * @return 下一个编号 (单据的前14位为年月日时分秒，后面6位为编号)
     */
    public synchronized String generaterNextNumber() {
        // The counter runs 0 to 999998 and then restarts at 0; synchronized keeps count++ from
        // losing increments.
        if (count == MAXCOUNT) {
            count = 0;
        }

        String curDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // Padding width is the digit count of MAXCOUNT, six, so count 7 gives a suffix of 000007
        // and a 20-character result.
        String billNo = curDate + leftFill(Integer.toString(count++), Integer.toString(MAXCOUNT).length(),
                "0");

        return billNo;
    }

    /**
     * <msg> 按需左填充指定长度的字符串
     *
     * @param src   待填充的字符串
     * @param count 填充后的长度
     * @param in    用于填充的字符串
     * @return 填充后的字符串
     */
    public static String leftFill(String src, int count, String in) {
        if (count > 0 && src.getBytes().length < count) {
            String fills = "";

            if (in == null || in.equals("")) {
                in = "0";
            }

            for (int i = 0; i < count; i++) {
                fills += in;
            }

            // Example: src "42" with count 6 makes fills "000000", keeps its first 6−2=4
            // characters and gives "000042".
            src = fills.substring(0, fills.getBytes().length - src.getBytes().length) + src;
        }

        return src;
    }


    public synchronized String getInterBillNo() {
        String curMillis = Long.toString(System.currentTimeMillis()); // 13位
        String nanoTime = Long.toString(System.nanoTime());
        // Takes five millisecond digits (indexes 3 to 7) plus nanoTime without its first five
        // digits; anything over ten characters keeps only the last ten, e.g. a 12-character join
        // loses its first two.
        String billNo = curMillis.substring(3, 8) + nanoTime.substring(5);

        if (billNo.length() < BILLO_LEN) {
            billNo = leftFill(billNo, BILLO_LEN, "0");
        } else if (billNo.length() > BILLO_LEN) {
            billNo = billNo.substring(billNo.length() - BILLO_LEN);
            billNo = billNo.substring(0, BILLO_LEN);
        }

        return billNo;
    }

    public static void main(String[] args) {
        String id = BillNoGenerater.getInstance().getInterBillNo();
        System.out.println(id);
    }
}
