/*
 * Shows a list of electronic fences fetched from the position URL and lets the user add, edit or
 * delete them. onCreateView builds the list, a single name, alert and weekday dialog, and a popup
 * menu, then starts the fetch. Menu taps and list taps both open that dialog after setting shared
 * state (operationMode, fenceType, currentFence, selectedPosition, checkNameExists), and the
 * dialog's confirm button reads that state. Confirming validates the input, fills currentFence and
 * starts FencesNewActivity. Deleting posts a request, then removes the fence locally and passes
 * the list to a position handler if one is registered. addFence and updateFence re-sort and
 * refresh the list for outside callers.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cengalabs.flatui.views.FlatCheckBox;
import com.cl.jhws2.R;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.dao.EleFence.AlertType;
import com.cl.jhws2.dao.EleFence.FenceType;
import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.dao.impl.PushMsgDaoImpl;
import com.cl.jhws2.effects.dialog.DialogEffect;
import com.cl.jhws2.entity.FecthFencesResp;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.TitlePacket;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.cl.jhws2.utils.NameValidator;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.SlideListener;
import com.cl.jhws2.view.SlideListener2;
import com.cl.jhws2.view.SlideView;
import com.cl.jhws2.view.WeekDaySelector;
import com.cl.jhws2.view.adapter.FenceListAdapter;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 电子围栏视图
 */
public class FencesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, SlideListener, SlideListener2 {
	/**
	 * Whether confirm rejects a name already present in fences. It is false while editing, so the
	 * edited fence's own name passes, and true when adding.
	 */
	private boolean checkNameExists = true;
	/** 添加围栏对象 */
	EleFence currentFence;

	/**
	 * Stores a PushMsg with the server's message id after each successful delete.
	 */
	PushMsgDaoImpl pushMsgDao;

	/**
	 * Static reference set in onCreateView to the most recently created fragment.
	 */
	public static FencesFragment instance;

	/** 电子围栏列表 */
	@Bind(R.id.fences_list)
	ListView listView;

	/** 围栏列表适配器 */
	FenceListAdapter fenceAdapter;

	/**
	 * Host activity captured in onCreateView and used as the context for dialogs, toasts, requests
	 * and the editor intent.
	 */
	Activity activity;

	/** handler */
	public static FencesHandler helper;
	/** 围栏列表数据 */
	public List<EleFence> fences;

	/**
	 * Enter and exit checkboxes in dialogView. At least one must be checked, and together they map
	 * to ALERT_IN, ALERT_OUT or ALERT_IN_OUT.
	 */
	private FlatCheckBox enterCheckBox;
	private FlatCheckBox outCheckBox;
	/** 围栏类型 */
	private FenceType fenceType;
	/** 取值为1 或 2，1表示添加 2表示修改 */
	private int operationMode;// 1 add 2 update
	/** 围栏警告类型 */
	private AlertType alertType = AlertType.ALERT_IN_OUT;
	/**
	 * Name field of the shared dialog. It is cleared before each add and pre-filled with the title
	 * when editing.
	 */
	private EditText nameInput;

	/** 每日围栏的星期选择视图 */
	private WeekDaySelector weekView;

	/** 围栏名字 */
	private String fenceName;
	/** 选择的滑动操作item下标 */
	private int selectedPosition = 0;
	/**
	 * One dialog view reused for every add and edit, so its checkboxes and weekday selector keep
	 * their last state unless set again.
	 */
	private View dialogView;

	/**
	 * Popup built from R.array.fences_menu_names. Item 0 adds a temporary fence, item 1 adds a
	 * daily fence, and item 2 only closes the popup.
	 */
	PopupWindow menuPopup;

	@Bind(R.id.fences_activity)
	View parent;

	View popupView;

	ListView menuListView;

	String[] menuNames;

	/** 头部，用于显示建立围栏的按钮 */
	private TextView headBarButton;

