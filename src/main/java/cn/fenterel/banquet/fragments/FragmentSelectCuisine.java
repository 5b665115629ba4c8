/*
 * Shows the full list of cuisines fetched from the server and reports the one the user taps back
 * to the listener given in the constructor, then leaves the screen. exec starts getAllCuisine, and
 * the request's success callback builds the list adapter and installs the item click handler.
 * lv_cuisine is looked up in initViews from the view inflated in onCreateView, so both must have
 * run before a response arrives. Errors, cancellation and progress are ignored, so a failed
 * request simply leaves the list empty.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.fenterel.banquet.Adapters.AdapterSelectCuisine;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Cuisine;
import cn.fenterel.banquet.beans.ResponseCuisines;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCuisines;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 
 * @className FragmentSelectCuisine
 * @description 选择一个全部菜系
 * 
 */
public class FragmentSelectCuisine extends BaseFragment {

	private final static String LOG_TAG = "FragmentSelectCuisine";


	private View mRootView;
	private ListView lv_cuisine;

	public FragmentSelectCuisine(OnCuisineChoosedListener onCuisineChoosedListener) {
		// The listener is kept for the fragment's lifetime; if it is null, tapping a cuisine does
		// nothing at all, not even going back.
		mOnCuisineChoosedListener = onCuisineChoosedListener;
	}

	private OnCuisineChoosedListener mOnCuisineChoosedListener;

	public interface OnCuisineChoosedListener {
		public void onCuisineChoosed(String cuisineName, String cuisineId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here and is returned for the
		// fragment machinery to place.
		mRootView = inflater.inflate(R.layout.fragment_select_cuisine, null);

		return mRootView;
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "全部菜系";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initViews() {

		// Depends on mRootView, which is only set in onCreateView.
		lv_cuisine = (ListView) mRootView.findViewById(R.id.lv_cuisine);

	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		getAllCuisine();
	}

	private void getAllCuisine() {
		// A fresh protocol object is made on each call, so calling exec again issues a new request
		// and replaces the adapter when it answers.
		final ProtocolCuisines pc = new ProtocolCuisines(mContainer);
		pc.fetch(new BaseProtocol.RequestCallBack<ResponseCuisines>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestError(String errCode, String errMessage) {

			}

			@Override
			public void onRequestSuccess(final ResponseCuisines formData, String message) {

				// A null response leaves whatever the list showed before untouched.
				if (formData != null) {
					AdapterSelectCuisine mAdapterSelectCuisine = new AdapterSelectCuisine(mContainer,
							formData.getData());

					lv_cuisine.setAdapter(mAdapterSelectCuisine);

					// The handler closes over this response's formData, so position indexes the
					// same list the adapter displays: tapping row 2 reports the third Cuisine's
					// name and cuisine_id.
					lv_cuisine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (mOnCuisineChoosedListener != null) {
								mOnCuisineChoosedListener.onCuisineChoosed(((Cuisine) formData.getData().get(position)).getName(),
										((Cuisine) formData.getData().get(position)).getCuisine_id());
								// Navigates back only after the listener has received the choice.
								backward();
							}
						}
					});

				}
			}

			@Override
			public void onRequestLoading(long count, long current) {

			}

			@Override
			public void onCancel() {

			}
		});

	}

}
