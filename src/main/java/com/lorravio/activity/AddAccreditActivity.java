/*
 * A form for granting the owner's keys to another person by phone number. The user picks a room,
 * keys for that room, the person's relation and a limit: none, a time window or a use count. Each
 * picker returns through onActivityResult, where the request code selects the branch, and the
 * event field decides whether a generic list pick is a relation or a count. Send validates the
 * form, fills the shared settings into entry, copies them onto every selected key and posts the
 * list with SendKeyOwnerForUser. The server's reply code then either closes the form, offers to
 * share an authorization code, or lists the keys the person already holds.
 */
package com.lorravio.activity;

import android.common.AppConstants;
import android.common.DateTimeUtility;
import android.common.http.HttpEngineCallback;
import android.common.http.data.NpResponse;
import android.common.log.Logger;
import android.common.utils.ConfigurationUtils;
import android.common.utils.NotificationCenter;
import android.common.xutlis.ColorUtils;
import android.common.xutlis.ObjectUtils;
import android.common.xutlis.toastor.Toaster;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltevia.ONCPAccessKeyVO;

import com.alibaba.fastjson.JSON;
import com.lorravio.R;
import com.lorravio.invokeitem.SendKeyOwnerForUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mm.core.BaseActivity;
import mm.core.config.CollaborationHeart;
import mm.core.dialog.MyDialogListener;
import mm.core.dialog.StytledDialog;
import mm.core.utils.RegExpValidatorUtils;
import mm.core.widget.LoadViewUtils;
import mm.sharesdk.ShareActivity;

/**
 * A single onClick handles every tappable row and the send button by comparing view ids.
 */
