/*
 * Gives subclasses a fixed start-up order in onCreateView: inflate, bind, build the dialog,
 * register on EventBus, then init(). Because init runs last, it can use bound views, the dialog
 * and events. onDestroyView undoes the registration and binding, so events stop with the view even
 * while the fragment object lives on.
 */
package com.iot.alarm.application.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iot.alarm.application.R;
import com.iot.alarm.application.bean.event.Event;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments: inflates initLayoutId(), binds its views, calls init(), hands each
 * Event posted on EventBus to receiveEvent while the view exists, and keeps a loading dialog.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Created anew in each onCreateView, so it is null before the first view exists.
     * showProgressDialog and hideProgressDialog use it.
     */
    public ProgressDialog progressDialog;
    private Unbinder unbinder;

    public abstract int initLayoutId();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loadingtext));
        // Registered before init, so events posted during init already reach receiveEvent. The
        // unregister in onDestroyView keeps each new view from registering twice, which EventBus
        // would reject.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread for each posted
     * Event, so renaming it stops delivery.
     */
    public void onEventMainThread(Event event) {
        receiveEvent(event);
    }

    public void receiveEvent(Event event) {
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Releases the ButterKnife bindings, so bound view fields must not be used after the view
        // is destroyed.
        unbinder.unbind();
    }
}
