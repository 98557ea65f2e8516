package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.cache.CacheMode;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;
import com.peldetec.goldpalace.datamodel.UpdateLockLogEntity;
import com.peldetec.goldpalace.invokeItem.ApplyKeyItem;
import com.peldetec.goldpalace.invokeItem.CancelKeyApply;
import com.peldetec.goldpalace.invokeItem.CheckAuthCode;
import com.peldetec.goldpalace.invokeItem.GetAccountInfo;
import com.peldetec.goldpalace.invokeItem.GetAllLockForPro;
import com.peldetec.goldpalace.invokeItem.GetKeyApplyList;
import com.peldetec.goldpalace.invokeItem.GetOwnerAllKeys;
import com.peldetec.goldpalace.invokeItem.GetPermissionItem;
import com.peldetec.goldpalace.invokeItem.GetPropertyNotificationItem;
import com.peldetec.goldpalace.invokeItem.SendKeyOwnerForUser;
import com.peldetec.goldpalace.invokeItem.UpdateLockLogItem;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tools.BeaconKey;

/**
 * The community's key, unlocking and notice requests carry the user, the keys and the room the
 * lock server reads.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldPalaceRequestsTest {

    @Test
    public void keyRequestsCarryApplicationAuthorizationAndUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.with(context).write("user_code", "USER0001");

        ONCPKeyApplyVO apply = new ONCPKeyApplyVO();
        apply.setApplyUserCode("USER0003");
        apply.setApplyUserName("王五");
        apply.setApplyUserMobile("13800000003");
        apply.setApplyUserType(13);
        apply.setOwnerUserName("张三");
        apply.setOwnerUserMobile("13800000001");
        apply.setMessage("租客");
        apply.setProjectId("PROJECT1545FEB5090");
        apply.setBuildingId("B1");
        apply.setRoomId("R1201");
        ApplyKeyItem applyItem = new ApplyKeyItem(apply);
        assertEquals("lock/applyKeyForOwner", applyItem.getRelativeUrl());
        JSONObject body = new JSONObject(applyItem.getRequestBody());
        assertEquals("USER0003", body.getString("applyUserCode"));
        assertEquals("王五", body.getString("applyUserName"));
        assertEquals("13800000003", body.getString("applyUserMobile"));
        assertEquals(13, body.getInt("applyUserType"));
        assertEquals("张三", body.getString("ownerUserName"));
        assertEquals("13800000001", body.getString("ownerUserMobile"));
        assertEquals("租客", body.getString("message"));
        assertEquals("PROJECT1545FEB5090", body.getString("projectId"));
        assertEquals("B1", body.getString("buildingId"));
        assertEquals("R1201", body.getString("roomId"));
        apply.setApplyDate(1488326400000L);
        body = new JSONObject(new CancelKeyApply(apply).getRequestBody());
        assertEquals(1488326400000L, body.getLong("applyDate"));
        assertEquals("USER0001", new JSONObject(new GetKeyApplyList(context).getRequestBody()).getString("applyUserCode"));

        BeaconKey key = new BeaconKey();
        key.setKeyId(3);
        key.setLockId("LOCK0002");
        key.setReceiverUserMobile("13800000003");
        key.setSenderUserCode("USER0001");
        key.setReceiverUserType(13);
        key.setAuthorizedType(2);
        key.setStartDate("2026-12-12 08:00");
        key.setEndDate("2026-12-31 20:00");
        SendKeyOwnerForUser send = new SendKeyOwnerForUser(Arrays.asList(key));
        assertEquals("lock/sendKeyOwnerForUser", send.getRelativeUrl());
        JSONObject sent = new JSONArray(send.getRequestBody()).getJSONObject(0);
        assertEquals("LOCK0002", sent.getString("lockId"));
        assertEquals("13800000003", sent.getString("receiverUserMobile"));
        assertEquals("USER0001", sent.getString("senderUserCode"));
        assertEquals(13, sent.getInt("receiverUserType"));
        assertEquals(2, sent.getInt("authorizedType"));
        assertEquals("2026-12-12 08:00", sent.getString("startDate"));
        assertEquals("2026-12-31 20:00", sent.getString("endDate"));

        body = new JSONObject(new CheckAuthCode("13800000003", "AC3001").getRequestBody());
        assertEquals("13800000003", body.getString("mobilePhone"));
        assertEquals("AC3001", body.getString("authorizedCode"));

        body = new JSONObject(new GetOwnerAllKeys(context, "R1201").getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("R1201", body.getString("roomId"));
        GetPermissionItem permissions = new GetPermissionItem("USER0001");
        assertEquals("/lock/queryKeysForUser", permissions.getRelativeUrl());
        assertEquals("USER0001", new JSONObject(permissions.getRequestBody()).getString("userCode"));

        GetAllLockForPro locks = new GetAllLockForPro("PROJECT1545FEB5090");
        assertEquals("PROJECT1545FEB5090", new JSONObject(locks.getRequestBody()).getString("projectId"));
        assertEquals(CacheMode.IF_NONE_CACHE_REQUEST, locks.getCacheMode());
    }

    @Test
    public void unlockLogNoticesAndAccountRequestsCarryTheirFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.with(context).write("user_code", "USER0001");

        UpdateLockLogEntity log = new UpdateLockLogEntity();
        log.setUserCode("USER0001");
        log.setLockId("LOCK0001");
        log.setKeyId(1);
        log.setLockName("1号楼大门");
        log.setGeoName("1号楼");
        log.setOpenLockDate("2026-12-12 09:30:00");
        UpdateLockLogItem update = new UpdateLockLogItem(log);
        assertEquals("/lock/saveOpenLockLogForOwner", update.getRelativeUrl());
        JSONObject body = new JSONObject(update.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("LOCK0001", body.getString("lockId"));
        assertEquals(1, body.getLong("keyId"));
        assertEquals("1号楼大门", body.getString("lockName"));
        assertEquals("1号楼", body.getString("geoName"));
        assertEquals("2026-12-12 09:30:00", body.getString("openLockDate"));

        GetPropertyNotificationItem notices = new GetPropertyNotificationItem(2);
        assertEquals("lock/selectCommunityByPhone", notices.getRelativeUrl());
        body = new JSONObject(notices.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals(2, body.getInt("pageNo"));
        assertEquals(15, body.getInt("pageSize"));

        GetAccountInfo account = new GetAccountInfo("13800000001", "TICKET1");
        body = new JSONObject(account.generateRequestBody());
        assertEquals("GET_ACCOUNT_INFO", body.getString("cmd"));
        assertEquals("13800000001", body.getString("userName"));
        assertEquals("TICKET1", body.getString("ticket"));
    }
}
