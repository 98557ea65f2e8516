/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The member payment card (the "XingYun" card of cn.mm.ecommerce.payments) and the pays of orders
 * and parking fees. Cards are the table paymentCards: cardCode the card's number, cardNumber the
 * holder's ID number (the card service's cust_id), password, the userCode it is bound to ("" none),
 * the balance availAt in cents and the opening date openDt; their statement is cardLogs.
 * - king88/checkUserPaymentBinding binds a card (SMS code, ID number and password must match),
 *   king88/cancelBindingPaymentCard unbinds it (KING88709), king88/getUserPaymentCard lists the
 *   user's cards [{cardCode, cardNumber}];
 * - <mm.host>/aop/rest, the card service (AllInPay's gateway, its method in the query): the
 *   account (cardInfoQueryWithExtCustId) and the statement between two days (getVirtualLog);
 * - king88/prostitution pays an order (orderNo or orderNo-couponNo) by card, parkingPaymentSign/1_0
 *   gives the order text of a parking fee for the Alipay SDK.
 * This is a billing stand-in: a pay checks the card and its password, then stays unpaid
 * (repCode 2001) unless a test's own call (Data.setPaymentsSucceed) lets it go through.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PaymentCalls {
    private PaymentCalls() {
    }

    static void register(StubServer s) {
        s.boss("king88/checkUserPaymentBinding", PaymentCalls::bind);
        s.boss("king88/cancelBindingPaymentCard", PaymentCalls::unbind);
        s.boss("king88/getUserPaymentCard", PaymentCalls::cardsOfUser);
        s.boss("king88/prostitution", PaymentCalls::payByCard);
        s.boss("parkingPaymentSign/1_0", PaymentCalls::parkingOrderText);
        s.boss("aop/rest", PaymentCalls::cardService);
    }

    /** The password the app sends Base64-encoded (miss), as text; "" when it is no Base64. */
    private static String password(Call c) {
        try {
            return new String(Base64.getMimeDecoder().decode(c.str("miss").trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** True when the SMS code is the one last sent to the phone; it is spent only when the call succeeds. */
    private static boolean smsCodeMatches(Call c) {
        String sent = c.data.validationCode(c.str("mobilePhone"));
        return sent != null && sent.equals(c.str("validationCode"));
    }

    /** The card's failure as the screens read it: {"error_response":{"sub_msg":…}}. */
    private static Answer cardError(String reCode, String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("sub_msg", message);
        Map<String, Object> ctx = new LinkedHashMap<>();
        ctx.put("error_response", err);
        return Answer.failContext(reCode, message, Json.write(ctx));
    }

    /** Binds a card to the user: the SMS code of the phone, the card's number, ID number and password. */
    private static Answer bind(Call c) {
        synchronized (c.data) {
            if (!smsCodeMatches(c)) return Answer.fail("KING88702", "验证码错误");
            Map<String, Object> card = c.data.find("paymentCards", "cardCode", c.str("xingyunCard"));
            if (card == null || !Data.text(card, "cardNumber").equals(c.str("cardNumber"))) {
                return Answer.fail("KING88703", "卡号或身份证号不正确");
            }
            if (!Data.text(card, "password").equals(password(c))) return Answer.fail("KING88704", "支付密码错误");
            String owner = Data.text(card, "userCode");
            if (!owner.isEmpty() && !owner.equals(c.str("userCode"))) return Answer.fail("KING88705", "该卡已被绑定");
            card.put("userCode", c.str("userCode"));
            c.data.useValidationCode(c.str("mobilePhone"), c.str("validationCode"));
        }
        return Answer.ok("KING88700", "绑卡成功", "绑卡成功");
    }

    /** Unbinds the user's card (cardId) given the SMS code, the holder's ID number (custId) and the password. */
    private static Answer unbind(Call c) {
        synchronized (c.data) {
            if (!smsCodeMatches(c)) return cardError("KING88702", "验证码错误");
            Map<String, Object> card = c.data.find("paymentCards", "cardCode", c.str("cardId"));
            if (card == null || !Data.text(card, "userCode").equals(c.str("userCode"))
                    || !Data.text(card, "cardNumber").equals(c.str("custId"))) {
                return cardError("KING88703", "身份证号与卡不符");
            }
            if (!Data.text(card, "password").equals(password(c))) return cardError("KING88704", "支付密码错误");
            card.put("userCode", "");
            c.data.useValidationCode(c.str("mobilePhone"), c.str("validationCode"));
        }
        return Answer.ok("KING88709", "解绑成功", "解绑成功");
    }

    /** The user's bound cards, as [{cardCode, cardNumber}]. */
    private static Answer cardsOfUser(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        String user = c.str("userCode");
        for (Map<String, Object> card : c.data.select("paymentCards", "userCode", user.isEmpty() ? "\u0000" : user)) {
            out.add(Data.pick(card, "cardCode", "cardNumber"));
        }
        return Answer.ok("KING88710", "", out);
    }

    /** The unpaid goods order or parking fee of an order number (the part before "-"), or null. */
    private static Map<String, Object> unpaid(Data data, String orderNo) {
        Map<String, Object> order = data.find("ecOrders", "orderNo", orderNo);
        if (order != null) return "0".equals(Data.text(order, "status")) ? order : null;
        Map<String, Object> stay = data.find("parkingRecords", "orderNo", orderNo);
        return stay != null && !Boolean.TRUE.equals(stay.get("paid")) ? stay : null;
    }

    /** Marks a goods order or parking fee paid. */
    static void settle(Map<String, Object> order) {
        if (order.containsKey("status")) order.put("status", 1);
        else order.put("paid", true);
    }

    /**
     * Pays an order by card: the card (xinYunCard) of the holder (custId), its password and the
     * amount in cents. With pays let through, the balance goes down, the statement gets the line
     * and the order is paid; else the pay stays unpaid.
     */
    private static Answer payByCard(Call c) {
        synchronized (c.data) {
            Map<String, Object> card = c.data.find("paymentCards", "cardCode", c.str("xinYunCard"));
            if (card == null || !Data.text(card, "cardNumber").equals(c.str("custId"))) return cardError("PAY101", "卡不存在");
            if (!Data.text(card, "password").equals(password(c))) return cardError("PAY102", "支付密码错误");
            Map<String, Object> order = unpaid(c.data, c.str("orderId").split("-")[0]);
            if (order == null) return cardError("PAY103", "订单不存在或已支付");
            long cents = Math.round(Double.parseDouble(c.str("amount").isEmpty() ? "0" : c.str("amount")));
            long balance = Long.parseLong(Data.text(card, "availAt"));
            if (cents > balance) return cardError("PAY104", "余额不足");
            Map<String, Object> result = new LinkedHashMap<>();
            if (!c.data.paymentsSucceed()) {
                result.put("repCode", "2001");
                result.put("repMsg", "支付未完成");
                return Answer.ok("PAY100", "", result);
            }
            card.put("availAt", balance - cents);
            Date now = new Date();
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("custId", c.str("custId"));
            log.put("intTxnDt", new SimpleDateFormat("yyyyMMdd").format(now));
            log.put("intTxnTm", new SimpleDateFormat("HHmmss").format(now));
            log.put("txnAt", String.valueOf(cents));
            log.put("txnStaCd", "2");
            log.put("txnCd", "B00101");
            log.put("merNm", c.str("orderId"));
            c.data.insert("cardLogs", log);
            settle(order);
            result.put("repCode", "0000");
            result.put("repMsg", "支付成功");
            return Answer.ok("PAY100", "", result);
        }
    }

    /** The order text the Alipay SDK is handed for an unpaid parking fee (orderNo or orderNo-couponNo), in yuan. */
    private static Answer parkingOrderText(Call c) {
        String orderNo = c.str("orderNo").split("-")[0];
        Map<String, Object> stay = c.data.find("parkingRecords", "orderNo", orderNo);
        if (stay == null) return Answer.fail("PARKPAY101", "订单不存在");
        if (Boolean.TRUE.equals(stay.get("paid"))) return Answer.fail("PARKPAY102", "订单已支付");
        return Answer.ok("PARKPAY100", "", "out_trade_no=" + orderNo + "&total_amount=" + Data.text(stay.get("amount"))
                + "&subject=" + orderNo);
    }

    /** The card service: its method names what is asked; the answer is the service's own JSON. */
    private static Answer cardService(Call c) {
        String method = c.str("method");
        Map<String, Object> card = c.data.find("paymentCards", "cardNumber", c.str("cust_id"));
        Map<String, Object> out = new LinkedHashMap<>();
        if (card == null) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("code", "40004");
            err.put("sub_msg", "账户不存在");
            out.put("error_response", err);
            return Answer.json(out);
        }
        if (method.endsWith(".cardInfoQueryWithExtCustId")) {
            Map<String, Object> acct = Data.pick(card, "openDt", "availAt");
            acct.put("custId", card.get("cardNumber"));
            acct.put("balAt", card.get("availAt"));
            out.put("ggpt_ecard_cardinfo_cardInfoQueryWithExtCustId_response", arrays("acct_info_arrays", "acct_info", List.of(acct)));
        } else if (method.endsWith(".getVirtualLog")) {
            String from = c.str("begin_date"), to = c.str("end_date");
            List<Object> logs = new ArrayList<>();
            for (Map<String, Object> log : c.data.select("cardLogs", "custId", c.str("cust_id"))) {
                String day = Data.text(log, "intTxnDt");
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) logs.add(0, log);
            }
            int size = c.integer("page_size", 0);
            out.put("ggpt_ecard_txnlog_getVirtualLog_response", arrays("txn_log_arrays", "txn_log",
                    Data.page(logs, c.integer("page_no", 1), size)));
        } else {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("code", "40001");
            err.put("sub_msg", "不支持的方法 " + method);
            out.put("error_response", err);
        }
        return Answer.json(out);
    }

    private static Map<String, Object> arrays(String outer, String inner, List<?> items) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put(inner, items);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(outer, list);
        return m;
    }
}
