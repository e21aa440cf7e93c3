/*
 * Dialog fragment offering two choices, home and detail, both sent to one click listener that the
 * caller supplies. It shows the layout on a transparent window and cannot be cancelled by the
 * user.
 */
package com.briverex.management.ui.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.briverex.management.R;
import com.briverex.management.ui.filter.OnClickListenerWrapper;

public class MessageCreateDialog extends AppCompatDialogFragment {
	private OnClickListenerWrapper onClickListenerWrapper;

	public static MessageCreateDialog newInstance() {
		
		Bundle args = new Bundle();
		
		MessageCreateDialog fragment = new MessageCreateDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_message, null);
		// The listener is read only here, so it must be set before the view is created; with none
		// set, both views get a null listener.
		view.findViewById(R.id.textViewHome).setOnClickListener(onClickListenerWrapper);
		view.findViewById(R.id.textViewDetail).setOnClickListener(onClickListenerWrapper);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses do not close the dialog, so it closes only when code dismisses it, for
		// example from the shared listener.
		getDialog().setCancelable(false);
		return view;
	}

	public void setOnClickListenerWrapper(OnClickListenerWrapper onClickListenerWrapper) {
		this.onClickListenerWrapper = onClickListenerWrapper;
	}
}
