/*
 * Shows the privacy layout as a title-less dialog that only its two buttons can close, and passes
 * 1 or 0 to a callback. The callback is set directly by show() or, after the fragment is
 * recreated, supplied by the host activity.
 */
package com.fenvabex.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvabex.R;

/**
 * Non-cancelable privacy dialog: agree reports 1, disagree reports 0, and either closes it.
 */
public class PrivacyDialogFragment extends DialogFragment {
    private static final String TAG = "PrivacyDialogFragment";

    private IPrivacyAgreementCallback mCallback;

    public interface IPrivacyAgreementCallback {
        /**
         * @param code 1 when the user agreed, 0 when the user disagreed
         */
        void onAction(int code);
    }

    public static void show(FragmentManager manager, IPrivacyAgreementCallback callback) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        // Stored on the instance rather than in the arguments, so it is lost when the system
        // recreates the fragment; onAttach covers that case.
        fragment.mCallback = callback;
        fragment.show(manager, TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After a recreation the field is empty again; the hosting activity is then the callback.
        if (mCallback == null && context instanceof IPrivacyAgreementCallback) {
            mCallback = (IPrivacyAgreementCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme for this style.
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside touches do nothing, so the user must pick a button.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fenvabex_dialog_privacy, container, false);
        view.findViewById(R.id.fenvabex_privacy_agree).setOnClickListener(v -> onButton(1));
        view.findViewById(R.id.fenvabex_privacy_disagree).setOnClickListener(v -> onButton(0));
        return view;
    }

    private void onButton(int code) {
        if (mCallback != null) {
            // With no callback from either source, a tap only closes the dialog.
            mCallback.onAction(code);
        }
        // Allows state loss so that a tap landing after the host saved its state does not throw.
        dismissAllowingStateLoss();
    }
}
