/*
 * Shared base for title-bar actions. A touch is forwarded to the optional listener, and the weight
 * stays -1 until setWeight. Building the view is left to each subclass's generateView.
 */
package cn.fenterel.banquet.titlebar;

import android.view.LayoutInflater;
import android.view.View;

import cn.fenterel.banquet.fragments.BaseFragment;

public abstract class BaseAction implements Action {
    private OnActionListenner actionListenner;
    private View view;
    private int weight = -1;

    public interface OnActionListenner {
        public void onAction();
    }

    public OnActionListenner getActionListenner() {
        return actionListenner;
    }

    public void setActionListenner(OnActionListenner actionListenner) {
        this.actionListenner = actionListenner;
    }

    @Override
    public void onActionTouched() {
        // With no listener set, a touch is simply ignored.
        if (actionListenner != null) {
            actionListenner.onAction();
        }
    }

    @Override
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public View getView(BaseFragment fragment, LayoutInflater inflater) {
        // Calls generateView whenever the view field is null, passing the fragment and inflater
        // straight through.
        return view != null ? view : generateView(fragment, inflater);
    }

    abstract View generateView(BaseFragment fragment, LayoutInflater inflater);
}