	/**
	 * Must run after activity is set, because createMenuAdapter uses it as the context. Being
	 * focusable and outside-touchable lets a tap outside close the popup.
	 */
	private void initMenuPopup(LayoutInflater inflater) {
		menuNames = getResources().getStringArray(R.array.fences_menu_names);
		popupView = inflater.inflate(R.layout.menu_popup, null);
		menuListView = (ListView) popupView.findViewById(R.id.menu_pop_lv);
		menuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuListView.setAdapter(createMenuAdapter());
		menuListView.setOnItemClickListener(this);
	}

	/**
	 * 开启添加或编辑围栏设置界面
	 * 
	 * @param fence
	 * @param position
	 * @param operation
	 *            取值为1或2，1表示添加
	 */
	private void startFenceEditor(EleFence fence, int position, int operation) {
		// Passes the fence, the dialog's name (the fenceName field, not necessarily the fence
		// title) and the list position to FencesNewActivity.
		Intent intent = new Intent(activity, FencesNewActivity.class);
		intent.putExtra("ADD_FENCE_KEY", fence);
		intent.putExtra("UPDATE_FENCE_NAME_KEY", fenceName);
		intent.addFlags(operation);
		intent.putExtra("UPDATE_FENCE_POSITION_KEY", position);
		startActivity(intent);
	}