public class AddAccreditActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText phoneView;
	private TextView relationNameView;
	private TextView lockerNameView;
	private TextView buildingNameView;
	
	/**
	 * The order matters: setReceiverUserType maps index 0, 1 and 2 to receiver types 12, 13 and
	 * 14.
	 */
	private ArrayList<String> options = new ArrayList<String>(); //和户主的关系选项
	private List<ONCPAccessKeyVO> keys = new ArrayList<ONCPAccessKeyVO>(); //钥匙
	private ArrayList<String> keyOptions = new ArrayList<String>(); //锁的选项
	public static int selectedIndex = 0; // 当前选择的索引
	
	private ImageView allIcon;
	private ImageView timeIcon;
	private ImageView countIcon;
	private TextView timeTv;
	private TextView countTv;
	private View timeEmptyView;
	
	/**
	 * The chosen relation label; while it is empty, send is refused.
	 */
	private String relation = "";
	public static String mRoomId = "";
	/**
	 * The room picked through LockerListPickerActivity; null until then, and the key picker
	 * refuses to open while it is null.
	 */
	private ONCPAccessKeyVO mRoom = null;
	/**
	 * The chosen use count as text; it is parsed only when sending with type 3.
	 */
	private String count = "";
	/**
	 * Formatted start and end times from the time picker; they are also passed back to the picker
	 * to preset it on the next visit.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * Tells the generic result branch what a list pick means: 1 stores a relation, 3 stores a
	 * count, and any other value, such as the 2 set by the key row, ignores the result.
	 */
	public int event = 1; //选择的事件
	/**
	 * A template holding the settings shared by all selected keys; its fields are copied onto each
	 * key just before sending.
	 */
	private ONCPAccessKeyVO entry = new ONCPAccessKeyVO();
	/**
	 * 1 needs nothing extra, 2 requires both begin and end times, and 3 requires a count; it
	 * starts at 1 to match the check mark set in onCreate.
	 */
	private int AUTHORIZED_TYPE = 1;
	/**
	 * Keys returned by RoomOptionsActivity; null until picked, and set back to null when a room
	 * change makes them stale.
	 */
	private ArrayList<ONCPAccessKeyVO> selectedKeys;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_accredit_activity);
		setMyTitle(R.string.add_accredit_title);
		phoneView = (EditText) findViewById(R.id.send_phone_num_view);
		findViewById(R.id.relation_view).setOnClickListener(this);
		relationNameView = (TextView) findViewById(R.id.relation_name_view);
		findViewById(R.id.locker_view).setOnClickListener(this);
		lockerNameView = (TextView) findViewById(R.id.locker_name_view);
		findViewById(R.id.building_view).setOnClickListener(this);
		buildingNameView = (TextView) findViewById(R.id.building_name_view);
		
		options.add("家属");
		options.add("租户");
		options.add("其他");

		findViewById(R.id.limit_all_view).setOnClickListener(this);
		findViewById(R.id.limit_by_time_view).setOnClickListener(this);
		findViewById(R.id.limit_by_count_view).setOnClickListener(this);
		
		allIcon = (ImageView) findViewById(R.id.limit_all_image_view);
		timeIcon = (ImageView) findViewById(R.id.limit_by_time_image_view);
		countIcon = (ImageView) findViewById(R.id.limit_by_count_image_view);
		timeEmptyView = findViewById(R.id.time_empty_view);
		timeTv = (TextView) findViewById(R.id.time_view);
		countTv = (TextView) findViewById(R.id.count_view);
		findViewById(R.id.send_btn).setOnClickListener(this);
		
		// The screen opens with the unlimited option checked, matching the initial AUTHORIZED_TYPE
		// of 1.
		updateCheckedUI(allIcon);
	}
	/**
	 * Hides all three check icons, then shows only v; the time range text is visible only while
	 * the time option is checked, so choosing another option hides it even though beginTime and
	 * endTime are kept.
	 */
	private void updateCheckedUI(ImageView v) {
		allIcon.setVisibility(View.GONE);
		timeIcon.setVisibility(View.GONE);
		countIcon.setVisibility(View.GONE);
		
		if (v == timeIcon) {
			timeEmptyView.setVisibility(View.GONE);
			timeTv.setVisibility(View.VISIBLE);
		} else {
			timeEmptyView.setVisibility(View.VISIBLE);
			timeTv.setVisibility(View.GONE);
		}
		
		v.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.building_view == id) {
			// The picked room comes back through the 4099 branch of onActivityResult via
			// LockerListPickerActivity.onKeyActivityResult.
			LockerListPickerActivity.pick(this, mRoom, "选择户室");
		}
		else if (R.id.relation_view == id) {
			event = 1;
			// event is set before launching so that the generic result branch stores the pick as
			// the relation.
			ListPickerActivity.pick(this, options, relation, "他/她是");
		}
		else if (R.id.locker_view == id) {
			event = 2;
			if (mRoom == null) {
				Toaster.toast("请选择户室");
			} else {
				Intent intent = new Intent(this, RoomOptionsActivity.class);
				// The previous selection is passed so the picker can preselect it; it is null on
				// the first visit.
				intent.putParcelableArrayListExtra("LastSelected", selectedKeys);
				intent.putExtra("RoomId", mRoom.getRoomId());
				startActivityForResult(intent, 1111);
			}
		}
		else if (R.id.limit_all_view == id) {
			updateCheckedUI(allIcon);
			AUTHORIZED_TYPE = 1;
		}
		else if (R.id.limit_by_time_view == id) {
			// Tapping the time row does not change the check mark or AUTHORIZED_TYPE; that happens
			// only when the picker returns RESULT_OK, so backing out keeps the earlier limit.
			Intent intent = new Intent(this, DateTimeActivity.class);
			if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
				intent.putExtra("beginDate", beginTime);
				intent.putExtra("endDate", endTime);
			}
			startActivityForResult(intent, AppConstants.REQUEST_CODE_TIME_PICK);
		}
		else if (R.id.limit_by_count_view == id) {
			// The count option is checked and set to type 3 at once, before a count is picked; if
			// none is picked, send stops with a prompt.
			updateCheckedUI(countIcon);
			event = 3;
			AUTHORIZED_TYPE = 3;
			ArrayList<String> countOptions = new ArrayList<>();
			countOptions.add("1");
			countOptions.add("2");
			countOptions.add("3");
			ListPickerActivity.pick(this, countOptions, count, "");
		}
		else if (R.id.send_btn == id) {
			// The checks run in this order and stop at the first failure: empty phone, no
			// relation, no room, no keys, then an invalid phone format.
			String phoneNum = getTextFormTextView(phoneView);
			if (TextUtils.isEmpty(phoneNum)) {
				Toaster.toast("请输入被授权人的电话号码");
			}else if (TextUtils.isEmpty(relation)) {
				Toaster.toast("请选择身份");
			}else if (mRoom == null) {
				Toaster.toast("请选择户室");
			}else if (ObjectUtils.isEmpty(selectedKeys)) {
				Toaster.toast("请选择钥匙");
			}else if(!RegExpValidatorUtils.IsTelephone(phoneNum)){
				Toaster.toast(R.string.hint_input_phone_number_invalid);
			} else {
				//发送
				entry.setReceiverUserMobile(phoneNum);
				String userCode = ConfigurationUtils.getUserCode();
				entry.setSenderUserCode(userCode);
				setReceiverUserType(relation);
				entry.setAuthorizedType(AUTHORIZED_TYPE);	
				
				// Type 1 adds no limit fields, so entry keeps any start date, end date or use
				// count set by an earlier send attempt.
				if (AUTHORIZED_TYPE == 1) {
					//授权
				} else if (AUTHORIZED_TYPE == 2) {
					//限制时间
					if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
						Toaster.toast("请设置时限");
						return;
					} else {
						entry.setStartDate(beginTime);
						entry.setEndDate(endTime);
					}
				} else if (AUTHORIZED_TYPE == 3) {
					//限制次数
					if (TextUtils.isEmpty(count)) {
						Toaster.toast("请选择次数");
						return;
					}
					// The count text becomes the use number, e.g. "2" gives 2.
					entry.setUseNum(Integer.parseInt(count));
				}
				// Every selected key gets the same receiver, sender, relation type, limit type,
				// dates and use count, and the whole list goes out in one request.
				for (ONCPAccessKeyVO key : selectedKeys) {
					key.setReceiverUserMobile(entry.getReceiverUserMobile());
					key.setSenderUserCode(entry.getSenderUserCode());
					key.setReceiverUserType(entry.getReceiverUserType());
					key.setAuthorizedType(entry.getAuthorizedType());
					key.setStartDate(entry.getStartDate());
					key.setEndDate(entry.getEndDate());
					key.setUseNum(entry.getUseNum());
				}
				sendRequestForAddAccredit(selectedKeys);
			}
		}
	}
	/**
	 * Shows the loading view and posts the keys; each reply code below leads to a different
	 * outcome.
	 */
	private void sendRequestForAddAccredit(List<ONCPAccessKeyVO> vo) {
		// show loading view
		LoadViewUtils.show(this, R.string.loading_view_normal_msg);
		// invoke
		SendKeyOwnerForUser item = new SendKeyOwnerForUser(vo);
		CollaborationHeart.getGlobalEngine().invokeAsync(item,
				3,
				new HttpEngineCallback<SendKeyOwnerForUser>() {
					@Override
					public void handleSuccess(SendKeyOwnerForUser item,
							boolean isCache) {
						// close loading view
						LoadViewUtils.dismiss();
						// handle result
						final NpResponse response = item.getCommonResult();
						// Success shows the server's message, returns RESULT_OK to the caller and
						// closes the form.
						if (response.getReCode().equals("LOCK200")) {
							Logger.error("SendKeyOwnerForUser", response.getContext());
							Toaster.toast(response.getContext());
							setResult(RESULT_OK);
							finish();
						}else if(response.getReCode().equals("LOCK209")){
							// On confirm it posts pushMessagesUpdated, opens the share screen with
							// the response text as "AuthCode" and closes the form; response is
							// final so this listener can read it.
							StytledDialog.showIosAlertVertical(AddAccreditActivity.this, "提示", "您授权的居民暂未注册，是否立刻发送授权码？该居民通过授权码可快速获取授权。",
									"确认", "", "", true,
									true, new MyDialogListener() {
										
										@Override
										public void onSecond(
												DialogInterface dialog) {
										}
										
										@Override
										public void onFirst(DialogInterface dialog) {
											NotificationCenter.getInstance().postNotificationName(NotificationCenter.pushMessagesUpdated);
											Intent intent = new Intent(AddAccreditActivity.this, ShareActivity.class);
											intent.putExtra("AuthCode", response.getContext());
											startActivity(intent);
											finish();
										}
									});
						}else if (response.getReCode().equals("LOCK211")) {
							// The response text may be a JSON array of keys; the geo name of each
							// one is appended after the prefix, followed by a comma.
							String context = response.getContext();
							StringBuffer buffer = new StringBuffer();
							buffer.append("该用户已经拥有以下钥匙:");
							if (!TextUtils.isEmpty(context) && context.startsWith("[")) {
								List<ONCPAccessKeyVO> keys = JSON.parseArray(context, ONCPAccessKeyVO.class);
								for (ONCPAccessKeyVO key : keys) {
									String geoName = key.getGeoName();
									if (!TextUtils.isEmpty(geoName)) {
										buffer.append(geoName);
										buffer.append(",");
									}
								}
							}
							String msg = buffer.toString();
							if (!TextUtils.isEmpty(msg)) {
								// Drops the last character, e.g. prefix plus "A,B," becomes prefix
								// plus "A,B".
								msg = msg.substring(0, msg.length() - 1);
							}
	
							StytledDialog.showIosAlertVertical(AddAccreditActivity.this, "提示", msg,
									"确认", "", "", true,
									true, new MyDialogListener() {
										
										@Override
										public void onSecond(
												DialogInterface dialog) {
										}
										
										@Override
										public void onFirst(DialogInterface dialog) {
										}
									});
						}else{
							// Any other code shows the server's message and leaves the form open
							// for another try.
							Toaster.toast(response.getContext());
						}
					}
					// Failure only dismisses the loading view and warns; the form stays filled in.
					@Override
					public void handleFailure(SendKeyOwnerForUser item,
							boolean isCache) {
						// close loading view
						LoadViewUtils.dismiss();
						// handle exception
						Toaster.toast(R.string.network_disable);
					}
				});
	}
	
	/**
	 * Returns "" instead of null when the view has no text, so callers can use TextUtils checks
	 * directly.
	 */
	private String getTextFormTextView(TextView editText) {
		String content = "";
		if (editText.getText() == null
				|| TextUtils.isEmpty(editText.getText().toString())) {
		} else {
			content = editText.getText().toString();
		}
		return content;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a confirmed time pick, stores both times as strings, checks the time option, switches
		// to type 2 and shows the range as "begin~end".
		if (AppConstants.REQUEST_CODE_TIME_PICK == requestCode
				&& RESULT_OK == resultCode) {
			// 日期设置
			Date beginDate = (Date) data.getSerializableExtra("beginDate");
			Date endDate = (Date) data.getSerializableExtra("endDate");
			beginTime = DateTimeUtility.getDateTimeString(beginDate);
			endTime = DateTimeUtility.getDateTimeString(endDate);
			updateCheckedUI(timeIcon);
			AUTHORIZED_TYPE = 2;
			timeTv.setText(beginTime+"~"+endTime);
		}else if(requestCode == 1111 && RESULT_OK == resultCode){
			//钥匙选择
			selectedKeys = data.getParcelableArrayListExtra("selectedKeys");
			if (ObjectUtils.isNotEmpty(selectedKeys)) {
				StringBuffer stringBuffer = new StringBuffer();
				for (ONCPAccessKeyVO key : selectedKeys) {
					String geo = key.getGeoName();
					if (ObjectUtils.isNotEmpty(geo)) {
						stringBuffer.append(geo);
						stringBuffer.append(",");
					}
				}
				String locksName = stringBuffer.toString();
				// The trailing comma is dropped only when at least one key has a geo name.
				if (!TextUtils.isEmpty(locksName)) {
					locksName = locksName.substring(0,locksName.length()-1);
				}
				lockerNameView.setText(locksName);
				lockerNameView.setTextColor(Color.BLACK);
			}
		}else if (4099 == requestCode && 4097 == resultCode) {
			//选择房间
			mRoom = LockerListPickerActivity.onKeyActivityResult(requestCode, resultCode, data);
			if (mRoom != null && ObjectUtils.isNotEmpty(mRoom.getGeoName())) {
				buildingNameView.setText(mRoom.getGeoName());
				buildingNameView.setTextColor(Color.BLACK);
			}
			if (!ObjectUtils.isNotEmpty(selectedKeys)
					|| !selectedKeys.get(0).getRoomId().equals(mRoom.getRoomId())) {
				selectedKeys = null;
				lockerNameView.setText("请选择钥匙");
				lockerNameView.setTextColor(ColorUtils.getColor(R.color.hint_grey));
			}
			
		} else {
			// Any other result is read as a list pick, and event decides which field receives it;
			// an empty pick changes nothing.
			String feedback = ListPickerActivity.onMyActivityResult(
					requestCode, resultCode, data);
			if (!TextUtils.isEmpty(feedback)) {
				switch (event) {
				case 1:
					relation = feedback;
					relationNameView.setText(relation);
					relationNameView.setTextColor(Color.BLACK);
					break;
				case 3:
					//设置次数
					count = feedback;
					countTv.setText(feedback+"");
					break;

				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Maps the relation label to its receiver type by its position in options; a label not found
	 * there leaves entry's type unchanged.
	 */
	private void setReceiverUserType(String relation) {
		if (relation.equals(options.get(0))) {
			entry.setReceiverUserType(12);
		}else if (relation.equals(options.get(1))) {
			entry.setReceiverUserType(13);
		}else if (relation.equals(options.get(2))) {
			entry.setReceiverUserType(14);
		}
	}

}
