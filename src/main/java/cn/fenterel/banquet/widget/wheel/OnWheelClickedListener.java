package cn.fenterel.banquet.widget.wheel;

/**
 * Interface OnWheelClickedListener.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the item index
     */
    public void onItemClicked(WheelView wheel, int itemIndex);
}
