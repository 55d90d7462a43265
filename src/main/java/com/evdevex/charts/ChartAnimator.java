/*
 * Drives a one-shot entrance animation for either a chart series or a financial technical
 * indicator by animating its own animationValue from 0 to 1 through an ObjectAnimator. On each
 * animator frame, the owner's updateAnimation is called, and it can read the current fraction
 * through getAnimationValue. animate starts a run only when no animator exists. The end listener
 * clears the animator's listeners and drops it, so a later call can start again. For a series,
 * data markers stay hidden during the run and fade back in at the end, and the owner's
 * mIsAnimationActive flag is cleared when the run finishes.
 */
package com.evdevex.charts;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

/**
 * Animate Series and Technical Indicator
 */
class ChartAnimator {
    /**
     * Current animation fraction. It starts at 1, so a reader sees the finished state before any
     * run, and the animator moves it from 0 to 1 through setAnimationValue.
     */
    float mAnimationValue;
    private ChartSeries        mSeries;
    private FinancialTechnicalIndicator mTechnicalIndicator;
    ValueAnimator.AnimatorUpdateListener mListener;
    ObjectAnimator mAnimator;
    /**
     * Only the series is stored, so the indicator field stays null and animate configures the
     * series path alone.
     */
    ChartAnimator(ChartSeries series) {
        super();
        mAnimationValue = (float) 1.0;
        mSeries = series;
        if (mListener == null) {
            mListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mSeries.updateAnimation();
                }
            };
        }
    }

    /**
     * Indicator counterpart: the frame listener calls the indicator instead of a series.
     */
    ChartAnimator(FinancialTechnicalIndicator technicalIndicator) {
        super();
        mAnimationValue = (float) 1.0;
        mTechnicalIndicator = technicalIndicator;
        if (mListener == null)
        {
            mListener = new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    mTechnicalIndicator.updateAnimation();
                }
                };
            }
        }

    void animate(int duration) {
        // While a run is in progress the animator is non-null, so a second call does nothing and
        // its duration is ignored until the first run ends.
        if (mAnimator == null) {
            // The property name "animationValue" must match getAnimationValue/setAnimationValue,
            // which the animator finds by reflection among public methods; renaming them stops
            // the value from changing.
            mAnimator = ObjectAnimator.ofFloat(this, "animationValue", (float) 0.0,
                    (float) 1.0);

            mAnimator.setDuration(duration);
            // Each constructor sets just one owner, so only one of these branches runs.
            if (mSeries != null) {
                animateSeries();
            }
            if (mTechnicalIndicator != null) {
                animateTechnicalIndicators();
            }
            mAnimator.start();
        }
    }

    /**
     * Attaches the frame listener, the easing and a lifecycle listener for a series run.
     */
    private void animateSeries()
    {
        //Hide markers before starting animation.
        if (mSeries.mDataMarkerRenderer != null && !(this.mSeries instanceof TriangularSeries))
        {
            // Markers are hidden right away and again in onAnimationStart. Triangular series skip
            // both steps and keep their markers visible throughout.
            mSeries.mDataMarkerRenderer.getView().setVisibility(View.INVISIBLE);
            mSeries.mDataMarkerRenderer.getView().invalidate();
        }

        mAnimator.addUpdateListener(mListener);
        // A factor of 0.9 gives a slightly gentler ease-out than the interpolator's default factor
        // of 1.
        mAnimator.setInterpolator(new DecelerateInterpolator((float) 0.9));
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Any tooltip behavior on the series' chart area is hidden when the run begins.
                for (ChartBehavior behavior : mSeries.mArea.getBehaviors()) {
                    if (behavior instanceof ChartTooltipBehavior) {
                        ((ChartTooltipBehavior)behavior).hide(false);
                    }
                }

                //Hide markers before starting animation.
                if (mSeries.mDataMarkerRenderer != null && !(ChartAnimator.this.mSeries instanceof TriangularSeries))
                {
                    mSeries.mDataMarkerRenderer.getView().setVisibility(View.INVISIBLE);
                    mSeries.mDataMarkerRenderer.getView().invalidate();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                //Show markers after finishing animation.
                if (mSeries.mDataMarkerRenderer != null && !(ChartAnimator.this.mSeries instanceof TriangularSeries))
                {
                    // Markers fade in only if the value reached 1. A cancel also reaches
                    // onAnimationEnd, so a run stopped short of 1 leaves the markers hidden.
                    if(mAnimationValue >= 1) {
                        animateDataMarker();
                    }
                }
                // Removing the listeners and dropping the animator lets the next animate call
                // build a fresh one. Without this reset, animate would keep returning early.
                mAnimator.getListeners().clear();
                mAnimator = null;
                mSeries.mIsAnimationActive = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Indicator path: it uses the same frame listener and easing but handles no markers or
     * tooltips. The end listener also marks the indicator's points as generated.
     */
    private void animateTechnicalIndicators() {

        mAnimator.addUpdateListener(mListener);
        mAnimator.setInterpolator(new DecelerateInterpolator((float) 0.9));
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator.getListeners().clear();
                mAnimator = null;
                mTechnicalIndicator.mIsAnimationActive = false;
                mTechnicalIndicator.mPointsGenerated = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    public float getAnimationValue() {
        return mAnimationValue;
    }

    public void setAnimationValue(float animationValue) {
        mAnimationValue = animationValue;
    }

    /**
     * Makes the marker view visible and plays the fadein view animation on it. It needs a series
     * with a marker renderer, which the end listener checks before calling it.
     */
    void animateDataMarker() {
        mSeries.mDataMarkerRenderer.getView().setVisibility(View.VISIBLE);
        mSeries.mDataMarkerRenderer.getView().invalidate();
        Animation anim = AnimationUtils.loadAnimation(mSeries.mArea.getContext(), R.anim.fadein);
        mSeries.mDataMarkerRenderer.getView().startAnimation(anim);
    }
}