	/**
	 * 查询围栏名是否已经存在
	 * 
	 * @param name
	 *            围栏名
	 * @return
	 */
	private boolean isNameExists(String name) {
		// Exact, case-sensitive title comparison over the loaded fences. Returns false when the
		// list is empty.
		for (EleFence fence : fences) {
			if (name.equals(fence.getTitle())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 修改里面的具体内容
	 */
	private void showFenceDialog(EleFence fence) {
		// Loads the fence into the shared dialog: fenceType, the name, and the checkboxes from the
		// alert type. A daily fence also shows and fills the weekday selector.
		fenceType = fence.fenceType();
		String fenceName = fence.getTitle();
		nameInput.setText(fenceName);
		// Puts the cursor after the last character of the name.
		nameInput.setSelection(fenceName.length());
		// 判断是进围栏还是出围栏
		switch (fence.alertType()) {
			case ALERT_IN:
				enterCheckBox.setChecked(true);
				outCheckBox.setChecked(false);
				break;
			case ALERT_OUT:
				enterCheckBox.setChecked(false);
				outCheckBox.setChecked(true);
				break;
			case ALERT_IN_OUT:
				enterCheckBox.setChecked(true);
				outCheckBox.setChecked(true);
				break;
			default:
				break;
		}
		// 点击弹出的对话框里面的内容显示
		switch (fenceType) {
			case FENCE_DAILY:
				weekView.setVisibility(View.VISIBLE);
				weekView.setSelectedDays(fence.getAlertTime());
				LoadingDialog.show(activity, getString(R.string.fences_daily), dialogView, this, this);
				break;
			case FENCE_TEMPORARY:
				weekView.setVisibility(View.GONE);
				LoadingDialog.show(activity, getString(R.string.fences_temp_dialog_title), dialogView, this, this);
				break;
			// Any other fence type opens no dialog.
			default:
				break;
		}
	}

	/**
	 * A null fence does nothing. Otherwise the method shows a 60-second loading dialog, posts a
	 * delete request keyed by the fence title, and acts on the state field of the JSON reply.
	 */
	private void deleteFence(final EleFence fence) {
		if (fence != null) {
			LoadingDialog.show(activity, "正在删除...", 60000, (DialogEffect) null);
			RequestHeader hdr = new RequestHeader(activity, ModuleType.LOCATION, CommandCode.ELETRONIC_FENCE_DELETE);
			TitlePacket request = new TitlePacket(fence.getTitle(), hdr);
			GAlHttp http = new GAlHttp(getString(R.string.url_position), request);
			http.post(activity, ProtocolCommands.messageAckCommand(fence.getTitle()), new HttpResponseListener() {

				@Override
				public void onSuccess(String content) {
					try {
						final OnlyMsgIdResp result = GsonHelper.fromJson(content, OnlyMsgIdResp.class);
						// State 1 means the server accepted the delete. Only then is a PushMsg
						// stored under the returned msgID, the fence removed from the local list,
						// and the list refreshed.
						if (result.getState() == 1) {// 删除成功
							PushMsg pushMsg = new PushMsg(result.getMsgID(), "DEL_FENCE", CommandCode.ELETRONIC_FENCE_DELETE);
							pushMsgDao.add(pushMsg);
							fences.remove(fence);// 其实这里就是把元素从本地中进行了删除
							fenceAdapter.notifyDataSetChanged();
							// A registered position handler receives message what=1 carrying the
							// same fences list object.
							if (HandlerHolder.positionHandler != null) {
								Message msg = Message.obtain();
								msg.what = 1;
								msg.obj = fences;
								HandlerHolder.positionHandler.sendMessage(msg);
							}
							ToastUtils.showTextWithDuration(activity, "删除成功！", Toast.LENGTH_SHORT);
							LoadingDialog.dismiss();
						} else {
							ToastUtils.showTextWithDuration(activity, "删除失败！", Toast.LENGTH_SHORT);
							LoadingDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Network or HTTP failure: shows a toast and closes the dialog, leaving the list
				// unchanged.
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
					ToastUtils.showTextWithDuration(activity, "网络异常，删除失败！", Toast.LENGTH_SHORT);
					LoadingDialog.dismiss();
				}
			});
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHeadBarButton() {
		// Looks up a button in the host activity's layout. If the layout lacks it, nothing is
		// wired.
		headBarButton = (TextView) activity.findViewById(R.id.main_headBar_operation11);
		/** 设置标题的操作按钮 */
		if (headBarButton != null) {
			headBarButton.setVisibility(View.VISIBLE);
			headBarButton.setBackgroundResource(R.drawable.fences_new_action_bar);
			headBarButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					menuPopup.setAnimationStyle(R.style.MenuPopWin);
					// Opens the menu at the bottom of parent, offset 20 pixels upward.
					menuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 20);
				}
			});
		}
	}

	private void initData() {
	}

	/**
	 * Shared handler for both the fence list and the popup menu, told apart by the AdapterView id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// check add list or update list
		switch (parent.getId()) {
			case R.id.fences_list:
				// Edit mode turns the duplicate-name check off, so an unchanged name is accepted.
				operationMode = 2;
				checkNameExists = false;
				// 如果是修改表示在list下面的取值
				currentFence = fenceAdapter.getFence(position);
				// 临时围栏与每日围栏的下标偏移不同
				if (currentFence.fenceType() == FenceType.FENCE_TEMPORARY) {
					selectedPosition = position - 1;
				} else {
					selectedPosition = position - 2;
				}
				showFenceDialog(currentFence);
				break;
			case R.id.menu_pop_lv:
				// Item 2 only closes the menu.
				if (position == 2) {
					menuPopup.dismiss();
					return;
				}
				// 如果是添加就不需要selectposition这个东西
				operationMode = 1;
				// 这里最大的就是10个
				if (fences.size() >= 10) {
					LoadingDialog.show(activity, "超过个数上限", R.string.fence_beyound, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LoadingDialog.dismiss();
						}
					});
					return;
				}
				nameInput.setText("");
				// Position 0 opens a temporary fence and position 1 a daily one. Any other
				// position sets add mode but shows no dialog.
				if (position == 0) {
					checkNameExists = true;
					fenceType = FenceType.FENCE_TEMPORARY;
					weekView.setVisibility(View.GONE);
					LoadingDialog.show(activity, getString(R.string.fences_temp_dialog_title), dialogView, this, this);
				} else if (position == 1) {
					checkNameExists = true;
					fenceType = FenceType.FENCE_DAILY;
					weekView.setVisibility(android.view.View.VISIBLE);
					LoadingDialog.show(activity, getString(R.string.fences_daily), dialogView, this, this);
				}
				menuPopup.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Runs once the activity exists, so the head-bar lookup in the activity's views can find the
	 * button.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initHeadBarButton();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击对话框所对应的事件
			case R.id.dialog_button_cancel:
				LoadingDialog.dismiss();
				break;
			case R.id.dialog_button_sure:// 下面操作主要是说你是不是已经选择了进入或者是退出
				// Checks run in this order: NameValidator, blank name (only a hint is shown),
				// duplicate name when adding, length over 10, and at least one checkbox.
				fenceName = nameInput.getText().toString();
				if (!NameValidator.getInstance().isValid(fenceName)) {
					ToastUtils.showTextWithDuration(activity, "名称格式错误!", Toast.LENGTH_SHORT);
				} else {
					if (TextUtils.isEmpty(fenceName) || TextUtils.isEmpty(fenceName.trim())) {
						nameInput.setHint(R.string.fences_name_not_be_null);
					} else {
						// Example: adding "Home" while a fence titled "Home" exists is rejected,
						// but editing skips this check.
						if (isNameExists(fenceName) && checkNameExists) {
							ToastUtils.showToastWithDuration(activity, R.string.fences_has_exits, Toast.LENGTH_SHORT);
						} else if (fenceName.length() > 10) {
							ToastUtils.showToastWithDuration(activity, R.string.fences_name_to_long, Toast.LENGTH_SHORT);
						} else if (!enterCheckBox.isChecked() && !outCheckBox.isChecked()) {
							ToastUtils.showToastWithDuration(activity, R.string.fences_enter_out_not_null, Toast.LENGTH_SHORT);
						} else {
							if (enterCheckBox.isChecked() && outCheckBox.isChecked()) {
								alertType = AlertType.ALERT_IN_OUT;
							} else if (enterCheckBox.isChecked()) {
								alertType = AlertType.ALERT_IN;
							} else if (outCheckBox.isChecked()) {
								alertType = AlertType.ALERT_OUT;
							}
							// 点击确定后相当于是取消了一次
							LoadingDialog.dismiss();
							// 点击确定后下面的操作应该才是正式的对数据的更新
							// operation start fence editor
							if (operationMode == 1) {
								currentFence = new EleFence();
								currentFence.setTitle(fenceName);
							}
							if (fenceType == FenceType.FENCE_DAILY) {
								int alertTime = weekView.getSelectedWeekDays();
								// alertTime is the selector's weekday value. A value of 0 means no
								// day was chosen, which stops here with a toast and does not start
								// the editor.
								if (alertTime == 0) {
									ToastUtils.showToastWithDuration(activity, R.string.fences_day_not_null, Toast.LENGTH_SHORT);
									break;
								}
								currentFence.setAlertTime(alertTime);
							}
							// Type and alert are stored as their index values.
							currentFence.setFenceType(fenceType.getIndex());
							currentFence.setAlertType(alertType.getIndex());
							startFenceEditor(currentFence, selectedPosition, operationMode);
						}
					}

				}

				break;
			case R.id.holder:// 删除列表中的值
				// The row index for deletion is carried in the holder view's tag. After the
				// request is sent, any open slide row collapses.
				int position = (int) v.getTag();
				EleFence fence = fenceAdapter.getFence(position);
				deleteFence(fence);
				if (openSlideView != null) {
					openSlideView.collapse();
				}

				break;
			case R.id.headBar_operation:
				menuPopup.setAnimationStyle(R.style.MenuPopWin);
				menuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 20);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds one map per menu name under the key "names", bound to menu_pop_tv in each
	 * menu_popup_item row. The row order gives the positions used in onItemClick.
	 */
	private ListAdapter createMenuAdapter() {
		List<Map<String, String>> menusList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < menuNames.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("names", menuNames[i]);
			menusList.add(map);
		}
		ListAdapter adapter = new SimpleAdapter(activity, menusList, R.layout.menu_popup_item, new String[] { "names" }, new int[] { R.id.menu_pop_tv });
		return adapter;
	}

	/**
	 * 从服务器拉围栏
	 */
	private void fetchFences() {
		// Builds a list-query packet, passes its bytes through DataMasker.maskData and posts them
		// to the position URL. The reply goes through the same maskData before being decoded as
		// UTF-8.
		RequestHeader header = new RequestHeader(activity, ModuleType.LOCATION, CommandCode.ELETRONIC_FENCE_LIST_QUERY);
		EmptyPacket request = new EmptyPacket(header);
		byte[] body = request.getBuffer().toByteArray();
		byte[] masked = DataMasker.maskData(body);
		ByteArrayEntity entity = new ByteArrayEntity(masked);
		HttpRequests.sendEntity(activity, getString(R.string.url_position), entity, "", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				byte[] unmaskData = DataMasker.maskData(responseBody);
				try {
					String json = new String(unmaskData, "UTF-8");
					if (!TextUtils.isEmpty(json)) {
						FecthFencesResp fenceResp = GsonHelper.fromJson(json, FecthFencesResp.class);
						// On a non-empty reply the list is replaced in place (clear, then addAll),
						// sorted by EleFence's ordering, and has its coordinates converted before
						// the adapter is refreshed.
						fences.clear();
						fences.addAll(fenceResp.getItems());
						Collections.sort(fences);
						MapCoordinateUtils.convertFences(fences);
						fenceAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, and the list stays as it is.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}
		});

	}

	/**
	 * The slide row currently open, kept so that opening another row closes it.
	 */
	private SlideView openSlideView;

	@Override
	public void onPanelReset() {

	}

	@Override
	public void onSlideStateChanged(View view, int newState) {
		// Example: with row A open, a state change on row B collapses A. B is recorded only when
		// its newState is 2.
		if (openSlideView != null && openSlideView != view) {
			openSlideView.collapse();
		}
		// 记录当前滑开的条目
		if (newState == 2) {
			openSlideView = (SlideView) view;
		}
	}

	/**
	 * Appends and then re-sorts, so the new fence's index depends on the sort order.
	 */
	public void addFence(EleFence fence) {
		fences.add(fence);
		Collections.sort(fences);
		fenceAdapter.notifyDataSetChanged();
	}

	/**
	 * 所对应的修改后的操作
	 * 
	 * @param fence
	 * @param position
	 */
	public void updateFence(EleFence fence, int position) {
		// position must be a valid index into fences, or set throws IndexOutOfBoundsException. The
		// list is re-sorted afterwards.
		fences.set(position, fence);
		Collections.sort(fences);
		fenceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPanelHidden() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The static instance and helper are replaced each time the view is created.
		instance = this;
		activity = getActivity();
		View v = inflater.inflate(R.layout.activity_fences_list, container, false);
		helper = new FencesHandler(this);
		/** 初始化对话框里面的视图内容 */
		dialogView = View.inflate(activity, R.layout.dialog_msg_input_check_and_selected, null);
		nameInput = (EditText) dialogView.findViewById(R.id.dialog_mic_input_name_et);
		enterCheckBox = (FlatCheckBox) dialogView.findViewById(R.id.dialog_mic_input_check1);
		outCheckBox = (FlatCheckBox) dialogView.findViewById(R.id.dialog_mic_input_check2);
		weekView = new WeekDaySelector(dialogView.findViewById(R.id.dialog_micas_week_view));
		parent = v.findViewById(R.id.fences_activity);
		fetchFences();
		fences = new ArrayList<>();
		fenceAdapter = new FenceListAdapter(activity, fences, this, this);
		listView = (ListView) v.findViewById(R.id.fences_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(fenceAdapter);
		currentFence = new EleFence();
		pushMsgDao = PushMsgDaoImpl.getInstance();
		// The menu popup is built after activity is set, because its adapter needs that context.
		initMenuPopup(inflater);
		return v;
	}

}
