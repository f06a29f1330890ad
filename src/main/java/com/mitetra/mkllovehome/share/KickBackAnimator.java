package com.mitetra.mkllovehome.share;

import android.animation.TypeEvaluator;

/**
 * Description: 回弹效果的插值计算
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private final float overshoot = 1.70158f;

    float mDuration = 0;

    public void setDuration(float duration) {
        this.mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float deltaValue = endValue - startValue;
        return calculate(mDuration * fraction, // the amount of time passed.
                startValue, // start value, where x = 0
                deltaValue, // difference between the start and end, where x = duration
                mDuration); // total animation duration
    }

    public Float calculate(float x, float v0, float change, float duration) {
        return change * ((x = x / duration - 1F) * x * ((overshoot + 1) * x + overshoot) + 1)
                + v0;
    }
}
