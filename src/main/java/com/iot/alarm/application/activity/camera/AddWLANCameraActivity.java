/*
 * Searches the local network for cameras, lists them, and binds a chosen one to the stored DID.
 * Each camera found by the ShakeManager search is added once by ID, and the adapter marks it bound
 * when its saved gateway DIDs include the DID. Tapping an unbound camera checks the password "123"
 * through P2PHandler. The result arrives as an Integer through EventBus in onEvent: success makes
 * handler save the camera through DeviceDao, and any unrecognised code opens a password dialog
 * that re-runs the check. The field camera holds the tapped item across this asynchronous round
 * trip.
 */
package com.iot.alarm.application.activity.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;
import com.iot.alarm.application.bean.Camera;
import com.iot.alarm.application.db.dao.DeviceDao;
import com.iot.alarm.application.utils.ToastUtil;
import com.p2p.core.P2PHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import shake.ShakeListener;
import shake.ShakeManager;

public class AddWLANCameraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is read once in onCreate from the "DID" preference, with "" as the default. It is
     * written to every saved camera and compared against the gateway DIDs in getView.
     */
    private String did;
    private DeviceDao dao;
    /**
     * The last tapped camera, read later by onEvent, handler and the dialog. It stays null until a
     * row is tapped.
     */
    private Camera camera;
    private ListView list_devices;
    private CameraAdapter adapter;

    private List<Camera> cameras;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_wifi_camera);
        // Registration is needed for onEvent to receive results. onDestroy undoes it.
        EventBus.getDefault().register(this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        dao = new DeviceDao(this);
        did = spf.getString("DID", "");
        Log.i("test", "记录的DID:" + did);


        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        list_devices = (ListView) findViewById(R.id.list_devices);
        cameras = new ArrayList<>();
        // After 4 s, message 0 closes the progress dialog and announces the end of the search,
        // whether or not ShakeManager has finished.
        searchHandler.sendEmptyMessageDelayed(0, 4000);
        adapter = new CameraAdapter();
        list_devices.setAdapter(adapter);

        list_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                camera = cameras.get(position);
                String isBind = camera.getIsBind();
                Log.i("test", "onItemClick:" + isBind);

                // isBind was last written by getView for this row. "0" starts a password check,
                // "1" shows a toast, and any other value does nothing.
                switch (isBind) {
                    case "0":
                        progressDialog.show();
                        // "123" is tried first, with no password kept from an earlier entry. If it
                        // fails, onEvent opens the password dialog.
                        camera.setPwd("");
                        P2PHandler.getInstance().checkPassword(camera.getID(), "123");
                        break;
                    case "1":
                        ToastUtil.showToast(AddWLANCameraActivity.this, getString(R.string.camera_bind_ago));
                        break;
                }
            }
        });
        initData();
    }

    private void initData() {
        getLocalDevice();
    }

    /**
     * Clears earlier results and starts a ShakeManager search. The list is refreshed as devices
     * arrive and again on completion. Errors are ignored, so on error only searchHandler's timer
     * closes the dialog.
     */
    private void getLocalDevice() {
        if (cameras.size() > 0)
            cameras.clear();
        ShakeManager.getInstance()
                .setSearchTime(5000)
                .schedule(3, 5000)
                .shaking(new ShakeListener() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onNext(Camera device) {
                        boolean isExisted = false;

                        if (cameras != null && cameras.size() > 0) {
                            for (Camera localDevice : cameras) {
                                if (localDevice.getID().equals(device.getID())) {
                                    isExisted = true;
                                    break;
                                }
                            }
                        }
                        // Skips devices whose ID is already listed, is "0", or is empty. For
                        // example, a second report of the same ID is dropped.
                        if (!isExisted && !TextUtils.equals("0", device.getID()) && !TextUtils.isEmpty(device.getID())) {
                            cameras.add(device);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {
                        adapter.notifyDataSetChanged();
                        progressDialog.cancel();
                    }
                });
    }

    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message refreshes the list before the switch. Only what == 0 closes the dialog
            // and shows the toast.
            adapter.notifyDataSetChanged();
            switch (msg.what) {
                case 0:
                    progressDialog.cancel();
                    ToastUtil.showToast(AddWLANCameraActivity.this, getString(R.string.search_wifi_camera_finish));
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;
        }
    }

    /**
     * 根据事件执行不同的操作
     */
    public void onEvent(Object object) {
        final int BOUND_ERROR = 9998;
        final int BOUND_SUCCESS = 9997;
        if (object instanceof Integer) {

            progressDialog.cancel();
            if (BOUND_SUCCESS == (int) object) {
                // A success with no tapped camera is ignored.
                if (camera == null)
                    return;
                {
                    ToastUtil.showToast(this, (getString(R.string.bound_successful)));
                    handler.sendEmptyMessage(1);
                }


            } else if (BOUND_ERROR == (int) object) {
                ToastUtil.showToast(this, getString(R.string.camera_net_error));
            } else {
                ToastUtil.showToast(this, getString(R.string.pw_error));
                handler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * Case 0 opens the password dialog. Case 1 saves the tapped camera as bound to did and
     * refreshes the list.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showPwDialog();
                    break;
                case 1:

                    // An empty pwd means the "123" check was the one that succeeded, so "123" is
                    // stored. A password entered in the dialog, such as 4567, is stored instead.
                    if (TextUtils.isEmpty(camera.getPwd())) {
                        dao.add(camera.getID(), "",
                                "123", "", camera.getIP(), did, "1");

                    } else {
                        dao.add(camera.getID(), "",
                                camera.getPwd(), "", camera.getIP(), did, "1");
                    }
                    // Updates the in-memory item so the row shows bound. getView also re-reads the
                    // saved rows from the DAO.
                    camera.setDid(did);
                    camera.setIsBind("1");
                    adapter.notifyDataSetChanged();


                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Input is limited to digits and at most 9 characters. An empty entry shows a toast and opens
     * a new dialog. Cancel only closes the dialog. The width is two thirds of screenWidth, for
     * example 720 for 1080.
     */
    public void showPwDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_dialog_phone,
                (ViewGroup) findViewById(R.id.layout_dialog_phone));
        final TextView tv_dg_tittle = (TextView) layout
                .findViewById(R.id.tv_dg_tittle);
        tv_dg_tittle.setText(getString(R.string.entry_pw));
        final EditText et_add_phone = (EditText) layout
                .findViewById(R.id.et_add_phone);
        et_add_phone.setHint("");
        String digits = "0123456789";
        et_add_phone.setKeyListener(DigitsKeyListener.getInstance(digits));
        et_add_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        builder.setPositiveButton(getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {

                        String password = et_add_phone.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtil.showToast(AddWLANCameraActivity.this, (getString(R.string.no_empty_pw)));
                            showPwDialog();

                        } else {
                            progressDialog.show();
                            // Set before the check so that on success handler case 1 saves it. A
                            // failed check leaves it set until the next entry or tap replaces it.
                            camera.setPwd(password);
                            P2PHandler.getInstance().checkPassword(camera.getID(), password);
                        }

                    }
                });
        builder.setNegativeButton(getString(R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog,
                                        int which) {
                    }
                });
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = screenWidth * 2 / 3;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Caches a row's three TextViews in its tag so recycled rows skip findViewById.
     */
    class CameraHolder {

        TextView item_name;
        TextView tv_item_bind;
        TextView tv_id;
    }

    private class CameraAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads the activity's cameras list directly, so callers must call
            // notifyDataSetChanged after changing it.
            return cameras.size();
        }

        @Override
        public Camera getItem(int position) {
            return cameras.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CameraHolder holder;
            if (convertView == null) {
                convertView = View.inflate(AddWLANCameraActivity.this, R.layout.item_camera_wifi, null);
                holder = new CameraHolder();
                holder.item_name = ((TextView) convertView.findViewById(R.id.item_name));
                holder.tv_item_bind = ((TextView) convertView.findViewById(R.id.tv_item_bind));
                holder.tv_id = ((TextView) convertView.findViewById(R.id.tv_id));
                convertView.setTag(holder);
            } else {
                holder = (CameraHolder) convertView.getTag();
            }
            //设置控件值
            Camera camera = cameras.get(position);

            String id = camera.getID();


            String name = dao.findValue(id, "contactId", "name", "newCamera");
            if (TextUtils.isEmpty(name)) {
                holder.item_name.setText("IPC");
            } else {
                holder.item_name.setText(name);
            }
            holder.tv_id.setText("ID:" + id);
            List<String> ds = dao.findValue02(id, "contactId", "gatewayDID", "newCamera");
            if (ds.size() != 0) {
                // Each gateway DID that does not match marks the row unbound, and the first match
                // marks it bound and returns. With ["A","B"] and a did of B, the row ends bound.
                // With an empty list, the row is unbound.
                for (int i = 0; i < ds.size(); i++) {
                    String s = ds.get(i);
                    if (TextUtils.equals(s, did)) {

                        camera.setIsBind("1");
                        holder.tv_item_bind.setText(getString(R.string.camera_bind));
                        holder.tv_item_bind.setBackgroundResource(R.drawable.item_camera_bind);
                        return convertView;
                    } else {

                        camera.setIsBind("0");
                        holder.tv_item_bind.setText(getString(R.string.camera_unbind));
                        holder.tv_item_bind.setBackgroundResource(R.drawable.item_camera_unbind);
                    }
                }
            } else {

                camera.setIsBind("0");
                holder.tv_item_bind.setText(getString(R.string.camera_unbind));
                holder.tv_item_bind.setBackgroundResource(R.drawable.item_camera_unbind);

            }
            return convertView;
        }
    }


}
