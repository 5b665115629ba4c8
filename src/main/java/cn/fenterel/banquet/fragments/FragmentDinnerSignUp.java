/*
 * Sign-up form for one dinner, prefilled with the logged-in user's name and mobile. Confirm checks
 * that name and then phone are filled in, and sends both with the optional message through
 * ProtocolSignUpDinner. On success it announces the sign-up through DinnerSignUpObserver, so an
 * open detail page for the same id reloads, then goes back.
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
import cn.fenterel.banquet.beans.SignUpDinner;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.DinnerSignUpObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSignUpDinner;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 饭局报名
 */
public class FragmentDinnerSignUp extends BaseFragment
{

	private static final String LOG_TAG = "FragmentDinnerSignUp";

	@SView(id = R.id.et_ds_name)
	private EditText et_ds_name;

	@SView(id = R.id.et_ds_phone)
	private EditText et_ds_phone;

	@SView(id = R.id.et_ds_message)
	private EditText et_ds_message;

	@SView(id = R.id.tv_ds_confirm)
	private TextView tv_ds_confirm;

	/**
	 * The dinner being joined, sent with the request and announced on success.
	 */
	private String dinner_id;

	public FragmentDinnerSignUp(String id)
	{
		this.dinner_id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		setContentView(R.layout.fragment_dinner_signup);

		return getContentView();
	}

	@Override
	public Action[] getActions()
	{
		ActionText actionText = new ActionText();
		actionText.setWeight(1);

		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle()
	{
		return "饭局报名";
	}

	@Override
	public boolean showTitle()
	{
		return true;
	}

	@Override
	void initViews()
	{

		// Prefilling happens only when a user is logged in; otherwise the fields start empty.
		if (UserInfoDetail.getInstance().isLogin())
		{
			UserInfoDetail info = UserInfoDetail.getInstance();

			et_ds_name.setText(info.getName());
			et_ds_phone.setText(info.getMobile());
		}
	}

	@Override
	void initEvents()
	{

		tv_ds_confirm.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				signUpDinner();
			}
		});
	}

	/**
	 * Only null and "" count as empty, so a name of only spaces passes.
	 */
	private boolean isTextEmpty(String text)
	{

		if (text == null || text.equals(""))
		{
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public void onFragmentResume()
	{

	}

	@Override
	public void exec()
	{

	}

	private void signUpDinner()
	{

		String user_name = et_ds_name.getText().toString();

		// The name is checked first, so with both fields empty only the name prompt appears.
		if (isTextEmpty(user_name))
		{
			Toast.makeText(mContainer, "请输入您的姓名", Toast.LENGTH_SHORT).show();
		} else
		{

			String mobile = et_ds_phone.getText().toString();
			if (isTextEmpty(mobile))
			{
				Toast.makeText(mContainer, "请输入您的手机号码", Toast.LENGTH_SHORT)
						.show();
			} else
			{

				// The message is optional and is sent even when empty.
				String content = et_ds_message.getText().toString();

				ProtocolSignUpDinner protocol = new ProtocolSignUpDinner(
						mContainer);
				// Arguments go in the order id, mobile, name, message.
				protocol.fetch(dinner_id, mobile, user_name, content,
						new BaseProtocol.RequestCallBack<SignUpDinner>()
						{

							@Override
							public void onRequestStart()
							{

							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage)
							{
								Toast.makeText(mContainer, errorMessage,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onRequestSuccess(SignUpDinner formData,
									String successMessage)
							{
								Toast.makeText(mContainer, "操作成功",
										Toast.LENGTH_SHORT).show();
								// The announcement is made before going back, so the detail page
								// reloads for this id.
								DinnerSignUpObserver.notifySignUp(dinner_id);
								backward();
							}

							@Override
							public void onRequestLoading(long current,
									long total)
							{

							}

							@Override
							public void onCancel()
							{

							}
						});
			}

		}

	}
}
