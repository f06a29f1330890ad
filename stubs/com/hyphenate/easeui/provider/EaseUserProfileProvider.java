// Stand-in for EaseIMKit's com.hyphenate.easeui.provider.EaseUserProfileProvider: the app supplies user profiles.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
