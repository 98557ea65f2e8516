/*
 * Builds request parameter maps as string key-value pairs. initTextParams supplies the common
 * req_dt, req_tm and req_seq fields. Each other method starts from it and adds the fields for one
 * operation, mixing the class constants, fixed literals and caller arguments.
 */
package cn.mm.ecommerce.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <msg>获取各接口参数类
 */

public class DataUtils {
    /**
     * These identifiers are sent verbatim as prdt_no, open_brh and mer_id.
     */
    private static final String PRDTNO = "4821";
    private static final String OPENBRH = "0229000003";
    private static final String MER_ID = "999290050210004";


    public static Map<String, String> initTextParams() {
        Map<String, String> textParams = new HashMap<>();
        // Date and time are formatted from two separate Date instances; req_seq comes from
        // getInterBillNo, so it is ten characters long.
        String reqDt = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String reqTm = new SimpleDateFormat("HHmmss").format(new Date());
        String reqSeq = BillNoGenerater.getInstance().getInterBillNo();
        textParams.put("req_dt", reqDt);
        textParams.put("req_tm", reqTm);
        textParams.put("req_seq", reqSeq);
        return textParams;
    }

    /**
     * Every value apart from the three common fields is a fixed literal; nothing is taken from the
     * caller.
     */
    public static Map<String, String> virtualAdd(){
        Map<String, String> textParams = initTextParams();
        textParams.put("prdt_no",PRDTNO);
        textParams.put("open_brh",OPENBRH);
        textParams.put("phone_no","13800000000");
        textParams.put("password","123456");
        textParams.put("name","测试用户1");
        textParams.put("pid_cd","110101199001010000");
        textParams.put("opr_id","open");
        textParams.put("channel_detail","01|02|03");
        textParams.put("bank_card_no","123456");
       return textParams;
    }

    public static Map<String, String> bindCard(){
        Map<String, String> textParams = initTextParams();
        textParams.put("card_id","110101199001010000");
        textParams.put("open_brh",OPENBRH);
        textParams.put("cust_id","0000000002");
        textParams.put("opr_id","open");
        return textParams;
    }
    /**
     * Produces the same keys and values as bindCard.
     */
    public static Map<String, String> unbindCard(){
        Map<String, String> textParams = initTextParams();
        textParams.put("card_id","110101199001010000");
        textParams.put("open_brh",OPENBRH);
        textParams.put("cust_id","0000000002");
        textParams.put("opr_id","open");
        return textParams;
    }

    /**
     * Page numbers become decimal strings by concatenation, e.g. pageNo 2 becomes "2"; null dates
     * or custID are stored as null values in the HashMap.
     */
    public static Map<String, String> getTradeDetail(String beginDate, String endDate,String custID,int pageNo,int pageSize){
        Map<String, String> textParams = initTextParams();
        textParams.put("begin_date",beginDate);
        textParams.put("end_date",endDate);
        textParams.put("page_no",""+pageNo);
        textParams.put("page_size",""+pageSize);
        textParams.put("open_brh",OPENBRH);
        textParams.put("cust_id",custID);
        textParams.put("prdt_no",PRDTNO);
        return textParams;
    }

    /**
     * All values are fixed; amount is the string "100", and the second open_brh put overwrites the
     * first with the same value.
     */
    public static Map<String, String> consume(){
        Map<String, String> textParams = initTextParams();
        textParams.put("cust_id","13900000000");
        textParams.put("prdt_no",PRDTNO);
        textParams.put("open_brh",OPENBRH);
        textParams.put("password","123456");
        textParams.put("open_brh",OPENBRH);
        textParams.put("mer_id",MER_ID);
        textParams.put("amount","100");
        return textParams;
    }


    //渠道鉴权
    public static Map<String, String> channelVerificationJinting(String userName, String cardNumber, String bankCardNo, String phone) {
        // Uses the keys name, idcard, bankCardNo and phone, and adds none of the class constants.
        Map<String, String> textParams = initTextParams();
        textParams.put("name", userName);
        textParams.put("idcard", cardNumber);
        textParams.put("bankCardNo", bankCardNo);
        textParams.put("phone", phone);
        return textParams;
    }


    //查询卡列表
    public static Map<String, String> cardInfoQueryWithExtCustId(String cardNumber, String mobile) {
        // cardNumber is sent as cust_id, and the query always asks for page 1 with a page size of
        // 10.
        Map<String, String> textParams = initTextParams();
        textParams.put("cust_id", cardNumber);
        textParams.put("prdt_no",PRDTNO);
        textParams.put("open_brh",OPENBRH);
        textParams.put("phone_no", mobile);
        textParams.put("page_no", "1");
        textParams.put("page_size", "10");
        return textParams;
    }

}
