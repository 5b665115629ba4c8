/*
 * Feedback form that sends a comment and a contact field through ProtocolFeedback. initViews
 * prefills the contact field from the constructor argument. The submit button reads both fields,
 * and if the comment is non-empty it starts the request with the fixed source tag, showing a
 * loading dialog while it runs. On success the page shows the server's message and navigates back.
 * On error it shows the error message and stays open.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseFeedback;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolFeedback;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentWriteComment extends BaseFragment {

	private static final String LOG_TAG = "FragmentWriteComment";
	@SView(id = R.id.et_write_comment)
	private EditText et_write_comment;
	@SView(id = R.id.et_contact_type)
	private EditText et_contact_type;
	@SView(id = R.id.btn_submit_comment)
	private TextView btn_submit_comment;
	/**
	 * Passed as the source argument of every feedback request sent from this page.
	 */
	private static final String TAG_SOURCE = "1";
	/**
	 * Defaults to "" so the no-argument constructor still prefills an empty contact field.
	 */
	private String mContact = "";
	private String mComment;

	public FragmentWriteComment() {
		super();
	}

	/**
	 * Prefills the contact field with the given phone value, which the user can still edit.
	 */
	public FragmentWriteComment(String phone) {
		super();
		this.mContact = phone;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_write_comment);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "留言簿";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	void initViews() {
		et_contact_type.setText(mContact);
	}

	/**
	 * Shows the given toast text and returns true only when comment equals the empty string.
	 * Whitespace-only text counts as non-empty and is sent.
	 */
	private boolean isEditTextEmpty(String comment, String string) {
		boolean result = false;
		if (comment.equals("") || comment == null) {
			Toast.makeText(mContainer, string, Toast.LENGTH_SHORT).show();
			result = true;
		}
		return result;
	}

	@Override
	void initEvents() {
		btn_submit_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both fields are read fresh on each click. An empty contact is still sent, and
				// only the comment is checked.
				mComment = et_write_comment.getText().toString();
				mContact = et_contact_type.getText().toString();
				if (!isEditTextEmpty(mComment, "请输入您的建议")) {
					final ProtocolFeedback mProtocol = new ProtocolFeedback(
							mContainer);
					// Arguments are the comment, the source tag, the contact and the callback, in
					// that order.
					mProtocol.fetch(mComment, TAG_SOURCE, mContact,
							new BaseProtocol.RequestCallBack<ResponseFeedback>() {

								@Override
								public void onRequestStart() {
									MyLoading.getDialog(mContainer).show();
								}

								@Override
								public void onRequestLoading(long current,
										long total) {

								}

								@Override
								public void onRequestError(String errorCode,
										String errorMessage) {
									MyLoading.getDialog(mContainer).dismiss();
									Toast.makeText(mContainer, errorMessage,
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onRequestSuccess(
										ResponseFeedback formData,
										String successMessage) {
									MyLoading.getDialog(mContainer).dismiss();
									Toast.makeText(mContainer, successMessage,
											Toast.LENGTH_SHORT).show();
									// Leaves the page only after a successful send, so the text
									// stays in place after an error.
									FragmentWriteComment.this.backward();
								}

								@Override
								public void onCancel() {
								}
							});
				}
			}
		});
	}

	@Override
	public void exec() {

	}

}
