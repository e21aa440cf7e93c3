package com.briverex.management.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.briverex.management.R;
import com.briverex.management.ui.filter.OnClickListenerWrapper;

public class IPDebugDialog extends BottomSheetDialogFragment {


    private EditText mEtIP;
    private TextInputLayout mIPTextInput;
    private EditText mEtPort;
    private TextInputLayout mPortTextInput;
    private TextView mTextViewSure;
    private TextView mTextViewCancel;

    public static IPDebugDialog newInstance() {
        Bundle args = new Bundle();
        IPDebugDialog fragment = new IPDebugDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_ip_debug, null);
        mEtIP = v.findViewById(R.id.etIP);
        // Places the cursor after any text the layout prefills, so typing appends to it.
        mEtIP.setSelection(mEtIP.getText().length());
        mIPTextInput = v.findViewById(R.id.IPTextInput);
        mEtPort = v.findViewById(R.id.etPort);
        mEtPort.setSelection(mEtPort.getText().length());
        mPortTextInput = v.findViewById(R.id.portTextInput);
        mTextViewSure = v.findViewById(R.id.textViewSure);
        mTextViewCancel = v.findViewById(R.id.textViewCancel);

        mTextViewSure.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                if (onIPAddressListener != null) {
                    onIPAddressListener.ipconfig("http://"+mEtIP.getText().toString()+":"+mEtPort.getText().toString()+"/appmain");
                }
                dismiss();
            }
        });
        mTextViewCancel.setOnClickListener(new OnClickListenerWrapper() {
            @Override
            protected void onSingleClick(View v) {
                dismiss();
            }
        });
        return v;

    }


    @Override
    public void show(FragmentManager manager, String tag) {

        // A missing or destroyed manager makes this a no-op, and an exception from the base show
        // is printed instead of thrown.
        if (manager == null) return;
        if (manager.isDestroyed()) return;
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the base URL built from the two fields.
     */
    public interface OnIPAddressListener {
        void ipconfig(String address );
    }

    private OnIPAddressListener onIPAddressListener;

    /**
     * Set it before the user confirms; the listener is read at click time.
     */
    public void setOnIPAddressListener(OnIPAddressListener onIPAddressListener) {
        this.onIPAddressListener = onIPAddressListener;
    }

}
