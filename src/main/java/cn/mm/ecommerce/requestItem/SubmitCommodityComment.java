/*
 * Builds a SUBMIT_COMMODITY_COMMENT command request that attaches the given files and fills the
 * payload with the commenter's alias and image id, the commodity id, content, model and score
 * taken from commentsInfo, and the type, relative id, quantity and order number.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.ecommerce.datamodel.CommentsInfo;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Payload;

import java.io.File;
import java.util.List;

/**
 * 评论
 */
public class SubmitCommodityComment extends HttpInvokeItem{

    public SubmitCommodityComment(String userName, String userAlias,String userImageId, String ticket,
                                  CommentsInfo commentsInfo, List<File> fileList,int type,int relative_id,int qty,String order_no){
        setCmd("SUBMIT_COMMODITY_COMMENT");
        setUserName(userName);
        // The ticket is set on the request here and is also repeated as a payload parameter below.
        setTicket(ticket);
        setFiles(fileList);
        Payload payload = new Payload();
        payload.setParameter("user_alias", userAlias);
        payload.setParameter("user_image_id", userImageId);
        // commentsInfo must not be null, since its getters are called directly.
        payload.setParameter("commodity_id", commentsInfo.getCommodityId());
        payload.setParameter("content", commentsInfo.getContent());
        payload.setParameter("model", commentsInfo.getModel());
        payload.setParameter("score", commentsInfo.getScore());
        payload.setParameter("ticket", ticket);
        payload.setParameter("type", type);
        payload.setParameter("relative_id", relative_id);
        payload.setParameter("qty", qty);
        payload.setParameter("order_no",order_no);
        setPayload(payload);
    }
}
