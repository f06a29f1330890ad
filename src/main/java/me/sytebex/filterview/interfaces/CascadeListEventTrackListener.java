package me.sytebex.filterview.interfaces;

import android.view.View;

/**
 * Tracking hook of the cascade lists; a null view means that column did not change.
 */
public interface CascadeListEventTrackListener {
    void onRefreshAreaTrackEvent(View firstSection, View secondSection, View thirdSection);

    void onRefreshSubwayTrackEvent(View firstSection, View secondSection, View thirdSection);
}
