/*
 * Shows one of three sign-in looks by inflating a layout of four child views into this frame and
 * toggling their visibility. setSignState stores the state, logs it and hands off to one private
 * setter. Each setter sets all four children, so nothing from the previous look stays visible.
 * mCurrState starts as UNSIGN, but no setter runs until setSignState is first called, so until
 * then the layout's own visibilities show.
 */
package cn.fenterel.banquet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.log.LogUtils;

public class SignCircleView extends FrameLayout {
    private static final String LOG_TAG = "SignCircleView";
        private View signing_circle, signing_ring, signed_circle, unsign_ring;

        public enum SignState {
            SIGNED, SIGNING, UNSIGN;
        }

        private SignState mCurrState = SignState.UNSIGN;

        public SignCircleView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            // Passing true attaches the inflated children to this frame, which is why the
            // findViewById calls below can find them.
            LayoutInflater.from(context).inflate(R.layout.layout_signing, this,true);
            signing_circle = findViewById(R.id.signing_circle);
            signing_ring = findViewById(R.id.signing_ring);
            signed_circle = findViewById(R.id.signed_circle);
            unsign_ring = findViewById(R.id.unsign_ring);

        }

        /**
         * The shorter constructors chain down to the three-argument one, so every creation path
         * inflates the layout and looks up the four children.
         */
        public SignCircleView(Context context) {
            this(context, null);
        }

        public SignCircleView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public void setSignState(SignState state) {
            mCurrState = state;
            LogUtils.d(LOG_TAG, "SignState: " + mCurrState);
            // A null state throws a NullPointerException here, because a switch on a null enum
            // reference fails.
            switch (mCurrState) {
                case SIGNED:
                    setStateSigned();
                    break;

                case SIGNING:
                    setStateSigning();
                    break;

                case UNSIGN:
                    setStateUnSign();
                    break;
            }
        }

        private void setStateSigned() {
            signing_circle.setVisibility(View.GONE);
            signing_ring.setVisibility(View.GONE);
            signed_circle.setVisibility(View.VISIBLE);
            unsign_ring.setVisibility(View.GONE);
        }

        private void setStateSigning() {
            // Signing shows both signing views and the signed circle together; only the unsign
            // ring is hidden.
            signing_circle.setVisibility(View.VISIBLE);
            signing_ring.setVisibility(View.VISIBLE);
            signed_circle.setVisibility(View.VISIBLE);
            unsign_ring.setVisibility(View.GONE);
        }

        private void setStateUnSign() {
            signing_circle.setVisibility(View.GONE);
            signing_ring.setVisibility(View.GONE);
            signed_circle.setVisibility(View.GONE);
            unsign_ring.setVisibility(View.VISIBLE);
        }

}
