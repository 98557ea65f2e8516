/*
 * Builds a GET_TRIAL_DETAIL command request whose payload carries the given trial id as its only
 * parameter.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

/**
 * 获取试用信息
 */
public class GetTrialDetail extends HttpInvokeItem{
    public GetTrialDetail(int trial_id){
        setCmd("GET_TRIAL_DETAIL");
        Payload payload = new Payload();
        payload.setParameter("trial_id",trial_id);
        setPayload(payload);
    }
}
